/*
 * Produces the group name model by pulling a GroupSearchDataSource from its provider and passing
 * it to IntroPageModule.provideRepository, whose return value is handed out after a null check.
 * Nothing is cached, so both steps run again on every get().
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupNameContract;
import net.milalio.milalio.businese.feed.group.data.GroupSearchDataSource;

public final class RepositoryFactory implements Factory<GroupNameContract.GroupNameModel> {
  private final IntroPageModule module;

  private final Provider<GroupSearchDataSource> provider;

  /**
   * Both arguments are checked for null only when the JVM has assertions enabled.
   */
  public RepositoryFactory(IntroPageModule module, Provider<GroupSearchDataSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public GroupNameContract.GroupNameModel get() {
    return Preconditions.checkNotNull(
        module.provideRepository(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupNameContract.GroupNameModel> create(IntroPageModule module,
                                                                 Provider<GroupSearchDataSource> provider) {

    return new RepositoryFactory(module, provider);
  }
}
