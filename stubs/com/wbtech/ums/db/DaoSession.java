// Stand-in for the UMS SDK's greenDAO session that com.wbtech.ums.db.MLStatisticDao is created with.
package com.wbtech.ums.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {
    public DaoSession(SQLiteDatabase db) {
        super(db);
    }
}
