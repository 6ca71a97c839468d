/*
 * Declares the Dagger component that depends on AppComponent, uses DatabaseModule, carries
 * FragmentScope, and fills MineMainPresenter's BriteDatabase field through inject.
 */
package net.milalio.milalio.businese.mine.main.di;

import dagger.Component;

import net.milalio.milalio.businese.mine.db.DatabaseModule;
import net.milalio.milalio.businese.mine.main.MineMainPresenter;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;
import net.milalio.sdk.commonbusiness.di.scope.FragmentScope;

@Component(dependencies = AppComponent.class, modules = DatabaseModule.class)
@FragmentScope
public interface MineMainComponent {
    void inject(MineMainPresenter presenter);
}
