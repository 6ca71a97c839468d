/*
 * A Dagger module, with every binding under FragmentScope, that provides the helper for the mine
 * database and a SqlBrite whose logger discards all messages. It also provides a BriteDatabase
 * that wraps the helper and runs its queries on the RxJava IO scheduler.
 */
package net.milalio.milalio.businese.mine.db;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import dagger.Module;
import dagger.Provides;

import io.reactivex.schedulers.Schedulers;

import net.milalio.sdk.commonbusiness.di.scope.FragmentScope;

@Module
public class DatabaseModule {


    @Provides
    @FragmentScope
    SQLiteOpenHelper provideSQLiteOpenHelper(Application application) {
        return new MineDatabaseHelper(application);
    }

    @FragmentScope
    @Provides
    SqlBrite provideSqlBrite() {
        return new SqlBrite.Builder().logger(new SqlBrite.Logger() {

            @Override
            public void log(String message) {
            }

        }).build();
    }

    @FragmentScope
    @Provides
    BriteDatabase provideBriteDatabase(SqlBrite sqlBrite, SQLiteOpenHelper helper) {

        // Query results and change notifications are delivered on Schedulers.io, so UI code must
        // switch threads itself.
        BriteDatabase briteDatabase = sqlBrite.wrapDatabaseHelper(helper, Schedulers.io());

        // Logging is switched on, but the logger given to SqlBrite ignores every message.
        briteDatabase.setLoggingEnabled(true);
        return briteDatabase;
    }
}
