/*
 * Builds GroupDetailPresenter instances on request: get() pulls a fresh model and view from the
 * two providers and passes them to the constructor. It then hands the new object to the members
 * injector, so its injectable fields are filled before it is returned. The providers and injector
 * are fixed at construction, and create is a static shorthand for the constructor.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract.GroupInfoModel;
import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract.GroupInfoView;

public final class GroupDetailPresenterFactory implements Factory<GroupDetailPresenter> {
  private final MembersInjector<GroupDetailPresenter> membersInjector;
  private final Provider<GroupInfoModel> serviceProvider;
  private final Provider<GroupInfoView> viewProvider;

  public GroupDetailPresenterFactory(
      MembersInjector<GroupDetailPresenter> membersInjector,
      Provider<GroupInfoModel> serviceProvider,
      Provider<GroupInfoView> viewProvider) {
    // The asserts reject null collaborators only when the JVM runs with assertions enabled;
    // otherwise a null is stored and fails later inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public GroupDetailPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new GroupDetailPresenter(serviceProvider.get(), viewProvider.get()));
  }

  public static Factory<GroupDetailPresenter> create(
      MembersInjector<GroupDetailPresenter> membersInjector,
      Provider<GroupInfoModel> serviceProvider,
      Provider<GroupInfoView> viewProvider) {
    return new GroupDetailPresenterFactory(membersInjector, serviceProvider, viewProvider);
  }
}
