/*
 * Ties the database schema, version 1, to four greenDAO DAOs. The static methods create or drop
 * all four tables. OpenHelper creates them on a new database, and DevOpenHelper rebuilds them on
 * any version change. A DaoMaster registers each DAO's config once per open database, and
 * newSession builds sessions from those configs.
 */
package net.milalio.milalio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster. A database stored with a different
     * version makes SQLiteOpenHelper call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, each statement carries IF NOT EXISTS, so calling this on a
        // database that already has the tables does not fail.
        TrackRecordDao.createTable(db, ifNotExists);
        MLLivePlaybackMessageDao.createTable(db, ifNotExists);
        MLLiveMessageDao.createTable(db, ifNotExists);
        MLMessageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of raising an SQL error.
        TrackRecordDao.dropTable(db, ifExists);
        MLLivePlaybackMessageDao.dropTable(db, ifExists);
        MLLiveMessageDao.dropTable(db, ifExists);
        MLMessageDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses. SQLiteOpenHelper calls onCreate only when
     * the database has no tables version yet.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: onCreate runs on a new database, so the tables are expected not to exist, and
            // CREATE TABLE fails if one does.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All four tables and their rows are discarded, whatever the old and new versions are,
            // and are then created empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets its own DaoConfig in daoConfigMap, which every session then
        // clones.
        registerDaoClass(TrackRecordDao.class);
        registerDaoClass(MLLivePlaybackMessageDao.class);
        registerDaoClass(MLLiveMessageDao.class);
        registerDaoClass(MLMessageDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope: within one session, loading the same row twice returns the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
