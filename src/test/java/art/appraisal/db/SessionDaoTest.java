package art.appraisal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import art.appraisal.AppTestBase;
import art.appraisal.greendao.ArtAppraisalDao;

import org.junit.Test;

public class SessionDaoTest extends AppTestBase {

    private static SessionInfo find(ArtAppraisalDao dao, String user, String taskId) {
        return dao.queryBuilder().where(ArtAppraisalDao.Properties.username.eq(user),
                ArtAppraisalDao.Properties.taskId.eq(taskId)).build().unique();
    }

    @Test
    public void daoKeepsEachColumnThroughInsertQueryAndUpdate() {
        ArtAppraisalDao dao = DaoManager.getInstance().getDao().getArtAppraisalDao();
        SessionInfo progress = new SessionInfo(null, "student01", "7", "0", "0", false);
        dao.insert(progress);
        dao.insert(new SessionInfo(null, "student02", "7", "201", "1", true));

        SessionInfo mine = find(dao, "student01", "7");
        assertEquals(progress.getUserId(), mine.getUserId());
        assertEquals("0", mine.getPhone());
        assertFalse(mine.isLoggedIn());
        assertNull(find(dao, "student01", "8"));

        mine.setPhone("104");
        mine.setEmail("1");
        mine.setLoggedIn(true);
        dao.update(mine);
        dao.detachAll();
        SessionInfo read = find(dao, "student01", "7");
        assertEquals("student01", read.getUserName());
        assertEquals("7", read.getRealName());
        assertEquals("104", read.getPhone());
        assertEquals("1", read.getEmail());
        assertTrue(read.isLoggedIn());
        assertEquals("201", find(dao, "student02", "7").getPhone());
    }
}
