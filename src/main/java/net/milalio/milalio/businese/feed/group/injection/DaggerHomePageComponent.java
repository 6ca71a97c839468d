/*
 * Builds the object graph for the group home activity. It differs from the other page components
 * by taking the Application from the app component and passing it through a members injector into
 * the detail presenter. The network client, the data-source-backed info model and the module's
 * view are cached per component; the presenter is rebuilt from them on each request. Builder.build
 * requires both the module and the app component, and initialize must run before inject.
 */
package net.milalio.milalio.businese.feed.group.injection;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.GroupHomeInjector;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract;
import net.milalio.milalio.businese.feed.group.data.GroupApiDataSource;
import net.milalio.milalio.businese.feed.group.data.GroupApiDataSourceFactory;
import net.milalio.milalio.businese.feed.group.presenter.GroupDetailPresenter;
import net.milalio.milalio.businese.feed.group.presenter.GroupDetailPresenterFactory;
import net.milalio.milalio.businese.feed.group.presenter.GroupDetailPresenterMembersInjector;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;

@SuppressWarnings("unchecked")
public final class DaggerHomePageComponent implements HomePageComponent {
  private Provider<RetrofitClient> apiService;
  private Provider<GroupApiDataSource> homePresenter;
  private Provider<GroupInfoContract.GroupInfoModel> repository;
  private Provider<GroupInfoContract.GroupInfoView> view;
  private Provider<GroupDetailPresenter> pagePresenter;
  private MembersInjector<GroupHomePageActivity> membersInjector;
  private Provider<Application> application;
  /**
   * Injects the Application into a GroupDetailPresenter after construction; it is handed to the
   * presenter factory below.
   */
  private MembersInjector<GroupDetailPresenter> presenter;

  private DaggerHomePageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Reads builder.appComponent when initialize runs, so the builder must already hold the app
    // component, which build guarantees.
    this.application = new Factory<Application>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Application get() {
        // The app component is asked on every get, with nothing cached. A null Application throws
        // NullPointerException with this message instead of reaching the presenter.
        return Preconditions.checkNotNull(
            appComponent.application(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Must follow the application assignment, since the injector captures that provider.
    this.presenter=GroupDetailPresenterMembersInjector.create(application);

    this.apiService =
        dagger.internal.DoubleCheck.provider(HomePageModuleProvideApiServiceFactory.create(builder.module));

    // Not cached by this component; the cached repository requests it once, on its first get.
    this.homePresenter = GroupApiDataSourceFactory.create(apiService);

    this.repository =
        dagger.internal.DoubleCheck.provider(HomePageModuleProvideRepositoryFactory.create(builder.module, homePresenter));

    this.view =
        dagger.internal.DoubleCheck.provider(HomePageModuleProvideViewFactory.create(builder.module));

    // Takes three inputs, so presenter, repository and view must all be assigned above this line.
    this.pagePresenter = GroupDetailPresenterFactory.create(presenter,repository, view);

    this.membersInjector = GroupHomeInjector.create(pagePresenter);
  }

  @Override
  public void inject(GroupHomePageActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private HomePageModule module;
    private AppComponent appComponent;

    private Builder() {}

    public HomePageComponent build() {
      if (module == null) {
        // Checked before appComponent, so a builder missing both reports HomePageModule first.
        throw new IllegalStateException(HomePageModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHomePageComponent(this);
    }

    /**
     * A null module throws NullPointerException immediately; the builder keeps only the last
     * module passed.
     */
    public Builder homePageModule(HomePageModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
