/*
 * Wraps IntroPageModule's provideApiService, which yields a RetrofitClient, as a Factory that
 * calls the module anew on each get().
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.milalio.milalio.network.RetrofitClient;

public final class NetworkClientFactory implements Factory<RetrofitClient> {
  private final IntroPageModule module;

  public NetworkClientFactory(IntroPageModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RetrofitClient get() {
    // Any null result becomes a NullPointerException with this message at the point of injection.
    return Preconditions.checkNotNull(
        module.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitClient> create(IntroPageModule module) {
    return new NetworkClientFactory(module);
  }
}
