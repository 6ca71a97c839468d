/*
 * Dagger component for the search page; using the app component's bindings plus SearchPageModule,
 * its inject method fills the injected fields of GroupSearchPageActivity.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Component;

import net.milalio.milalio.businese.feed.group.GroupSearchPageActivity;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = SearchPageModule.class)
public interface GroupSearchPageComponent {
    void inject(GroupSearchPageActivity view);
}
