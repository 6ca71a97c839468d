/*
 * Adapts SearchPageModule.provideRepository to a Factory. Each get fetches a recommend data source
 * from the provider and passes it to the module, which returns that source as the search model.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract;
import net.milalio.milalio.businese.feed.group.data.GroupRecommendDataSource;

@SuppressWarnings("unchecked")
public final class SearchPageModuleProvideRepositoryFactory
    implements Factory<GroupSearchContract.GroupSearchModel> {
  private final SearchPageModule module;

  /**
   * Queried once per get; this factory stores nothing.
   */
  private final Provider<GroupRecommendDataSource> provider;

  public SearchPageModuleProvideRepositoryFactory(
      SearchPageModule module, Provider<GroupRecommendDataSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public GroupSearchContract.GroupSearchModel get() {
    // Order of evaluation: provider.get runs first, then the module method. A null result from the
    // module throws NullPointerException carrying the message.
    return Preconditions.checkNotNull(
        module.provideRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupSearchContract.GroupSearchModel> create(
      SearchPageModule module, Provider<GroupRecommendDataSource> provider) {
    return new SearchPageModuleProvideRepositoryFactory(module, provider);
  }
}
