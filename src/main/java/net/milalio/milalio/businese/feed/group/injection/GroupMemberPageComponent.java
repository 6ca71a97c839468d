/*
 * Dagger component for the member page that, with the app component's bindings and GroupModule,
 * fills the injected fields of GroupMemberPageActivity through inject.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Component;

import net.milalio.milalio.businese.feed.group.GroupMemberPageActivity;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = GroupModule.class)
public interface GroupMemberPageComponent {
    void inject(GroupMemberPageActivity view);
}
