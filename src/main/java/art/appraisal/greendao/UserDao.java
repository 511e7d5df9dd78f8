package art.appraisal.greendao;

import java.util.Map;

import art.appraisal.db.SessionInfo;

import org.a.a.b.d_2;
import org.a.a.c_2;

/**
 * Holds the single ArtAppraisalDao of a session, created for SessionInfo.
 */
public class UserDao extends c_2 {

    private final ArtAppraisalDao artAppraisalDao;

    private final org.a.a.c.a_2 artAppraisalDaoConfig;


    public UserDao(org.a.a.a.a_2 db, d_2 identityScopeType, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for ArtAppraisalDao.class, otherwise get returns null
        // and this line throws.
        this.artAppraisalDaoConfig = daoConfigMap.get(ArtAppraisalDao.class).a();
        this.artAppraisalDaoConfig.a(identityScopeType);

        artAppraisalDao = new ArtAppraisalDao(artAppraisalDaoConfig, this);

        a(SessionInfo.class, artAppraisalDao);
    }

    public ArtAppraisalDao getArtAppraisalDao() {
        return artAppraisalDao;
    }


}
