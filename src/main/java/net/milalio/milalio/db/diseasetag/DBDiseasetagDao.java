/*
 * greenDAO data access object mapping DBDiseasetag entities to the DBDISEASETAG table with columns
 * DISEASE_TAG_ID, NAME and SECTION_ID. It creates and drops the table, binds entity fields into
 * insert and update statements, builds entities from cursor rows, and writes the new row id back
 * into an entity after insert. The Properties ordinals, the column order in createTable and the
 * cursor offsets must stay aligned.
 */
package net.milalio.milalio.db.diseasetag;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBDISEASETAG".
*/
public class DBDiseasetagDao extends AbstractDao<DBDiseasetag, Long> {

    public static final String TABLENAME = "DBDISEASETAG";

    /**
     * Properties of entity DBDiseasetag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match column positions; DiseaseTagId is the primary key.
         */
        public final static Property DiseaseTagId = new Property(0, Long.class, "diseaseTagId", true, "DISEASE_TAG_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SectionId = new Property(2, Integer.class, "sectionId", false, "SECTION_ID");
    }


    public DBDiseasetagDao(DaoConfig config) {
        super(config);
    }
    
    public DBDiseasetagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBDISEASETAG\" (" + //
                "\"DISEASE_TAG_ID\" INTEGER PRIMARY KEY ," + // 0: diseaseTagId
                "\"NAME\" TEXT," + // 1: name
                "\"SECTION_ID\" INTEGER);"); // 2: sectionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDISEASETAG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBDiseasetag entity) {
        // Bindings are cleared first because the statement is reused, so a null field is simply
        // left unbound and stored as NULL; statement indices are 1-based, so column 0 binds at 1.
        stmt.clearBindings();
 
        Long diseaseTagId = entity.getId();
        if (diseaseTagId != null) {
            stmt.bindLong(1, diseaseTagId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(3, sectionId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBDiseasetag entity) {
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
    
    /** @inheritdoc */
    @Override
    public DBDiseasetag readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and offset+2, so the row can sit inside a wider
        // cursor; a NULL column becomes a null field.
        DBDiseasetag entity = new DBDiseasetag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // diseaseTagId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // sectionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBDiseasetag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSectionId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBDiseasetag entity, long rowId) {
        // DISEASE_TAG_ID is INTEGER PRIMARY KEY and so is SQLite's rowid, which lets the inserted
        // row's id be written straight back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
