/*
 * Adapts HomePageModule.provideApiService to a Factory. It calls the module on every get and
 * leaves caching to the component's DoubleCheck.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.milalio.milalio.network.RetrofitClient;

@SuppressWarnings("unchecked")
public final class HomePageModuleProvideApiServiceFactory
    implements Factory<RetrofitClient> {
  private final HomePageModule module;

  public HomePageModuleProvideApiServiceFactory(
      HomePageModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RetrofitClient get() {
    // A null result throws NullPointerException with this message rather than being returned.
    return Preconditions.checkNotNull(
        module.provideApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitClient> create(
      HomePageModule module) {
    return new HomePageModuleProvideApiServiceFactory(module);
  }
}
