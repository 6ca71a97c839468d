/*
 * Persists MedDraft objects in the MED_RELATION table, whose three columns are UID, CID and
 * CNICKNAME. The key is CID, the second column, so readKey, getKey and updateKeyAfterInsert all
 * work with the conversation id rather than the first column. It does not store the session it is
 * given.
 */
package net.milalio.milalio.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MedRelationDao extends AbstractDao<MedDraft, Long> {

    public static final String TABLENAME = "MED_RELATION";

    /**
     * Properties of entity MedDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * CID at ordinal 1 is the key. Ordinals are cursor positions after offset, and each column
         * binds at ordinal + 1, so CID is parameter 2.
         */
        public final static Property userId = new Property(0, Long.class, "uid", false, "UID");
        public final static Property conversationId = new Property(1, Long.class, "cid", true, "CID");
        public final static Property conversationNickname = new Property(2, String.class, "cnickname", false, "CNICKNAME");
    }


    protected MedRelationDao() {
        super(null);
    }

    public MedRelationDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is handed to AbstractDao but not kept in a field of this class.
     */
    public MedRelationDao(DaoConfig config, MedDaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedDraft entity) {
        // Bindings from the previous use of the statement are dropped, so skipped null fields end
        // up as NULL.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindLong(2, conversationId);
        }
 
        String conversationNickname = entity.getContent();
        if (conversationNickname != null) {
            stmt.bindString(3, conversationNickname);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key (CID) is the second column.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /** @inheritdoc */
    @Override
    public MedDraft readEntity(Cursor cursor, int offset) {
        // Reads UID, CID and CNICKNAME from offset, offset + 1 and offset + 2, and passes them in
        // that order to the MedDraft constructor.
        MedDraft entity = new MedDraft( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // conversationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // conversationNickname
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedDraft entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedDraft entity, long rowId) {
        // The insert's row id is stored as the conversation id, the key column of this table.
        entity.setConversationId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MedDraft entity) {
        if(entity != null) {
            return entity.getConversationId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows AbstractDao to write the row id back into the entity after inserts.
        return true;
    }
    
}
