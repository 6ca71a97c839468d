/*
 * Creates a GroupJoinPresenter on every get() call, asking each provider for a fresh model and
 * view and passing them straight to the constructor; no members injection step follows. create is
 * a static shorthand for the constructor.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract.GroupOperateModel;
import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract.GroupOperateView;

public final class GroupJoinPresenterFactory implements Factory<GroupJoinPresenter> {
  private final Provider<GroupOperateModel> serviceProvider;
  private final Provider<GroupOperateView> viewProvider;

  public GroupJoinPresenterFactory(
      Provider<GroupOperateModel> serviceProvider, Provider<GroupOperateView> viewProvider) {
    // These null checks only run when assertions are enabled in the JVM.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public GroupJoinPresenter get() {
    return new GroupJoinPresenter(serviceProvider.get(), viewProvider.get());
  }

  public static Factory<GroupJoinPresenter> create(
      Provider<GroupOperateModel> serviceProvider, Provider<GroupOperateView> viewProvider) {
    return new GroupJoinPresenterFactory(serviceProvider, viewProvider);
  }
}
