/*
 * A Dagger factory that builds a BriteDatabase. It takes a SqlBrite and a SQLiteOpenHelper from
 * its providers and passes them to DatabaseModule.provideBriteDatabase, and it rejects a null
 * result with a NullPointerException.
 */
package net.milalio.milalio.businese.mine.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import javax.inject.Provider;

public final class BriteDatabaseFactory implements dagger.internal.Factory<BriteDatabase> {
  private final DatabaseModule databaseModule;
  private final Provider<SqlBrite> sqlBriteProvider;

  private final Provider<SQLiteOpenHelper> helperProvider;

  public BriteDatabaseFactory(
      DatabaseModule databaseModule,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    // These checks run only when Java assertions are enabled. Otherwise null arguments are
    // accepted here and fail later in get.
    assert databaseModule != null;
    this.databaseModule = databaseModule;
    assert sqlBriteProvider != null;
    this.sqlBriteProvider = sqlBriteProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public BriteDatabase get() {
    // Every call asks both providers and the module again. This class keeps no cached instance.
    return dagger.internal.Preconditions.checkNotNull(
        databaseModule.provideBriteDatabase(sqlBriteProvider.get(), helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<BriteDatabase> create(
      DatabaseModule databaseModule,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    return new BriteDatabaseFactory(databaseModule, sqlBriteProvider, helperProvider);
  }
}
