/*
 * Supplies the search page's dependencies. It returns the view passed at construction, exposes the
 * recommend data source as the search model, and supplies the network client from
 * RetrofitClient.getInstance.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Module;
import dagger.Provides;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract;
import net.milalio.milalio.businese.feed.group.data.GroupRecommendDataSource;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@Module
public class SearchPageModule {
    /**
     * Stored as given; a null view fails only when SearchPageModuleProvideViewFactory calls
     * provideView.
     */
    private GroupSearchContract.GroupSearchView view;

    public SearchPageModule(GroupSearchContract.GroupSearchView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GroupSearchContract.GroupSearchView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    GroupSearchContract.GroupSearchModel provideRepository(GroupRecommendDataSource recommend) {
        // The recommend source is the model itself, so GroupRecommendDataSource must implement
        // GroupSearchModel.
        return recommend;
    }

    @ActivityScope
    @Provides
    RetrofitClient provideApiService() {
        return RetrofitClient.getInstance();
    }
}
