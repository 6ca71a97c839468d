/*
 * Adapts SearchPageModule.provideView to a Factory, returning the module's stored view on every
 * get.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract;

@SuppressWarnings("unchecked")
public final class SearchPageModuleProvideViewFactory
    implements Factory<GroupSearchContract.GroupSearchView> {
  private final SearchPageModule module;

  public SearchPageModuleProvideViewFactory(SearchPageModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GroupSearchContract.GroupSearchView get() {
    // Throws NullPointerException with the message when the module was built with a null view.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupSearchContract.GroupSearchView> create(SearchPageModule module) {
    return new SearchPageModuleProvideViewFactory(module);
  }
}
