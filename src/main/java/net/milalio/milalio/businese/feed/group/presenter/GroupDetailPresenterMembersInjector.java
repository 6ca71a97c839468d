/*
 * Fills the application field of an already constructed GroupDetailPresenter from a provider, so
 * callers construct first and inject second; the provider is queried again on every injection.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupDetailPresenterMembersInjector 
    implements MembersInjector<GroupDetailPresenter> {
  private final Provider<Application> applicationProvider;

  public GroupDetailPresenterMembersInjector(
      Provider<Application> applicationProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<GroupDetailPresenter> create(
      Provider<Application> applicationProvider) {
    return new GroupDetailPresenterMembersInjector(
        applicationProvider);
  }


  @Override
  public void injectMembers(GroupDetailPresenter instance) {
    // A null target is rejected up front with a NullPointerException instead of failing on the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.application = applicationProvider.get();
  }

}
