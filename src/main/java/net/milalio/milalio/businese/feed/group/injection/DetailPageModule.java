/*
 * Supplies the detail page's dependencies. It returns the view given to its constructor, exposes
 * the feed data source as the operate model, and supplies the network client from
 * RetrofitClient.getInstance.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Module;
import dagger.Provides;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract;
import net.milalio.milalio.businese.feed.group.data.GroupFeedDataSource;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@Module
public class DetailPageModule {
    /**
     * Stored as given; a null view passes here but fails when the view factory calls provideView.
     */
    private GroupOperateContract.GroupOperateView view;

    public DetailPageModule(GroupOperateContract.GroupOperateView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GroupOperateContract.GroupOperateView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    GroupOperateContract.GroupOperateModel provideRepository(GroupFeedDataSource presenter) {
        // Returns the data source itself, so GroupFeedDataSource must implement GroupOperateModel
        // for this to compile.
        return presenter;
    }

    @ActivityScope
    @Provides
    RetrofitClient provideApiService() {
        return RetrofitClient.getInstance();
    }
}
