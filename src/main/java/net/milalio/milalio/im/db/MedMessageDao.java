/*
 * Reads and writes MedMessage objects in the MED_MESSAGE table through greenDAO's AbstractDao
 * hooks. bindValues puts fourteen values into a reused statement in column order. readKey and both
 * readEntity methods read the same fourteen columns back from a cursor starting at an offset,
 * turning SQL NULL into null. The _id column is the key: an insert stores its row id on the
 * entity, and getKey reads it from there. Entities attached by AbstractDao are given the DAO
 * session kept by this class.
 */
package net.milalio.milalio.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MedMessageDao extends AbstractDao<MedMessage, Long> {

    /**
     * DaoConfig looks up this constant, along with the nested Properties class, by reflection, so
     * renaming either breaks the configuration.
     */
    public static final String TABLENAME = "MED_MESSAGE";

    /**
     * Properties of entity MedMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's place after offset and are one below its bind index: _id at
         * ordinal 0 binds as parameter 1, and MUID at ordinal 13 as parameter 14. _id is the only
         * column marked as the key.
         */
        public final static Property rowId = new Property(0, Long.class, "id", true, "_id");
        public final static Property mid = new Property(1, Long.class, "mid", false, "MID");
        public final static Property senderId = new Property(2, Integer.class, "senderid", false, "SENDERID");
        public final static Property receiverId = new Property(3, Integer.class, "receiverid", false, "RECEIVERID");
        public final static Property msgType = new Property(4, Integer.class, "mtype", false, "MTYPE");
        public final static Property groupId = new Property(5, Integer.class, "gid", false, "GID");
        public final static Property direction = new Property(6, Integer.class, "derection", false, "DERECTION");
        public final static Property time = new Property(7, Long.class, "time", false, "TIME");
        public final static Property status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property params = new Property(10, String.class, "params", false, "PARAMS");
        /**
         * ISAT is kept as an integer 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property isAt = new Property(11, Boolean.class, "isat", false, "ISAT");
        public final static Property conversationCid = new Property(12, Long.class, "mcid", false, "MCID");
        public final static Property messageUid = new Property(13, Long.class, "muid", false, "MUID");
    }

    /**
     * Filled only by the constructor that takes a session; attachEntity passes it on, so it is
     * null for instances made with the other constructors.
     */
    private MedDaoSession daoSession;


    /**
     * Gives AbstractDao a null configuration.
     */
    protected MedMessageDao() {
        super(null);
    }

    public MedMessageDao(DaoConfig config) {
        super(config);
    }

    public MedMessageDao(DaoConfig config, MedDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedMessage entity) {
        // Clearing first matters because the statement is reused. Without it, a null field would
        // keep the previous entity's value; after it, an unbound parameter is stored as NULL.
        stmt.clearBindings();
 
        // Each non-null field is bound at its column's ordinal plus one; null fields are skipped.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long mid = entity.getMid();
        if (mid != null) {
            stmt.bindLong(2, mid);
        }
 
        Long senderId = entity.getSenderid();
        if (senderId != null) {
            stmt.bindLong(3, senderId);
        }
 
        Long receiverId = entity.getReceiverid();
        if (receiverId != null) {
            stmt.bindLong(4, receiverId);
        }
 
        Integer msgType = entity.getMtype();
        if (msgType != null) {
            stmt.bindLong(5, msgType);
        }
 
        Long groupId = entity.getGid();
        if (groupId != null) {
            stmt.bindLong(6, groupId);
        }
 
        Integer direction = entity.getDerection();
        if (direction != null) {
            stmt.bindLong(7, direction);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(8, time);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(11, params);
        }
 
        Boolean isAt = entity.getIsat();
        if (isAt != null) {
            // Booleans are stored as 1 for true and 0 for false.
            stmt.bindLong(12, isAt ? 1L: 0L);
        }
 
        Long conversationCid = entity.getMcid();
        if (conversationCid != null) {
            stmt.bindLong(13, conversationCid);
        }
 
        Long messageUid = entity.getMuid();
        if (messageUid != null) {
            stmt.bindLong(14, messageUid);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(MedMessage entity) {
        // After the base attach, the entity receives this DAO's stored session.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the _id column, the first of this entity's columns; NULL there gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MedMessage readEntity(Cursor cursor, int offset) {
        // Creates the entity from the fourteen columns at offset through offset + 13; for example,
        // offset 0 reads _id at 0 and MUID at 13. Values are passed by position, so the order must
        // follow the MedMessage constructor.
        MedMessage entity = new MedMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // senderid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // receiverid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // mtype
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // gid
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // derection
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // params
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isat
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // mcid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // messageUid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedMessage entity, int offset) {
        // Overwrites each field of an existing instance from the same columns, setting null where
        // a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSenderid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReceiverid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMtype(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDerection(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setParams(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsat(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setMcid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setMuid(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedMessage entity, long rowId) {
        // The row id from the insert becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MedMessage entity) {
        // Returns null for a null entity rather than failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows AbstractDao to write the inserted id back into the entity via
        // updateKeyAfterInsert.
        return true;
    }
    
}
