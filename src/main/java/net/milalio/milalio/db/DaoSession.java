/*
 * Holds one DAO per entity for a single session. Each DAO is built from this session's own clone
 * of the master's DaoConfig, so the identity caches are not shared between sessions. The
 * constructor registers each DAO under its entity class. clear empties all four caches, and the
 * getters hand out the session's DAOs.
 */
package net.milalio.milalio.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig trackRecordDaoConfig;
    private final DaoConfig mLLivePlaybackMessageDaoConfig;
    private final DaoConfig mLLiveMessageDaoConfig;
    private final DaoConfig mLMessageDaoConfig;

    private final TrackRecordDao trackRecordDao;
    private final MLLivePlaybackMessageDao mLLivePlaybackMessageDao;
    private final MLLiveMessageDao mLLiveMessageDao;
    private final MLMessageDao mLMessageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // master. get returns null for a DAO class the master never registered, and clone on that
        // null throws.
        trackRecordDaoConfig = daoConfigMap.get(TrackRecordDao.class).clone();
        // type chooses the cache, for example Session keeps loaded entities by key and None keeps
        // none.
        trackRecordDaoConfig.initIdentityScope(type);

        mLLivePlaybackMessageDaoConfig = daoConfigMap.get(MLLivePlaybackMessageDao.class).clone();
        mLLivePlaybackMessageDaoConfig.initIdentityScope(type);

        mLLiveMessageDaoConfig = daoConfigMap.get(MLLiveMessageDao.class).clone();
        mLLiveMessageDaoConfig.initIdentityScope(type);

        mLMessageDaoConfig = daoConfigMap.get(MLMessageDao.class).clone();
        mLMessageDaoConfig.initIdentityScope(type);

        // The DAOs are built after their configs, so each one gets the session-scoped config and a
        // link back to this session.
        trackRecordDao = new TrackRecordDao(trackRecordDaoConfig, this);
        mLLivePlaybackMessageDao = new MLLivePlaybackMessageDao(mLLivePlaybackMessageDaoConfig, this);
        mLLiveMessageDao = new MLLiveMessageDao(mLLiveMessageDaoConfig, this);
        mLMessageDao = new MLMessageDao(mLMessageDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // find the DAO for a given object.
        registerDao(TrackRecord.class, trackRecordDao);
        registerDao(MLLivePlaybackMessage.class, mLLivePlaybackMessageDao);
        registerDao(MLLiveMessage.class, mLLiveMessageDao);
        registerDao(MLMessage.class, mLMessageDao);
    }
    
    public void clear() {
        // Only cached entities are dropped: rows in the database are untouched, and later loads
        // read them again.
        trackRecordDaoConfig.getIdentityScope().clear();
        mLLivePlaybackMessageDaoConfig.getIdentityScope().clear();
        mLLiveMessageDaoConfig.getIdentityScope().clear();
        mLMessageDaoConfig.getIdentityScope().clear();
    }

    public TrackRecordDao getTrackRecordDao() {
        return trackRecordDao;
    }

    public MLLivePlaybackMessageDao getLivePlaybackDao() {
        return mLLivePlaybackMessageDao;
    }

    public MLLiveMessageDao getLiveMessageDao() {
        return mLLiveMessageDao;
    }

    public MLMessageDao getMLMessageDao() {
        return mLMessageDao;
    }

}
