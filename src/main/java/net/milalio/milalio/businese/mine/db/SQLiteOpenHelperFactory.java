/*
 * A Dagger factory that takes the Application from its provider and passes it to
 * DatabaseModule.provideSQLiteOpenHelper. Each call to get builds a new helper from the module,
 * and a null result is rejected with a NullPointerException.
 */
package net.milalio.milalio.businese.mine.db;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

public final class SQLiteOpenHelperFactory implements dagger.internal.Factory<SQLiteOpenHelper> {
  private final DatabaseModule databaseModule;
  private final Provider<Application> applicationProvider;

  public SQLiteOpenHelperFactory(
      DatabaseModule databaseModule, Provider<Application> applicationProvider) {
    // Only checked when Java assertions are enabled.
    assert databaseModule != null;
    this.databaseModule = databaseModule;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    return dagger.internal.Preconditions.checkNotNull(
        databaseModule.provideSQLiteOpenHelper(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SQLiteOpenHelper> create(
      DatabaseModule databaseModule, Provider<Application> applicationProvider) {
    return new SQLiteOpenHelperFactory(databaseModule, applicationProvider);
  }
}
