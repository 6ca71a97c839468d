/*
 * Supplies GroupSavePresenter instances, building a fresh one on each get() from the model and
 * view that the two providers return at that moment. create offers the same construction as a
 * static method.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupNameContract.GroupNameModel;
import net.milalio.milalio.businese.feed.group.contract.GroupNameContract.GroupNameView;

public final class GroupSavePresenterFactory implements Factory<GroupSavePresenter> {
  private final Provider<GroupNameModel> serviceProvider;
  private final Provider<GroupNameView> viewProvider;

  public GroupSavePresenterFactory(
      Provider<GroupNameModel> serviceProvider, Provider<GroupNameView> viewProvider) {
    // The assert checks run only when the JVM has assertions enabled, so without them a null
    // provider is accepted here.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public GroupSavePresenter get() {
    return new GroupSavePresenter(serviceProvider.get(), viewProvider.get());
  }

  public static Factory<GroupSavePresenter> create(
      Provider<GroupNameModel> serviceProvider, Provider<GroupNameView> viewProvider) {
    return new GroupSavePresenterFactory(serviceProvider, viewProvider);
  }
}
