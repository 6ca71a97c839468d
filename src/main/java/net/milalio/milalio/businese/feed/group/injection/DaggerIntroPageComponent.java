/*
 * Builds the object graph for the group intro activity. A cached network client feeds the search
 * data source, which the module turns into the name model, and that model with the module's view
 * makes the save presenter injected into the activity. The builder must hold both the module and
 * the app component before build; initialize then wires each provider from the ones before it.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.businese.feed.group.GroupIntroInjector;
import net.milalio.milalio.businese.feed.group.GroupIntroPageActivity;
import net.milalio.milalio.businese.feed.group.contract.GroupNameContract;
import net.milalio.milalio.businese.feed.group.data.GroupSearchDataSource;
import net.milalio.milalio.businese.feed.group.data.GroupSearchDataSourceFactory;
import net.milalio.milalio.businese.feed.group.presenter.GroupSavePresenter;
import net.milalio.milalio.businese.feed.group.presenter.GroupSavePresenterFactory;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;

@SuppressWarnings("unchecked")
public final class DaggerIntroPageComponent implements IntroPageComponent {
  private Provider<RetrofitClient> apiService;
  private Provider<GroupSearchDataSource> presenter;
  private Provider<GroupNameContract.GroupNameModel> repository;
  private Provider<GroupNameContract.GroupNameView> view;
  private Provider<GroupSavePresenter> pagePresenter;
  private MembersInjector<GroupIntroPageActivity> membersInjector;

  private DaggerIntroPageComponent(Builder builder) {
    // Active only with Java assertions enabled; build never passes null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first client it gets, so every later request in this component shares
    // it.
    this.apiService =
        dagger.internal.DoubleCheck.provider(NetworkClientFactory.create(builder.module));

    // Not wrapped in DoubleCheck; its only use here is building the cached repository, which reads
    // it once.
    this.presenter = GroupSearchDataSourceFactory.create(apiService);

    this.repository = dagger.internal.DoubleCheck.provider(RepositoryFactory.create(builder.module, presenter));

    // The view provider comes from PresenterFactory applied to the module, then cached like the
    // repository.
    this.view = dagger.internal.DoubleCheck.provider(PresenterFactory.create(builder.module));

    // Needs repository and view, so both assignments must stay above this line.
    this.pagePresenter = GroupSavePresenterFactory.create(repository, view);

    this.membersInjector = GroupIntroInjector.create(pagePresenter);
  }

  @Override
  public void inject(GroupIntroPageActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private IntroPageModule module;
    private AppComponent appComponent;

    private Builder() {}

    public IntroPageComponent build() {
      // The module is checked first; with neither value set, the message names IntroPageModule.
      if (module == null) {
        throw new IllegalStateException(IntroPageModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIntroPageComponent(this);
    }

    /**
     * Only stores the module, despite the name; null is rejected at once with
     * NullPointerException.
     */
    public Builder initialize(IntroPageModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
