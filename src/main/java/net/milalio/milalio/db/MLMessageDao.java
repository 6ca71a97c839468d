/*
 * Maps MLMessage objects to rows of MLMESSAGE for greenDAO's AbstractDao, keyed by the Long id
 * that SQLite assigns. createTable and dropTable manage the schema. bindValues writes the eighteen
 * stored fields into statement parameters 1 to 18, and readEntity reads cursor columns offset to
 * offset + 17 back into an object. Unlike the other two DAOs here, building an entity from a
 * cursor creates an empty MLMessage and fills it through the setters, so setParams runs and the
 * cached parsed params start empty. The column order, Property ordinals, bind positions and cursor
 * offsets must stay in step.
 */
package net.milalio.milalio.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MLMESSAGE".
*/
public class MLMessageDao extends AbstractDao<MLMessage, Long> {

    public static final String TABLENAME = "MLMESSAGE";

    /**
     * Properties of entity MLMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 17 match the column order in createTable. Only the fields listed here are
         * stored, so in-memory fields of MLMessage such as resultParams and selected never reach
         * the database.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property MessageId = new Property(1, Long.class, "messageId", false, "MESSAGE_ID");
        public final static Property BelongUserId = new Property(2, Long.class, "belongUserId", false, "BELONG_USER_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property SenderType = new Property(4, Integer.class, "senderType", false, "SENDER_TYPE");
        public final static Property SenderId = new Property(5, Integer.class, "senderId", false, "SENDER_ID");
        public final static Property SenderName = new Property(6, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderAvatar = new Property(7, String.class, "senderAvatar", false, "SENDER_AVATAR");
        public final static Property GroupId = new Property(8, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(9, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupAvatar = new Property(10, String.class, "groupAvatar", false, "GROUP_AVATAR");
        public final static Property GroupMemberNum = new Property(11, Integer.class, "groupMemberNum", false, "GROUP_MEMBER_NUM");
        public final static Property ToId = new Property(12, Integer.class, "toId", false, "TO_ID");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property Derection = new Property(15, Integer.class, "derection", false, "DERECTION");
        public final static Property Time = new Property(16, Long.class, "time", false, "TIME");
        public final static Property Params = new Property(17, String.class, "params", false, "PARAMS");
    }


    public MLMessageDao(DaoConfig config) {
        super(config);
    }
    
    public MLMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns the statement into a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows; every other column
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MLMESSAGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER ," + // 1: messageId
                "\"BELONG_USER_ID\" INTEGER ," + // 2: belongUserId
                "\"TYPE\" INTEGER ," + // 3: type
                "\"SENDER_TYPE\" INTEGER ," + // 4: senderType
                "\"SENDER_ID\" INTEGER ," + // 5: senderId
                "\"SENDER_NAME\" TEXT ," + // 6: senderName
                "\"SENDER_AVATAR\" TEXT ," + // 7: senderAvatar
                "\"GROUP_ID\" INTEGER ," + // 8: groupId
                "\"GROUP_NAME\" TEXT ," + // 9: groupName
                "\"GROUP_AVATAR\" TEXT ," + // 10: groupAvatar
                "\"GROUP_MEMBER_NUM\" INTEGER ," + // 11: groupMemberNum
                "\"TO_ID\" INTEGER ," + // 12: toId
                "\"STATUS\" INTEGER ," + // 13: status
                "\"CONTENT\" TEXT ," + // 14: content
                "\"DERECTION\" INTEGER ," + // 15: derection
                "\"TIME\" INTEGER ," + // 16: time
                "\"PARAMS\" TEXT);"); // 17: params
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With IF EXISTS, dropping a table that is absent does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MLMESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MLMessage entity) {
        // Clearing first means that a null field, which is left unbound below, goes in as NULL and
        // not as the value bound for a previously written entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are 1-based, one above the Property ordinal: id (0) binds at 1 and params
            // (17) binds at 18.
            stmt.bindLong(1, id);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }
 
        Long belongUserId = entity.getBelongUserId();
        if (belongUserId != null) {
            stmt.bindLong(3, belongUserId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer values are unboxed and widened to long, since SQLiteStatement binds all
            // integers as long.
            stmt.bindLong(4, type);
        }
 
        Integer senderType = entity.getSenderType();
        if (senderType != null) {
            stmt.bindLong(5, senderType);
        }
 
        Integer senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindLong(6, senderId);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(7, senderName);
        }
 
        String senderAvatar = entity.getSenderAvatar();
        if (senderAvatar != null) {
            stmt.bindString(8, senderAvatar);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            // A groupId of 0, the default of a new MLMessage, is bound as 0; only null leaves the
            // column NULL.
            stmt.bindLong(9, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(10, groupName);
        }
 
        String groupAvatar = entity.getGroupAvatar();
        if (groupAvatar != null) {
            stmt.bindString(11, groupAvatar);
        }
 
        Integer groupMemberNum = entity.getGroupMemberNum();
        if (groupMemberNum != null) {
            stmt.bindLong(12, groupMemberNum);
        }
 
        Integer toId = entity.getToId();
        if (toId != null) {
            stmt.bindLong(13, toId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }
 
        Integer derection = entity.getDerection();
        if (derection != null) {
            stmt.bindLong(16, derection);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(17, time);
        }
 
        String params = entity.getParams();
        if (params != null) {
            // params is the only stored trace of resultParams, and the text is written as it
            // stands, not rebuilt from the parsed object.
            stmt.bindString(18, params);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so ID sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MLMessage readEntity(Cursor cursor, int offset) {
        // Builds through the no-arg constructor and the in-place reader, so both read paths share
        // one column mapping.
        MLMessage entity = new MLMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MLMessage entity, int offset) {
        // isNull is checked before each getter, so a NULL column becomes null rather than a
        // number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBelongUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSenderType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSenderId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSenderName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSenderAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL GROUP_ID overwrites the constructor's default of 0 with null.
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGroupName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGroupAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupMemberNum(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setToId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDerection(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // Going through setParams also drops any MsgParams cached on a reused entity, so
        // getResultParams reparses the fresh text.
        entity.setParams(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MLMessage entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Since ID is an INTEGER PRIMARY KEY,
        // this is the row's key, so the entity can later be updated or deleted by it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MLMessage entity) {
        // A null entity yields a null key.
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
