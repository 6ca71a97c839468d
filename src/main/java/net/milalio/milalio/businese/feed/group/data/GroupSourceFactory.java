/*
 * Supplies GroupFeedDataSource, the operate model, to the graph; each get() builds a new one
 * around the RetrofitClient from the held provider.
 */
package net.milalio.milalio.businese.feed.group.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;

public final class GroupSourceFactory implements Factory<GroupFeedDataSource> {
  private final Provider<RetrofitClient> client;

  public GroupSourceFactory(Provider<RetrofitClient> client) {
    assert client != null;
    this.client = client;
  }

  @Override
  public GroupFeedDataSource get() {
    return provideSource();
  }

  public GroupFeedDataSource provideSource() {
    return new GroupFeedDataSource(client.get());
  }

  public static Factory<GroupFeedDataSource> create(Provider<RetrofitClient> client) {
    // Returned as the generic Factory type so callers depend only on get().
    return new GroupSourceFactory(client);
  }
}
