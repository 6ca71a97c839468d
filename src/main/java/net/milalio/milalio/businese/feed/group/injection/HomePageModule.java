/*
 * Supplies the home page's dependencies. It returns the view given to its constructor, exposes the
 * API data source as the info model, and supplies the network client from
 * RetrofitClient.getInstance.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Module;
import dagger.Provides;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract;
import net.milalio.milalio.businese.feed.group.data.GroupApiDataSource;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@Module
public class HomePageModule {
    /**
     * Kept as passed; a null view is caught only later, when the view factory runs.
     */
    private GroupInfoContract.GroupInfoView view;

    public HomePageModule(GroupInfoContract.GroupInfoView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GroupInfoContract.GroupInfoView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    GroupInfoContract.GroupInfoModel provideRepository(GroupApiDataSource apiService) {
        // The data source is returned as the model itself, so GroupApiDataSource must implement
        // GroupInfoModel.
        return apiService;
    }

    @ActivityScope
    @Provides
    RetrofitClient provideApiService() {
        return RetrofitClient.getInstance();
    }
}
