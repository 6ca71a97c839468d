/*
 * Resolves the member list model by first getting a GroupListDataSource from its provider and then
 * passing it through GroupModule.provideRepository, which returns it unchanged as the model
 * interface. Each get() repeats both steps.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract;
import net.milalio.milalio.businese.feed.group.data.GroupListDataSource;

public final class GroupRepositoryFactory implements Factory<GroupMemberListContract.GroupMemberListModel> {
  private final GroupModule module;

  private final Provider<GroupListDataSource> provider;

  public GroupRepositoryFactory(GroupModule module, Provider<GroupListDataSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public GroupMemberListContract.GroupMemberListModel get() {
    // The provider is asked before the module method runs; if the module returned null,
    // checkNotNull throws a NullPointerException rather than handing null on.
    return Preconditions.checkNotNull(
        module.provideRepository(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupMemberListContract.GroupMemberListModel> create(GroupModule module,
                                                                             Provider<GroupListDataSource> provider) {

    return new GroupRepositoryFactory(module, provider);
  }
}
