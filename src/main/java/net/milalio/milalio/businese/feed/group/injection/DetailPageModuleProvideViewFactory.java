/*
 * Adapts DetailPageModule.provideView to a Factory, returning the module's stored view on every
 * get.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract;

@SuppressWarnings("unchecked")
public final class DetailPageModuleProvideViewFactory
    implements Factory<GroupOperateContract.GroupOperateView> {
  private final DetailPageModule module;

  public DetailPageModuleProvideViewFactory(DetailPageModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GroupOperateContract.GroupOperateView get() {
    // Throws NullPointerException if the module was constructed with a null view.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupOperateContract.GroupOperateView> create(DetailPageModule module) {
    return new DetailPageModuleProvideViewFactory(module);
  }
}
