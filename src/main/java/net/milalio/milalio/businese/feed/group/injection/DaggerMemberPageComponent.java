/*
 * Builds the object graph for the group member activity. A cached network client feeds the list
 * data source, which the module exposes as the member list model, and that model with the module's
 * view makes the list presenter injected into the activity. The builder must be given GroupModule
 * and the app component before build; initialize links the providers in order, and inject runs the
 * final members injector.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.GroupMemberInjector;
import net.milalio.milalio.businese.feed.group.GroupMemberPageActivity;
import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract;
import net.milalio.milalio.businese.feed.group.data.GroupListDataSource;
import net.milalio.milalio.businese.feed.group.data.GroupListDataSourceFactory;
import net.milalio.milalio.businese.feed.group.presenter.GroupListPresenter;
import net.milalio.milalio.businese.feed.group.presenter.GroupListPresenterFactory;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;

@SuppressWarnings("unchecked")
public final class DaggerMemberPageComponent implements GroupMemberPageComponent {
  private Provider<RetrofitClient> apiService;
  private Provider<GroupListDataSource> presenter;
  private Provider<GroupMemberListContract.GroupMemberListModel> repository;
  private Provider<GroupMemberListContract.GroupMemberListView> view;
  private Provider<GroupListPresenter> pagePresenter;
  private MembersInjector<GroupMemberPageActivity> membersInjector;

  private DaggerMemberPageComponent(Builder builder) {
    // Evaluated only when Java assertions are on; Builder.build is the sole caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Wrapped in DoubleCheck, so the factory runs once and its client is reused for this
    // component's lifetime.
    this.apiService =
        dagger.internal.DoubleCheck.provider(GroupNetworkClientFactory.create(builder.module));

    // The component does not cache this one, but the cached repository below reads it only once.
    this.presenter = GroupListDataSourceFactory.create(apiService);

    this.repository =
        dagger.internal.DoubleCheck.provider(GroupRepositoryFactory.create(builder.module, presenter));

    // The view is cached too, so every presenter built here shares the same view instance.
    this.view = dagger.internal.DoubleCheck.provider(GroupViewFactory.create(builder.module));

    // Rebuilt on each get because it is not wrapped; its two inputs are the cached providers
    // above.
    this.pagePresenter = GroupListPresenterFactory.create(repository, view);

    this.membersInjector = GroupMemberInjector.create(pagePresenter);
  }

  @Override
  public void inject(GroupMemberPageActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private GroupModule module;
    private AppComponent appComponent;

    private Builder() {}

    public GroupMemberPageComponent build() {
      // The module check comes first, so with nothing set the error names GroupModule.
      if (module == null) {
        throw new IllegalStateException(GroupModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMemberPageComponent(this);
    }

    /**
     * Stores the module only; a null argument fails here with NullPointerException.
     */
    public Builder initialize(GroupModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
