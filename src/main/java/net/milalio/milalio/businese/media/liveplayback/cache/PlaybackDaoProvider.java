/*
 * Holds one process-wide playback message DAO taken from a greenDAO session. The constructor opens
 * the database writable, so the first getInstance call does that work on the calling thread. Every
 * later call returns the same provider.
 */
package net.milalio.milalio.businese.media.liveplayback.cache;

import android.content.Context;

import net.milalio.milalio.db.DaoMaster;
import net.milalio.milalio.db.DaoSession;
import net.milalio.milalio.db.MLLivePlaybackMessageDao;

public class PlaybackDaoProvider {

    private final MLLivePlaybackMessageDao dao;

    private PlaybackDaoProvider(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "db_milalio", null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        DaoSession session = daoMaster.newSession();
        dao = session.getLivePlaybackDao();
    }

    /**
     * Returns the shared provider, opening "db_milalio" and a new session on the first call.
     */
    public static final PlaybackDaoProvider getInstance(Context context) {
        return SingletonHolder.create(context);
    }

    public MLLivePlaybackMessageDao getDao() {
        return dao;
    }

    private static class SingletonHolder {

        private static PlaybackDaoProvider instance;

        static synchronized PlaybackDaoProvider create(Context context) {
            if (instance == null) {
                // Only the first caller's context is used, reduced to its application context, so
                // the shared instance does not hold on to an activity.
                instance = new PlaybackDaoProvider(context.getApplicationContext());
            }
            return instance;
        }

    }

}
