/*
 * Maps MLLivePlaybackMessage objects to rows of MLLIVE_PLAYBACK_MESSAGE for greenDAO's
 * AbstractDao, keyed by the Long id. createTable and dropTable manage the schema. On writes,
 * bindValues copies the six fields into statement parameters 1 to 6; on reads, readEntity turns
 * cursor columns offset to offset + 5 back into an object. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity. The column order in the CREATE statement, the Property
 * ordinals, the bind positions and the cursor offsets must all stay in step.
 */
package net.milalio.milalio.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MLLIVE_PLAYBACK_MESSAGE".
*/
public class MLLivePlaybackMessageDao extends AbstractDao<MLLivePlaybackMessage, Long> {

    public static final String TABLENAME = "MLLIVE_PLAYBACK_MESSAGE";

    /**
     * Properties of entity MLLivePlaybackMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the column's offset in readEntity and is one less than its bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property LiveId = new Property(1, Integer.class, "liveId", false, "LIVE_ID");
        public final static Property MsgTime = new Property(2, Long.class, "msgTime", false, "MSG_TIME");
        public final static Property MsgType = new Property(3, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property InsertTime = new Property(4, Long.class, "insertTime", false, "INSERT_TIME");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
    }


    public MLLivePlaybackMessageDao(DaoConfig config) {
        super(config);
    }
    
    public MLLivePlaybackMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, the statement does nothing on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite hand out ids that are never
        // reused, even after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MLLIVE_PLAYBACK_MESSAGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LIVE_ID\" INTEGER ," + // 1: liveId
                "\"MSG_TIME\" INTEGER ," + // 2: msgTime
                "\"MSG_TYPE\" INTEGER ," + // 3: msgType
                "\"INSERT_TIME\" INTEGER ," + // 4: insertTime
                "\"DATA\" TEXT);"); // 5: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MLLIVE_PLAYBACK_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MLLivePlaybackMessage entity) {
        // A null field is simply not bound below, so clearing first makes that parameter NULL
        // instead of keeping the value bound for an earlier entity on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one more than the Property ordinal: id (ordinal 0) goes
            // to 1 and data (ordinal 5) goes to 6.
            stmt.bindLong(1, id);
        }
 
        Integer liveId = entity.getLiveId();
        if (liveId != null) {
            stmt.bindLong(2, liveId);
        }
 
        Long msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindLong(3, msgTime);
        }
 
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(4, msgType);
        }
 
        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(5, insertTime);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the id is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MLLivePlaybackMessage readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL stays null rather than being read as
        // a number such as 0.
        MLLivePlaybackMessage entity = new MLLivePlaybackMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // liveId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // msgTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // msgType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // insertTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MLLivePlaybackMessage entity, int offset) {
        // Overwrites every field of an existing object in place, setting fields to null where
        // their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLiveId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMsgTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMsgType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setInsertTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MLLivePlaybackMessage entity, long rowId) {
        // rowId is what SQLite returned for the insert. Because ID is an INTEGER PRIMARY KEY, it
        // is the row's key, and storing it ties the object to its row for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MLLivePlaybackMessage entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
