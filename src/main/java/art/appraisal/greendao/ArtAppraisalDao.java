/*
 * Maps SessionInfo objects to rows of the ART_APPRAISAL SQLite table through greenDAO's
 * AbstractDao. Properties gives the column ordinals and names that query builders use, createTable
 * and dropTable issue the DDL, bindValues writes an entity into an insert or update statement, and
 * the readEntity methods turn a cursor row back into an entity. The _id column is the key:
 * readKey, getKey and hasKey report it, and updateKeyAfterInsert writes the generated row id back
 * into the entity. The column order in createTable, the Properties ordinals, the bind indexes and
 * the cursor offsets must all agree, or values land in the wrong fields.
 */
package art.appraisal.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import art.appraisal.db.SessionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ArtAppraisalDao extends AbstractDao<SessionInfo, Long> {

    /**
     * The two DDL strings below spell the table name out literally instead of using this constant,
     * so a rename has to change all three places.
     */
    public static final String TABLENAME = "ART_APPRAISAL";

    /**
     * Properties of entity SessionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property (true) and the only column not named after its field: it maps to
         * _id, and ordinal 0 means cursor offset 0 and bind index 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property taskId = new Property(2, String.class, "taskId", false, "TASK_ID");
        public final static Property currentQuestionId = new Property(3, String.class, "currentQuestionId", false, "CURRENT_QUESTION_ID");
        /**
         * Stored as TEXT, not as a boolean; AppraisalTaskFrag compares it with the string "1".
         */
        public final static Property isLast = new Property(4, String.class, "isLast", false, "IS_LAST");
        /**
         * A primitive boolean, stored as INTEGER NOT NULL holding 1 or 0.
         */
        public final static Property isFinished = new Property(5, boolean.class, "isFinished", false, "IS_FINISHED");
    }


    /**
     * The session passed here is a UserDao, which extends AbstractDaoSession and builds this DAO
     * with its own cloned config.
     */
    public ArtAppraisalDao(DaoConfig config, UserDao daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, SQLite fails the
        // statement when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite pick _id when the insert leaves it NULL. The NOT NULL on
        // IS_FINISHED is met because bindValues always binds index 6.
        db.execSQL("CREATE TABLE " + constraint + "\"ART_APPRAISAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"TASK_ID\" TEXT," + // 2: taskId
                "\"CURRENT_QUESTION_ID\" TEXT," + // 3: currentQuestionId
                "\"IS_LAST\" TEXT," + // 4: isLast
                "\"IS_FINISHED\" INTEGER NOT NULL );"); // 5: isFinished
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "ART_APPRAISAL", which does not
        // fail when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ART_APPRAISAL\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id column yields a null key instead of 0.
        return cursor.isNull(offset + 0)?null:cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(SessionInfo entity) {
        if(entity != null) {
            // A null entity yields a null key, not an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(SessionInfo entity, long rowId) {
        // Called with the row id SQLite assigned on insert; storing it in the entity lets later
        // updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Bind indexes are 1-based, one above the Properties ordinal: ordinal 1 (USERNAME) binds at 2.
     * Columns are filled from getId, getUserName, getTaskId, getCurrentQuestionId and getIsLast,
     * in that order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionInfo entity) {
        // The statement is reused for each entity. Clearing first turns every field skipped below
        // into SQL NULL; without it a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so an insert gets a new autoincrement id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUserName();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String currentQuestionId = entity.getCurrentQuestionId();
        if (currentQuestionId != null) {
            stmt.bindString(4, currentQuestionId);
        }
 
        String isLast = entity.getIsLast();
        if (isLast != null) {
            stmt.bindString(5, isLast);
        }
        // Always bound, as 1 for true and 0 for false, so the NOT NULL column never gets NULL.
        stmt.bindLong(6, entity.isFinished() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionInfo entity) {
        // The same mapping as the SQLiteStatement version above, through greenDAO's
        // DatabaseStatement wrapper; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUserName();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String currentQuestionId = entity.getCurrentQuestionId();
        if (currentQuestionId != null) {
            stmt.bindString(4, currentQuestionId);
        }
 
        String isLast = entity.getIsLast();
        if (isLast != null) {
            stmt.bindString(5, isLast);
        }
        stmt.bindLong(6, entity.isFinished() ? 1L: 0L);
    }

    @Override
    public SessionInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the Properties ordinal, so a caller can read this entity
        // from a wider cursor starting at any column. A NULL text or id column becomes null.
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
    public void readEntity(Cursor cursor, SessionInfo entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentQuestionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsLast(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value reads as true.
        entity.setFinished(cursor.getShort(offset + 5) != 0);
    }

    @Override
    public boolean hasKey(SessionInfo entity) {
        // False for an entity that has not been inserted yet or that was built without an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // SessionInfo has setters for every column, which the in-place readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }

}
