package art.appraisal.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import art.appraisal.db.SessionInfo;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * DAO mapping SessionInfo rows to the ART_APPRAISAL table. Column order in Properties,
 * createTable, bindValues and readEntity must match.
 */
public class ArtAppraisalDao extends org.a.a.a_2 {

    public static final String TABLENAME = "ART_APPRAISAL";

    /**
     * Properties of entity SessionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key, stored as _id; readKey and readEntity read it at offset +
         * 0.
         */
        public final static g id = new g(0, Long.class, "id", true, "_id");
        public final static g username = new g(1, String.class, "username", false, "USERNAME");
        public final static g taskId = new g(2, String.class, "taskId", false, "TASK_ID");
        public final static g currentQuestionId = new g(3, String.class, "currentQuestionId", false, "CURRENT_QUESTION_ID");
        public final static g isLast = new g(4, String.class, "isLast", false, "IS_LAST");
        /**
         * The one primitive column. It is created NOT NULL, so bindValues always binds it, as 1 or
         * 0.
         */
        public final static g isFinished = new g(5, boolean.class, "isFinished", false, "IS_FINISHED");
    }


    public ArtAppraisalDao(org.a.a.c.a_2 config, UserDao daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"ART_APPRAISAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"TASK_ID\" TEXT," + // 2: taskId
                "\"CURRENT_QUESTION_ID\" TEXT," + // 3: currentQuestionId
                "\"IS_LAST\" TEXT," + // 4: isLast
                "\"IS_FINISHED\" INTEGER NOT NULL );"); // 5: isFinished
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ART_APPRAISAL\"";
        db.a(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL key comes back as null, not a number.
        return cursor.isNull(offset + 0)?null:cursor.getLong(offset + 0);
    }

    public Long getKey(SessionInfo entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * The new row id is written back into the entity, so a later getKey on the same object returns
     * it.
     */
    protected final Long updateKeyAfterInsert(SessionInfo entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Object a(Object entity) {
        return getKey((SessionInfo) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((SessionInfo) entity, rowId);
    }

    /**
     * Bind indexes are 1-based, one above the Properties ordinal: ordinal 1 (USERNAME) binds at 2.
     * Columns are filled from getUserId, getUserName, getRealName, getPhone and getEmail, in that
     * order.
     */
    protected final void bindValues(SQLiteStatement stmt, SessionInfo entity) {
        // Null fields are skipped rather than bound. Bindings left by the previous entity on a
        // reused statement must be cleared first, or they would be written again.
        stmt.clearBindings();
 
        Long id = entity.getUserId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUserName();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String taskId = entity.getRealName();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String currentQuestionId = entity.getPhone();
        if (currentQuestionId != null) {
            stmt.bindString(4, currentQuestionId);
        }
 
        String isLast = entity.getEmail();
        if (isLast != null) {
            stmt.bindString(5, isLast);
        }
        // Stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.isLoggedIn() ? 1L: 0L);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SessionInfo) entity);
    }

    /**
     * Same binding order and null skipping as the SQLiteStatement version; a change to one must be
     * made in both.
     */
    protected final void bindValues(c_2 stmt, SessionInfo entity) {
        stmt.c();
 
        Long id = entity.getUserId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String username = entity.getUserName();
        if (username != null) {
            stmt.a(2, username);
        }
 
        String taskId = entity.getRealName();
        if (taskId != null) {
            stmt.a(3, taskId);
        }
 
        String currentQuestionId = entity.getPhone();
        if (currentQuestionId != null) {
            stmt.a(4, currentQuestionId);
        }
 
        String isLast = entity.getEmail();
        if (isLast != null) {
            stmt.a(5, isLast);
        }
        stmt.a(6, entity.isLoggedIn() ? 1L: 0L);
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (SessionInfo) entity);
    }

    /**
     * offset is the cursor column where this entity starts, and Properties ordinal i is read at
     * offset + i. SQL NULL becomes Java null for the nullable columns.
     */
    public SessionInfo readEntity(Cursor cursor, int offset) {
        SessionInfo entity = new SessionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // currentQuestionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isLast
            cursor.getShort(offset + 5) != 0 // isFinished
        );
        return entity;
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

}
