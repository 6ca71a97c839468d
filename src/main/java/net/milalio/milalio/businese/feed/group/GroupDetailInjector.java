/*
 * Dagger members injector for GroupDetailPageActivity: it keeps a provider of GroupJoinPresenter
 * and, on each injectMembers call, sets the activity's presenter field to whatever that provider's
 * get() returns.
 */
package net.milalio.milalio.businese.feed.group;

import javax.inject.Provider;

import dagger.MembersInjector;

import net.milalio.milalio.businese.feed.group.presenter.GroupJoinPresenter;

public final class GroupDetailInjector implements MembersInjector<GroupDetailPageActivity> {
	private final Provider<GroupJoinPresenter> provider;

	public GroupDetailInjector(Provider<GroupJoinPresenter> provider) {
		assert provider != null;
		this.provider = provider;
	}

	public static MembersInjector<GroupDetailPageActivity> create(Provider<GroupJoinPresenter> provider) {
		return new GroupDetailInjector(provider);
	}

	@Override
	public void injectMembers(GroupDetailPageActivity instance) {
		// A null activity is rejected with an explicit exception before the provider is asked for
		// anything.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenter = provider.get();
	}
}
