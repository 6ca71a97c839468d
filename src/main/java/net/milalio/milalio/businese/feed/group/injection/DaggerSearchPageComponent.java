/*
 * Builds the object graph for the group search activity. A cached network client feeds the
 * recommend data source, the module exposes that source as the search model, and the model plus
 * the module's view make the search presenter injected into the activity. The builder must receive
 * SearchPageModule and the app component before build; initialize wires each provider from the
 * earlier ones.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.GroupSearchInjector;
import net.milalio.milalio.businese.feed.group.GroupSearchPageActivity;
import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract;
import net.milalio.milalio.businese.feed.group.data.GroupRecommendDataSource;
import net.milalio.milalio.businese.feed.group.data.GroupRecommendDataSourceFactory;
import net.milalio.milalio.businese.feed.group.presenter.GroupPresenterFactory;
import net.milalio.milalio.businese.feed.group.presenter.GroupSearchPresenter;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;

@SuppressWarnings("unchecked")
public final class DaggerSearchPageComponent implements GroupSearchPageComponent {
  private Provider<RetrofitClient> apiService;
  private Provider<GroupRecommendDataSource> presenter;
  private Provider<GroupSearchContract.GroupSearchModel> repository;
  private Provider<GroupSearchContract.GroupSearchView> view;
  private Provider<GroupSearchPresenter> pagePresenter;
  private MembersInjector<GroupSearchPageActivity> membersInjector;

  private DaggerSearchPageComponent(Builder builder) {
    // Only checked with Java assertions enabled; the constructor is private and called from build.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck caches the first client from the module for the life of this component.
    this.apiService =
        dagger.internal.DoubleCheck.provider(SearchPageModuleProvideApiServiceFactory.create(builder.module));

    // Not cached by the component; the cached repository requests it once, when first built.
    this.presenter = GroupRecommendDataSourceFactory.create(apiService);

    // Must follow the data source assignment, since the factory captures that provider now.
    this.repository =
        dagger.internal.DoubleCheck.provider(SearchPageModuleProvideRepositoryFactory.create(builder.module, presenter));

    this.view =
        dagger.internal.DoubleCheck.provider(SearchPageModuleProvideViewFactory.create(builder.module));

    // The presenter is not cached, so each get builds a new one from the same cached repository
    // and view.
    this.pagePresenter = GroupPresenterFactory.create(repository, view);

    this.membersInjector = GroupSearchInjector.create(pagePresenter);
  }

  @Override
  public void inject(GroupSearchPageActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SearchPageModule module;
    private AppComponent appComponent;

    private Builder() {}

    public GroupSearchPageComponent build() {
      // Checked before appComponent, so the message names SearchPageModule when both are missing.
      if (module == null) {
        throw new IllegalStateException(SearchPageModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchPageComponent(this);
    }

    /**
     * Despite its name, this only records the module; null throws NullPointerException at once.
     */
    public Builder initialize(SearchPageModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
