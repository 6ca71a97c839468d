/*
 * Hands the dependency graph a fresh GroupRecommendDataSource on each get(), wired to the
 * RetrofitClient its provider returns.
 */
package net.milalio.milalio.businese.feed.group.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;

public final class GroupRecommendDataSourceFactory implements Factory<GroupRecommendDataSource> {
  private final Provider<RetrofitClient> client;

  public GroupRecommendDataSourceFactory(Provider<RetrofitClient> client) {
    assert client != null;
    this.client = client;
  }

  @Override
  public GroupRecommendDataSource get() {
    return provideSource();
  }

  public GroupRecommendDataSource provideSource() {
    return new GroupRecommendDataSource(client.get());
  }

  /**
   * Static entry point that wraps the given provider; the constructor's assert is the only null
   * check on it.
   */
  public static Factory<GroupRecommendDataSource> create(Provider<RetrofitClient> client) {
    return new GroupRecommendDataSourceFactory(client);
  }
}
