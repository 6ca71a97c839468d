/*
 * Adapts HomePageModule.provideView to a Factory, returning the module's stored view on each get.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract;

@SuppressWarnings("unchecked")
public final class HomePageModuleProvideViewFactory
    implements Factory<GroupInfoContract.GroupInfoView> {
  private final HomePageModule module;

  public HomePageModuleProvideViewFactory(HomePageModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GroupInfoContract.GroupInfoView get() {
    // Fails with NullPointerException when the module holds a null view.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupInfoContract.GroupInfoView> create(HomePageModule module) {
    return new HomePageModuleProvideViewFactory(module);
  }
}
