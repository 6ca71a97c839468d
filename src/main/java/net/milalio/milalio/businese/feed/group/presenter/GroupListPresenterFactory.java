/*
 * Creates a new GroupListPresenter on each get() call from a fresh model and view obtained from
 * the two providers; nothing is cached, so every call yields a separate presenter. create wraps
 * the constructor as a static factory method.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract.GroupMemberListModel;
import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract.GroupMemberListView;

public final class GroupListPresenterFactory implements Factory<GroupListPresenter> {
  private final Provider<GroupMemberListModel> serviceProvider;
  private final Provider<GroupMemberListView> viewProvider;

  public GroupListPresenterFactory(
      Provider<GroupMemberListModel> serviceProvider,
      Provider<GroupMemberListView> viewProvider) {
    // A null provider is caught here only when assertions are enabled; otherwise it surfaces as a
    // NullPointerException on the first get().
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public GroupListPresenter get() {
    return new GroupListPresenter(serviceProvider.get(), viewProvider.get());
  }

  public static Factory<GroupListPresenter> create(
      Provider<GroupMemberListModel> serviceProvider,
      Provider<GroupMemberListView> viewProvider) {
    return new GroupListPresenterFactory(serviceProvider, viewProvider);
  }
}
