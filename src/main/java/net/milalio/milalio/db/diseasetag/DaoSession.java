/*
 * Per-session holder of the single DBDiseasetagDao, built from the config DaoMaster registered.
 */
package net.milalio.milalio.db.diseasetag;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBDiseasetagDaoConfig;

    private final DBDiseasetagDao dBDiseasetagDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so each session gets its own identity scope rather than sharing the
        // master's.
        dBDiseasetagDaoConfig = daoConfigMap.get(DBDiseasetagDao.class).clone();
        dBDiseasetagDaoConfig.initIdentityScope(type);

        dBDiseasetagDao = new DBDiseasetagDao(dBDiseasetagDaoConfig, this);

        registerDao(DBDiseasetag.class, dBDiseasetagDao);
    }
    
    public void clear() {
        // Empties the identity scope so later loads read rows from the database instead of
        // returning cached objects.
        dBDiseasetagDaoConfig.getIdentityScope().clear();
    }

    public DBDiseasetagDao getDBDiseasetagDao() {
        return dBDiseasetagDao;
    }

}
