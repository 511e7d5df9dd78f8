/*
 * Checks that ArtAppraisalDao keeps session progress per user and task. It inserts two rows for
 * the same task under different users, finds one by user and task, updates it, clears the DAO's
 * cache and reads it back, then checks that the other user's row did not change.
 */
package art.appraisal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import art.appraisal.AppTestBase;
import art.appraisal.greendao.ArtAppraisalDao;

import org.junit.Test;

public class SessionDaoTest extends AppTestBase {

    /**
     * unique() gives null when no row matches, which the check for task 8 relies on.
     */
    private static SessionInfo find(ArtAppraisalDao dao, String user, String taskId) {
        return dao.queryBuilder().where(ArtAppraisalDao.Properties.username.eq(user),
                ArtAppraisalDao.Properties.taskId.eq(taskId)).build().unique();
    }

    @Test
    public void daoKeepsEachColumnThroughInsertQueryAndUpdate() {
        ArtAppraisalDao dao = DaoManager.getInstance().getDao().getArtAppraisalDao();
        // A null id lets the database pick the key, and insert writes that key back into progress,
        // which the id comparison below uses.
        SessionInfo progress = new SessionInfo(null, "student01", "7", "0", "0", false);
        dao.insert(progress);
        dao.insert(new SessionInfo(null, "student02", "7", "201", "1", true));

        SessionInfo mine = find(dao, "student01", "7");
        assertEquals(progress.getId(), mine.getId());
        assertEquals("0", mine.getCurrentQuestionId());
        assertFalse(mine.isFinished());
        assertNull(find(dao, "student01", "8"));

        mine.setCurrentQuestionId("104");
        mine.setIsLast("1");
        mine.setFinished(true);
        dao.update(mine);
        // Empties the DAO's identity scope, so the next query rebuilds the row from the database
        // instead of handing back the same cached object.
        dao.detachAll();
        SessionInfo read = find(dao, "student01", "7");
        assertEquals("student01", read.getUserName());
        assertEquals("7", read.getTaskId());
        assertEquals("104", read.getCurrentQuestionId());
        assertEquals("1", read.getIsLast());
        assertTrue(read.isFinished());
        // The update touched only student01's row; student02's progress for task 7 is still 201.
        assertEquals("201", find(dao, "student02", "7").getCurrentQuestionId());
    }
}
