/*
 * Declares the activity-scoped home page component, built over AppComponent and HomePageModule.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Component;

import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = HomePageModule.class)
public interface HomePageComponent {
    /**
     * The single method; it injects the home activity's fields.
     */
    void inject(GroupHomePageActivity activity);
}
