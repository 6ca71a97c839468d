/*
 * Adapts HomePageModule.provideRepository to a Factory. Each get pulls a data source from the
 * provider and hands it to the module, without caching anything between calls.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract;
import net.milalio.milalio.businese.feed.group.data.GroupApiDataSource;

@SuppressWarnings("unchecked")
public final class HomePageModuleProvideRepositoryFactory
    implements Factory<GroupInfoContract.GroupInfoModel> {
  private final HomePageModule module;

  /**
   * Supplies the data source argument; it is read fresh on every get.
   */
  private final Provider<GroupApiDataSource> provider;

  public HomePageModuleProvideRepositoryFactory(
      HomePageModule module, Provider<GroupApiDataSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public GroupInfoContract.GroupInfoModel get() {
    // The provider runs before the module method, so its errors come first. A null return throws
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupInfoContract.GroupInfoModel> create(
      HomePageModule module, Provider<GroupApiDataSource> provider) {
    return new HomePageModuleProvideRepositoryFactory(module, provider);
  }
}
