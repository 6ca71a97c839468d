/*
 * Dagger members injector for GroupHomePageActivity: it keeps a provider of GroupDetailPresenter
 * and, on each injectMembers call, sets the activity's presenter field to whatever that provider's
 * get() returns.
 */
package net.milalio.milalio.businese.feed.group;

import javax.inject.Provider;

import dagger.MembersInjector;

import net.milalio.milalio.businese.feed.group.presenter.GroupDetailPresenter;

public final class GroupHomeInjector implements MembersInjector<GroupHomePageActivity> {
	private final Provider<GroupDetailPresenter> provider;

	public GroupHomeInjector(Provider<GroupDetailPresenter> provider) {
		assert provider != null;
		this.provider = provider;
	}

	public static MembersInjector<GroupHomePageActivity> create(Provider<GroupDetailPresenter> provider) {
		return new GroupHomeInjector(provider);
	}

	@Override
	public void injectMembers(GroupHomePageActivity instance) {
		// A null activity is rejected with an explicit exception before the provider is asked for
		// anything.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenter = provider.get();
	}
}
