/*
 * Builds the object graph for the group detail activity. A network client feeds a data source, the
 * data source becomes the operate model, and that model plus the module's view make the join
 * presenter that is set into the activity. The builder needs both the module and the app component
 * before build. Then initialize wires the providers in dependency order, and inject hands the
 * activity to the resulting members injector.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.GroupDetailInjector;
import net.milalio.milalio.businese.feed.group.GroupDetailPageActivity;
import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract;
import net.milalio.milalio.businese.feed.group.data.GroupFeedDataSource;
import net.milalio.milalio.businese.feed.group.data.GroupSourceFactory;
import net.milalio.milalio.businese.feed.group.presenter.GroupJoinPresenter;
import net.milalio.milalio.businese.feed.group.presenter.GroupJoinPresenterFactory;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;

@SuppressWarnings("unchecked")
public final class DaggerGroupDetailPageComponent implements GroupDetailPageComponent {
  private Provider<RetrofitClient> apiService;
  private Provider<GroupFeedDataSource> presenter;
  private Provider<GroupOperateContract.GroupOperateModel> repository;
  private Provider<GroupOperateContract.GroupOperateView> view;
  private Provider<GroupJoinPresenter> pagePresenter;
  private MembersInjector<GroupDetailPageActivity> membersInjector;

  private DaggerGroupDetailPageComponent(Builder builder) {
    // This check runs only when Java assertions are enabled; the private constructor is reached
    // only from Builder.build.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field is passed to a later factory, so this order matters: moving an assignment below its
   * user would hand that factory a null provider.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck calls the module once, on first get, and reuses that client for the life of this
    // component.
    this.apiService =
        dagger.internal.DoubleCheck.provider(DetailPageModuleProvideApiServiceFactory.create(builder.module));

    // This provider is not wrapped in DoubleCheck. Within this component its only consumer is the
    // cached repository, so it is asked for once, when the repository is first built.
    this.presenter = GroupSourceFactory.create(apiService);

    this.repository =
        dagger.internal.DoubleCheck.provider(DetailPageModuleProvideRepositoryFactory.create(builder.module, presenter));

    this.view =
        dagger.internal.DoubleCheck.provider(DetailPageModuleProvideViewFactory.create(builder.module));

    // Not cached here: each get on pagePresenter asks the factory again, while repository and view
    // stay the same instances.
    this.pagePresenter = GroupJoinPresenterFactory.create(repository, view);

    this.membersInjector = GroupDetailInjector.create(pagePresenter);
  }

  @Override
  public void inject(GroupDetailPageActivity activity) {
    // Wiring creates no objects; the chain is walked only when the injector asks its providers for
    // values.
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private DetailPageModule module;
    private AppComponent appComponent;

    private Builder() {}

    public GroupDetailPageComponent build() {
      // When neither value is set, the module is checked first, so the message names
      // DetailPageModule's canonical class name.
      if (module == null) {
        throw new IllegalStateException(DetailPageModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGroupDetailPageComponent(this);
    }

    /**
     * Despite its name, this only stores the module; a null throws NullPointerException here
     * rather than later at build.
     */
    public Builder initialize(DetailPageModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
