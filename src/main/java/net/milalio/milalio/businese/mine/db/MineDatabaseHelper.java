/*
 * Opens the local "mine.db" database at schema version 1 and creates its single table the first
 * time. The upgrade hook is empty, so raising the version changes no table.
 */
package net.milalio.milalio.businese.mine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MineDatabaseHelper extends SQLiteOpenHelper {

    public MineDatabaseHelper(Context context) {
        super(context, "mine.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id has no primary-key or unique constraint, so rows with the same id can both be
        // stored.
        String createTab="CREATE TABLE mine_tab(_id INTEGER,_name TEXT,_image_url TEXT,_url TEXT,_type INTEGER,_permissions TEXT)";
        db.execSQL(createTab);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
