/*
 * Maps MedConversation objects to rows of the MED_CONVERSATION SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, loads, refreshes and keys entities. Writes
 * go through bindValues, which fills a reused SQLiteStatement with fifteen parameters in column
 * order. Reads go through readKey and the two readEntity methods, which pull the same fifteen
 * columns from a cursor starting at a given offset. Booleans are kept as 1 or 0 and nulls as SQL
 * NULL in both directions. After an insert the new row id becomes the entity's id, and entities
 * attached by AbstractDao are given the DAO session.
 */
package net.milalio.milalio.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MedConversationDao extends AbstractDao<MedConversation, Long> {

    /**
     * DaoConfig looks up this constant and the nested Properties class by reflection, so neither
     * name can change without breaking the configuration.
     */
    public static final String TABLENAME = "MED_CONVERSATION";

    /**
     * Properties of entity MedConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property is (ordinal, Java type, property name, primary key flag, column name). The
         * ordinal is the column's cursor position relative to offset and is one less than its bind
         * index, so CID at ordinal 0 binds as parameter 1. CID is the only column flagged as the
         * key.
         */
        public final static Property conversationId = new Property(0, Long.class, "cid", true, "CID");
        public final static Property userType = new Property(1, Integer.class, "utype", false, "UTYPE");
        public final static Property groupId = new Property(2, Integer.class, "gid", false, "GID");
        public final static Property avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property time = new Property(6, Long.class, "time", false, "TIME");
        public final static Property userNum = new Property(7, Integer.class, "usernum", false, "USERNUM");
        public final static Property unreadNum = new Property(8, Integer.class, "unreadnum", false, "UNREADNUM");
        /**
         * ISAT through ISSAVE hold booleans as integers: bindValues writes 1 or 0, and the read
         * methods treat any non-zero value as true.
         */
        public final static Property isAt = new Property(9, Boolean.class, "isat", false, "ISAT");
        public final static Property isDeleted = new Property(10, Boolean.class, "isdelete", false, "ISDELETE");
        public final static Property isRead = new Property(11, Boolean.class, "isread", false, "ISREAD");
        public final static Property isUnremind = new Property(12, Boolean.class, "isunremind", false, "ISUNREMIND");
        public final static Property isSaved = new Property(13, Boolean.class, "issave", false, "ISSAVE");
        public final static Property currentUid = new Property(14, Long.class, "cuid", false, "CUID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each attached entity, so
     * with the other constructors entities receive null.
     */
    private MedDaoSession daoSession;


    /**
     * Passes a null DaoConfig to AbstractDao, so an instance built this way has no table
     * configuration.
     */
    protected MedConversationDao() {
        super(null);
    }

    public MedConversationDao(DaoConfig config) {
        super(config);
    }

    public MedConversationDao(DaoConfig config, MedDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedConversation entity) {
        // The statement is reused between calls, so old bindings are cleared first. A null field
        // is then simply not bound, and its parameter is written as SQL NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based and follow the column order of Properties: the value for
        // ordinal n is bound at n + 1.
        Long conversationId = entity.getId();
        if (conversationId != null) {
            stmt.bindLong(1, conversationId);
        }
 
        Integer userType = entity.getType();
        if (userType != null) {
            stmt.bindLong(2, userType);
        }
 
        Long groupId = entity.getLastTime();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        String avatar = entity.getUserCode();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String name = entity.getNickname();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String content = entity.getAvatarUrl();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Long time = entity.getGroupId();
        if (time != null) {
            stmt.bindLong(7, time);
        }
 
        Integer userNum = entity.getShowType();
        if (userNum != null) {
            stmt.bindLong(8, userNum);
        }
 
        Integer unreadNum = entity.getUnreadCount();
        if (unreadNum != null) {
            stmt.bindLong(9, unreadNum);
        }
 
        Boolean isAt = entity.getTop();
        if (isAt != null) {
            // True binds 1 and false binds 0; null leaves the parameter NULL, which the read
            // methods turn back into null rather than false.
            stmt.bindLong(10, isAt ? 1L: 0L);
        }
 
        Boolean isDeleted = entity.getMuted();
        if (isDeleted != null) {
            stmt.bindLong(11, isDeleted ? 1L: 0L);
        }
 
        Boolean isRead = entity.getHidden();
        if (isRead != null) {
            stmt.bindLong(12, isRead ? 1L: 0L);
        }
 
        Boolean isUnremind = entity.getAtMe();
        if (isUnremind != null) {
            stmt.bindLong(13, isUnremind ? 1L: 0L);
        }
 
        Boolean isSaved = entity.getSaved();
        if (isSaved != null) {
            stmt.bindLong(14, isSaved ? 1L: 0L);
        }
 
        Long currentUid = entity.getUpdateTime();
        if (currentUid != null) {
            stmt.bindLong(15, currentUid);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(MedConversation entity) {
        // The base class attaches the entity first; then the entity is given the session kept by
        // this DAO.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the CID column, the first of the entity's columns; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MedConversation readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fifteen columns starting at offset; for example, offset 3 reads
        // CID from index 3 and CUID from index 17. Arguments are positional, so their order has to
        // match the MedConversation constructor.
        MedConversation entity = new MedConversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // conversationId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // userNum
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // unreadNum
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isAt
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isDeleted
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isRead
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isUnremind
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isSaved
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // currentUid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedConversation entity, int offset) {
        // Refreshes an existing instance in place, using the same column layout as the
        // constructor-based readEntity. Every field is overwritten, including with null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLastTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setShowType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUnreadCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTop(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMuted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHidden(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setAtMe(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSaved(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedConversation entity, long rowId) {
        // Copies the row id returned by the insert into the entity and reports it as the key, so
        // getKey afterwards returns the stored id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MedConversation entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the new id back through updateKeyAfterInsert after
        // inserts.
        return true;
    }
    
}
