/*
 * Provides a greenDAO session over the database. The constructor clones the ArtAppraisalDao config
 * from the master's map, gives the clone the requested identity scope, and builds the
 * ArtAppraisalDao that getArtAppraisalDao returns for this session.
 */
package art.appraisal.greendao;

import java.util.Map;

import art.appraisal.db.SessionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDaoSession {

    private final ArtAppraisalDao artAppraisalDao;

    private final DaoConfig artAppraisalDaoConfig;


    public UserDao(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of changing the config the
        // master shares with other sessions. The map must hold an ArtAppraisalDao entry, or
        // clone() is called on null.
        this.artAppraisalDaoConfig = daoConfigMap.get(ArtAppraisalDao.class).clone();
        this.artAppraisalDaoConfig.initIdentityScope(identityScopeType);

        artAppraisalDao = new ArtAppraisalDao(artAppraisalDaoConfig, this);

        // Registering lets the generic session methods find this DAO when they are given
        // SessionInfo objects.
        registerDao(SessionInfo.class, artAppraisalDao);
    }

    public ArtAppraisalDao getArtAppraisalDao() {
        return artAppraisalDao;
    }


}
