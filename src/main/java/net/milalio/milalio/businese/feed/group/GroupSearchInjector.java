/*
 * Dagger members injector for GroupSearchPageActivity: it keeps a provider of GroupSearchPresenter
 * and, on each injectMembers call, sets the activity's presenter field to whatever that provider's
 * get() returns.
 */
package net.milalio.milalio.businese.feed.group;

import javax.inject.Provider;

import dagger.MembersInjector;

import net.milalio.milalio.businese.feed.group.presenter.GroupSearchPresenter;

public final class GroupSearchInjector implements MembersInjector<GroupSearchPageActivity> {
	private final Provider<GroupSearchPresenter> provider;

	public GroupSearchInjector(Provider<GroupSearchPresenter> provider) {
		assert provider != null;
		this.provider = provider;
	}

	public static MembersInjector<GroupSearchPageActivity> create(Provider<GroupSearchPresenter> provider) {
		return new GroupSearchInjector(provider);
	}

	@Override
	public void injectMembers(GroupSearchPageActivity instance) {
		// A null activity is rejected with an explicit exception before the provider is asked for
		// anything at all.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenter = provider.get();
	}
}
