/*
 * Assigns the BriteDatabase from a Provider to MineMainPresenter's database field, calling
 * provider.get() on each injection; the component passes a DoubleCheck-wrapped provider, so one
 * component hands out one instance.
 */
package net.milalio.milalio.businese.mine.main;

import com.squareup.sqlbrite2.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineMainPresenter_MembersInjector implements MembersInjector<MineMainPresenter> {
    private final Provider<BriteDatabase> provider;

    public MineMainPresenter_MembersInjector(Provider<BriteDatabase> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(MineMainPresenter instance) {
        // A null presenter fails with NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.database = provider.get();
        }
    }

    public static MembersInjector<MineMainPresenter> create(Provider<BriteDatabase> provider) {
        return new MineMainPresenter_MembersInjector(provider);
    }
}
