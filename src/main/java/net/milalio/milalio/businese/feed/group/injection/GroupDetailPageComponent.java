/*
 * Declares the activity-scoped detail page component, which depends on AppComponent and uses
 * DetailPageModule.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Component;

import net.milalio.milalio.businese.feed.group.GroupDetailPageActivity;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = DetailPageModule.class)
public interface GroupDetailPageComponent {
    /**
     * The only entry point; it fills the activity's injected fields.
     */
    void inject(GroupDetailPageActivity activity);
}
