/*
 * Builds GroupSearchPresenter instances for Dagger by taking a model and a view from two injected
 * providers each time a presenter is requested. create() is the static entry point that wraps the
 * providers in a new factory.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import javax.inject.Provider;

import dagger.internal.Factory;

import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract.GroupSearchModel;
import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract.GroupSearchView;

public final class GroupPresenterFactory implements Factory<GroupSearchPresenter> {
  private final Provider<GroupSearchModel> repositoryProvider;

  private final Provider<GroupSearchView> viewProvider;

  public GroupPresenterFactory(
      Provider<GroupSearchModel> repositoryProvider,
      Provider<GroupSearchView> viewProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise the providers are
    // stored without any check.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public GroupSearchPresenter get() {
    return newInstance();
  }

  /**
   * Nothing is cached: each call asks both providers again and returns a new presenter, and get()
   * goes through the same path.
   */
  public GroupSearchPresenter newInstance() {
    return new GroupSearchPresenter(repositoryProvider.get(), viewProvider.get());
  }

  public static Factory<GroupSearchPresenter> create(
      Provider<GroupSearchModel> repositoryProvider,
      Provider<GroupSearchView> viewProvider) {
    return new GroupPresenterFactory(repositoryProvider, viewProvider);
  }
}
