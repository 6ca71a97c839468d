/*
 * Creates GroupSearchDataSource objects for injection, each using the RetrofitClient the held
 * provider gives at creation time.
 */
package net.milalio.milalio.businese.feed.group.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;

public final class GroupSearchDataSourceFactory implements Factory<GroupSearchDataSource> {
  private final Provider<RetrofitClient> client;

  public GroupSearchDataSourceFactory(Provider<RetrofitClient> client) {
    assert client != null;
    this.client = client;
  }

  @Override
  public GroupSearchDataSource get() {
    return provideSource();
  }

  public GroupSearchDataSource provideSource() {
    // Returns a new instance per call, so results of separate calls never share one data source.
    return new GroupSearchDataSource(client.get());
  }

  public static Factory<GroupSearchDataSource> create(Provider<RetrofitClient> client) {
    return new GroupSearchDataSourceFactory(client);
  }
}
