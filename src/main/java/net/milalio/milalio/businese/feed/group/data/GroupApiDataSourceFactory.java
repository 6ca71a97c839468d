/*
 * Supplies GroupApiDataSource instances to the dependency graph, building each one from whatever
 * RetrofitClient the held provider returns at that moment.
 */
package net.milalio.milalio.businese.feed.group.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;

public final class GroupApiDataSourceFactory implements Factory<GroupApiDataSource> {
  private final Provider<RetrofitClient> client;

  public GroupApiDataSourceFactory(Provider<RetrofitClient> client) {
    assert client != null;
    this.client = client;
  }

  @Override
  public GroupApiDataSource get() {
    return provideSource();
  }

  public GroupApiDataSource provideSource() {
    // Builds a new data source on every call, so two calls give two separate instances with
    // nothing cached here.
    return new GroupApiDataSource(client.get());
  }

  public static Factory<GroupApiDataSource> create(Provider<RetrofitClient> client) {
    return new GroupApiDataSourceFactory(client);
  }
}
