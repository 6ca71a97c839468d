/*
 * Declares the activity-scoped intro page component, which depends on AppComponent and uses
 * IntroPageModule.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Component;

import net.milalio.milalio.businese.feed.group.GroupIntroPageActivity;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = IntroPageModule.class)
public interface IntroPageComponent {
    /**
     * The only method; it sets the intro activity's injected fields.
     */
    void inject(GroupIntroPageActivity activity);
}
