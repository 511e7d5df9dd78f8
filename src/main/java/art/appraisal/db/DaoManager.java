/*
 * Singleton that opens the writable database art.appraisal.db with the app context and keeps the
 * DAO it creates at construction.
 */
package art.appraisal.db;

import art.appraisal.App;
import art.appraisal.greendao.DaoSession;
import art.appraisal.greendao.UserDao;

public class DaoManager {
    private final DaoSession daoSession;
    private UserDao userDao;


    private DaoManager() {
        DaoSession.DatabaseHelper dbHelper =
                new DaoSession.DatabaseHelper(App.getInstance().getContext(), "art.appraisal.db", null);
        daoSession = new DaoSession(dbHelper.getWritableDb());

        userDao = daoSession.newSession();
    }


    /**
     * The holder class is loaded on the first call, so the instance is built lazily and only once,
     * and class initialization guards against concurrent creation.
     */
    public static DaoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private final static DaoManager INSTANCE = new DaoManager();
    }

    public UserDao getDao() {
        return userDao;
    }
}
