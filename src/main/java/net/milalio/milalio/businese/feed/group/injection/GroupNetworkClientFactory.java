/*
 * Turns GroupModule's network client method into a Factory, calling the module each time get()
 * runs.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.milalio.milalio.network.RetrofitClient;

public final class GroupNetworkClientFactory implements Factory<RetrofitClient> {
  private final GroupModule module;

  public GroupNetworkClientFactory(GroupModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RetrofitClient get() {
    // A null from the module becomes a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideNetworkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitClient> create(GroupModule module) {
    return new GroupNetworkClientFactory(module);
  }
}
