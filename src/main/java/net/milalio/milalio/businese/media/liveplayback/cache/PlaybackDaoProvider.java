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
     * Builds a new provider, opening "db_milalio" and a new session, on every call.
     */
    public static final PlaybackDaoProvider getInstance(Context context) {
        return SingletonHolder.create(context);
    }

    public MLLivePlaybackMessageDao getDao() {
        return dao;
    }

    private static class SingletonHolder {

        static PlaybackDaoProvider create(Context context) {
            return new PlaybackDaoProvider(context);
        }

    }

}
