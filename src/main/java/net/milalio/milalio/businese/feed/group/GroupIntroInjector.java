/*
 * Dagger members injector for GroupIntroPageActivity: it keeps a provider of GroupSavePresenter
 * and, on each injectMembers call, sets the activity's presenter field to whatever that provider's
 * get() returns.
 */
package net.milalio.milalio.businese.feed.group;

import javax.inject.Provider;

import dagger.MembersInjector;

import net.milalio.milalio.businese.feed.group.presenter.GroupSavePresenter;

public final class GroupIntroInjector implements MembersInjector<GroupIntroPageActivity> {
	private final Provider<GroupSavePresenter> provider;

	public GroupIntroInjector(Provider<GroupSavePresenter> provider) {
		assert provider != null;
		this.provider = provider;
	}

	public static MembersInjector<GroupIntroPageActivity> create(Provider<GroupSavePresenter> provider) {
		return new GroupIntroInjector(provider);
	}

	@Override
	public void injectMembers(GroupIntroPageActivity instance) {
		// A null activity is rejected with an explicit exception before the provider is asked for
		// anything.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenter = provider.get();
	}
}
