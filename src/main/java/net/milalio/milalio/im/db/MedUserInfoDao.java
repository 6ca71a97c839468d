/*
 * Persists MedUserInfo objects in the MED_USER_INFO table, with six columns keyed by UID.
 * bindValues writes the entity's fields into a reused statement in column order. readKey and the
 * two readEntity methods read them back from a cursor starting at an offset, mapping SQL NULL to
 * null. After an insert the row id becomes the entity's user id. The session passed to the
 * constructor is not stored here.
 */
package net.milalio.milalio.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MedUserInfoDao extends AbstractDao<MedUserInfo, Long> {

    public static final String TABLENAME = "MED_USER_INFO";

    /**
     * Properties of entity MedUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * UID at ordinal 0 is the only key column. Each column binds at its ordinal plus one, so
         * UTYPE at ordinal 5 is parameter 6.
         */
        public final static Property userId = new Property(0, Long.class, "uid", true, "UID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property sex = new Property(2, Integer.class, "sex", false, "SEX");
        public final static Property remarkName = new Property(3, String.class, "remarkname", false, "REMARKNAME");
        public final static Property avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property userType = new Property(5, Integer.class, "utype", false, "UTYPE");
    }


    /**
     * Hands AbstractDao a null configuration.
     */
    protected MedUserInfoDao() {
        super(null);
    }

    public MedUserInfoDao(DaoConfig config) {
        super(config);
    }

    public MedUserInfoDao(DaoConfig config, MedDaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedUserInfo entity) {
        // The statement is reused across entities, so its old values are cleared and any null
        // field below stays NULL.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer sex = entity.getGender();
        if (sex != null) {
            stmt.bindLong(3, sex);
        }
 
        String remarkName = entity.getAvatar();
        if (remarkName != null) {
            stmt.bindString(4, remarkName);
        }
 
        String avatar = entity.getRemark();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        Integer userType = entity.getFriendStatus();
        if (userType != null) {
            stmt.bindLong(6, userType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from UID, the first of the entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MedUserInfo readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset through offset + 5; for example, offset 2 reads
        // UID at 2 and UTYPE at 7. Arguments follow the MedUserInfo constructor's order.
        MedUserInfo entity = new MedUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remarkName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // userType
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedUserInfo entity, int offset) {
        // Overwrites an existing instance field by field from the same six columns, using null for
        // NULL columns.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFriendStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedUserInfo entity, long rowId) {
        // Stores the insert's row id as the user id and returns it as the key.
        entity.setUserId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MedUserInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao update the entity's key after inserting it.
        return true;
    }
    
}
