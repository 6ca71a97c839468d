/*
 * A Dagger factory that returns DatabaseModule.provideSqlBrite on each call to get, and rejects a
 * null result with a NullPointerException.
 */
package net.milalio.milalio.businese.mine.db;

import com.squareup.sqlbrite2.SqlBrite;

public final class SqlBriteFactory implements dagger.internal.Factory<SqlBrite> {
  private final DatabaseModule databaseModule;

  public SqlBriteFactory(DatabaseModule databaseModule) {
    // Only checked when Java assertions are enabled.
    assert databaseModule != null;
    this.databaseModule = databaseModule;
  }

  @Override
  public SqlBrite get() {
    return dagger.internal.Preconditions.checkNotNull(
        databaseModule.provideSqlBrite(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SqlBrite> create(DatabaseModule databaseModule) {
    return new SqlBriteFactory(databaseModule);
  }
}
