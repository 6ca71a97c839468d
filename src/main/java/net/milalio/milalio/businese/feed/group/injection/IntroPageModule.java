/*
 * Supplies the intro page's dependencies. It returns the view passed at construction, exposes the
 * search data source as the name model, and supplies the network client from
 * RetrofitClient.getInstance.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.Module;
import dagger.Provides;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.contract.GroupNameContract;
import net.milalio.milalio.businese.feed.group.data.GroupSearchDataSource;
import net.milalio.sdk.commonbusiness.di.scope.ActivityScope;

@Module
public class IntroPageModule {
    /**
     * Held unchanged; the module does not check it for null.
     */
    private GroupNameContract.GroupNameView view;

    public IntroPageModule(GroupNameContract.GroupNameView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GroupNameContract.GroupNameView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    GroupNameContract.GroupNameModel provideRepository(GroupSearchDataSource presenter) {
        // Returns the data source as the model, so GroupSearchDataSource must implement
        // GroupNameModel.
        return presenter;
    }

    @ActivityScope
    @Provides
    RetrofitClient provideApiService() {
        return RetrofitClient.getInstance();
    }

}
