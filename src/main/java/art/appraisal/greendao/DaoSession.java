/*
 * Acts as the greenDAO master for schema version 1, with ArtAppraisalDao as its only registered
 * DAO. newSession builds a UserDao session over the same database and config map, using Session
 * identity scope by default or the given one. The nested OpenHelper creates the table on first
 * open. DatabaseHelper handles a version change by dropping the table and creating it again, so
 * every stored row is lost on upgrade.
 */
package art.appraisal.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoMaster {

    public DaoSession(Database db) {
        // This schema version must match the 1 that OpenHelper passes to DatabaseOpenHelper.
        super(db, 1);
        // Registering puts a DaoConfig for ArtAppraisalDao into daoConfigMap; UserDao clones that
        // entry, and without it the lookup would return null.
        registerDaoClass(ArtAppraisalDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {

        ArtAppraisalDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {

        ArtAppraisalDao.dropTable(db, ifExists);
    }

    public UserDao newSession() {
        // Session scope makes the session return one object for each row it has loaded.
        return new UserDao(db, IdentityScopeType.Session, daoConfigMap);
    }

    public UserDao newSession(IdentityScopeType type) {
        return new UserDao(db, type, daoConfigMap);
    }

    public static  abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            createAllTables(db, false);
        }


    }

    public static class DatabaseHelper extends OpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Nothing is migrated: the upgrade drops the table, so all saved session rows are
            // lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop does not fail when the table is already gone.
            dropAllTables(db, true);
            onCreate(db);
        }


    }


}
