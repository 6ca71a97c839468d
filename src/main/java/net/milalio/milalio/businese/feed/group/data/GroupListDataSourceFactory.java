/*
 * Provides GroupListDataSource objects for injection, each built around the RetrofitClient
 * obtained from the held provider.
 */
package net.milalio.milalio.businese.feed.group.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;

public final class GroupListDataSourceFactory implements Factory<GroupListDataSource> {
  private final Provider<RetrofitClient> client;

  public GroupListDataSourceFactory(Provider<RetrofitClient> client) {
    // This null check runs only when the JVM has assertions enabled; without them a null provider
    // is stored as is.
    assert client != null;
    this.client = client;
  }

  @Override
  public GroupListDataSource get() {
    return provideSource();
  }

  public GroupListDataSource provideSource() {
    return new GroupListDataSource(client.get());
  }

  public static Factory<GroupListDataSource> create(Provider<RetrofitClient> client) {
    return new GroupListDataSourceFactory(client);
  }
}
