/*
 * Adapts DetailPageModule.provideRepository to a Factory. Each get first asks the data-source
 * provider for a value and passes it to the module; caching, if any, is added by the caller.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract;
import net.milalio.milalio.businese.feed.group.data.GroupFeedDataSource;

@SuppressWarnings("unchecked")
public final class DetailPageModuleProvideRepositoryFactory
    implements Factory<GroupOperateContract.GroupOperateModel> {
  private final DetailPageModule module;

  /**
   * Asked on every get; this factory keeps nothing between calls.
   */
  private final Provider<GroupFeedDataSource> provider;

  public DetailPageModuleProvideRepositoryFactory(
      DetailPageModule module, Provider<GroupFeedDataSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public GroupOperateContract.GroupOperateModel get() {
    // The provider is read before the module call, so a failure there surfaces first. A null model
    // from the module throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupOperateContract.GroupOperateModel> create(
      DetailPageModule module, Provider<GroupFeedDataSource> provider) {
    return new DetailPageModuleProvideRepositoryFactory(module, provider);
  }
}
