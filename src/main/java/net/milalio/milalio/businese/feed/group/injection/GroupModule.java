/*
 * Dagger module for the member list page, holding the view passed in by the caller and binding the
 * member list model to GroupListDataSource.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Module;
import dagger.Provides;

import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract;
import net.milalio.milalio.businese.feed.group.data.GroupListDataSource;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@Module
public class GroupModule {

    /**
     * Set once in the constructor and returned as is by provideView.
     */
    private GroupMemberListContract.GroupMemberListView view;

    public GroupModule(GroupMemberListContract.GroupMemberListView view) {
        this.view = view;
    }

    @Provides
    @ActivityScope
    GroupMemberListContract.GroupMemberListView provideView() {
        return view;
    }

    @Provides
    @ActivityScope
    GroupMemberListContract.GroupMemberListModel provideRepository(GroupListDataSource repository) {
        return repository;
    }

    /**
     * The client comes from RetrofitClient.getInstance(); the activity scope keeps one result per
     * component instance.
     */
    @Provides
    @ActivityScope
    RetrofitClient provideNetworkClient() {
        return RetrofitClient.getInstance();
    }
}
