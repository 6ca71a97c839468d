/*
 * Maps MLLiveMessage objects to the MLLIVE_MESSAGE table for greenDAO. Properties list the eleven
 * columns in index order, and createTable and dropTable manage the table. bindValues writes an
 * entity into an insert or update statement, while readKey and the readEntity methods turn a
 * cursor row back into an entity. After an insert, updateKeyAfterInsert copies the new row id into
 * msgId.
 */
package net.milalio.milalio.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MLLIVE_MESSAGE".
*/
public class MLLiveMessageDao extends AbstractDao<MLLiveMessage, Long> {

    /**
     * Table name greenDAO uses when it builds this DAO's statements; it matches the name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "MLLIVE_MESSAGE";

    /**
     * Properties of entity MLLiveMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first number is the column's index in a row and the last string is the SQL column
         * name. Only MsgId is marked as the primary key, and the indexes must match the order in
         * createTable, bindValues and readEntity.
         */
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        public final static Property SenderId = new Property(1, Long.class, "senderId", false, "SENDER_ID");
        public final static Property SenderName = new Property(2, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderAvatar = new Property(3, String.class, "senderAvatar", false, "SENDER_AVATAR");
        public final static Property Hospital = new Property(4, String.class, "hospital", false, "HOSPITAL");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Gag = new Property(6, Integer.class, "gag", false, "GAG");
        public final static Property IsDj = new Property(7, Integer.class, "isDj", false, "IS_DJ");
        public final static Property LiveId = new Property(8, Integer.class, "liveId", false, "LIVE_ID");
        public final static Property UserType = new Property(9, Integer.class, "userType", false, "USER_TYPE");
        public final static Property SendStatus = new Property(10, Integer.class, "sendStatus", false, "SEND_STATUS");
    }


    /**
     * Builds the DAO with no session; DaoSession uses the two-argument form.
     */
    public MLLiveMessageDao(DaoConfig config) {
        super(config);
    }
    
    public MLLiveMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "MLLIVE_MESSAGE" (...), and
        // false yields plain CREATE TABLE, which fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when no value is bound
        // and never reuses a deleted id. The other columns have no constraints and accept null.
        db.execSQL("CREATE TABLE " + constraint + "\"MLLIVE_MESSAGE\" (" + //
                "\"MSG_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: msgId
                "\"SENDER_ID\" INTEGER ," + // 1: senderId
                "\"SENDER_NAME\" TEXT ," + // 2: senderName
                "\"SENDER_AVATAR\" TEXT ," + // 3: senderAvatar
                "\"HOSPITAL\" TEXT ," + // 4: hospital
                "\"CONTENT\" TEXT ," + // 5: content
                "\"GAG\" INTEGER ," + // 6: gag
                "\"IS_DJ\" INTEGER ," + // 7: isDj
                "\"LIVE_ID\" INTEGER ," + // 8: liveId
                "\"USER_TYPE\" INTEGER ," + // 9: userType
                "\"SEND_STATUS\" INTEGER);"); // 10: sendStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MLLIVE_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MLLiveMessage entity) {
        // The statement can be reused across entities, and a null field is skipped rather than
        // bound. Without clearing, a skipped field would keep the previous entity's value; after
        // clearing it is bound as null.
        stmt.clearBindings();
 
        Long msgId = entity.getMsgId();
        // A null msgId leaves the key unbound, so an insert lets SQLite pick a new id.
        if (msgId != null) {
            // The parameter position is the column index plus one, because SQLite parameters start
            // at 1. For example, msgId is index 0 and parameter 1, and sendStatus is index 10 and
            // parameter 11.
            stmt.bindLong(1, msgId);
        }
 
        Long senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindLong(2, senderId);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(3, senderName);
        }
 
        String senderAvatar = entity.getSenderAvatar();
        if (senderAvatar != null) {
            stmt.bindString(4, senderAvatar);
        }
 
        String hospital = entity.getHospital();
        if (hospital != null) {
            stmt.bindString(5, hospital);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Integer gag = entity.getGag();
        if (gag != null) {
            // Integer fields are widened to long for bindLong and are stored in INTEGER columns.
            stmt.bindLong(7, gag);
        }
 
        Integer isDj = entity.getIsDj();
        if (isDj != null) {
            stmt.bindLong(8, isDj);
        }
 
        Integer liveId = entity.getLiveId();
        if (liveId != null) {
            stmt.bindLong(9, liveId);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(10, userType);
        }
 
        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(11, sendStatus);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is its first
        // column. A NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MLLiveMessage readEntity(Cursor cursor, int offset) {
        // A NULL column stays null instead of becoming 0, which is what getLong and getInt would
        // return for it.
        MLLiveMessage entity = new MLLiveMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // senderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // senderName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // senderAvatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hospital
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // gag
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isDj
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // liveId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // userType
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // sendStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MLLiveMessage entity, int offset) {
        // Fills an existing entity in place rather than creating one. Every field is overwritten,
        // with null where the column is NULL.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSenderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSenderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSenderAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHospital(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsDj(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLiveId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUserType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSendStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MLLiveMessage entity, long rowId) {
        // Copies the SQLite row id into msgId. Because MSG_ID is an INTEGER PRIMARY KEY, the row
        // id is the key itself.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MLLiveMessage entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets greenDAO write back into entity objects, for example to set msgId after an
        // insert.
        return true;
    }
    
}
