/*
 * Maps TrackRecord objects to rows of TRACK_RECORD for greenDAO's AbstractDao, keyed by the String
 * userId rather than a generated number. bindValues writes the eight text fields to statement
 * parameters 1 to 8, and readEntity reads columns offset to offset + 7 back into an object.
 * Because the caller supplies the key, updateKeyAfterInsert ignores the row id that SQLite
 * returns. The column order, Property ordinals, bind positions and cursor offsets must stay in
 * step.
 */
package net.milalio.milalio.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRACK_RECORD".
*/
public class TrackRecordDao extends AbstractDao<TrackRecord, String> {

    public static final String TABLENAME = "TRACK_RECORD";

    /**
     * Properties of entity TrackRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * UserId is the only property flagged as primary key (the fourth argument), matching
         * USER_ID TEXT PRIMARY KEY in createTable.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Meta = new Property(1, String.class, "meta", false, "META");
        public final static Property Pv = new Property(2, String.class, "pv", false, "PV");
        public final static Property Event = new Property(3, String.class, "event", false, "EVENT");
        public final static Property Alive = new Property(4, String.class, "alive", false, "ALIVE");
        public final static Property Push = new Property(5, String.class, "push", false, "PUSH");
        public final static Property Exposure = new Property(6, String.class, "exposure", false, "EXPOSURE");
        public final static Property Extplay = new Property(7, String.class, "extplay", false, "EXTPLAY");
    }


    public TrackRecordDao(DaoConfig config) {
        super(config);
    }
    
    public TrackRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the statement a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not an alias for SQLite's rowid, so no id is generated. Inserting
        // a second row with the same USER_ID is rejected by the key's uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_RECORD\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY ," + // 0: userId
                "\"META\" TEXT ," + // 1: meta
                "\"PV\" TEXT ," + // 2: pv
                "\"EVENT\" TEXT ," + // 3: event
                "\"ALIVE\" TEXT ," + // 4: alive
                "\"PUSH\" TEXT ," + // 5: push
                "\"EXPOSURE\" TEXT ," + // 6: exposure
                "\"EXTPLAY\" TEXT);"); // 7: extplay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TrackRecord entity) {
        // Without clearing, a null field left unbound below would keep the text bound for the
        // entity written before it on this statement.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Positions are 1-based, one above the ordinal: userId (0) binds at 1 and extplay (7)
            // binds at 8.
            stmt.bindString(1, userId);
        }
 
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(2, meta);
        }
 
        String pv = entity.getPv();
        if (pv != null) {
            stmt.bindString(3, pv);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String alive = entity.getAlive();
        if (alive != null) {
            stmt.bindString(5, alive);
        }
 
        String push = entity.getPush();
        if (push != null) {
            stmt.bindString(6, push);
        }
 
        String exposure = entity.getExposure();
        if (exposure != null) {
            stmt.bindString(7, exposure);
        }
 
        String extplay = entity.getExtplay();
        if (extplay != null) {
            stmt.bindString(8, extplay);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the entity's first column, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TrackRecord readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL reaches the object as null.
        TrackRecord entity = new TrackRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // meta
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pv
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // event
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alive
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // push
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // exposure
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extplay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrackRecord entity, int offset) {
        // Fills an existing object in place, replacing every field, including the key, with the
        // row's values.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMeta(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPv(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlive(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPush(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExposure(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtplay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TrackRecord entity, long rowId) {
        // rowId is SQLite's internal row number, which is not this table's text key, so the
        // entity's own userId is returned unchanged; for a null userId, that is null.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TrackRecord entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getUserId();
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
