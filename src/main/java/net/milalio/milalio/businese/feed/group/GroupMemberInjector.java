/*
 * Dagger members injector for GroupMemberPageActivity: it keeps a provider of GroupListPresenter
 * and, on each injectMembers call, sets the activity's presenter field to whatever that provider's
 * get() returns.
 */
package net.milalio.milalio.businese.feed.group;

import javax.inject.Provider;

import dagger.MembersInjector;

import net.milalio.milalio.businese.feed.group.presenter.GroupListPresenter;

public final class GroupMemberInjector implements MembersInjector<GroupMemberPageActivity> {
	private final Provider<GroupListPresenter> provider;

	public GroupMemberInjector(Provider<GroupListPresenter> provider) {
		assert provider != null;
		this.provider = provider;
	}

	public static MembersInjector<GroupMemberPageActivity> create(Provider<GroupListPresenter> provider) {
		return new GroupMemberInjector(provider);
	}

	@Override
	public void injectMembers(GroupMemberPageActivity instance) {
		// A null activity is rejected with an explicit exception before the provider is asked for
		// anything.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenter = provider.get();
	}
}
