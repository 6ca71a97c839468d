/*
 * Supplies the member list view kept in GroupModule to whatever asks for it, going back to the
 * module on each get().
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract;

public final class GroupViewFactory implements Factory<GroupMemberListContract.GroupMemberListView> {
  private final GroupModule module;

  public GroupViewFactory(GroupModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GroupMemberListContract.GroupMemberListView get() {
    // Guards against a null view: if the module was built with null, this throws with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupMemberListContract.GroupMemberListView> create(GroupModule module) {
    return new GroupViewFactory(module);
  }
}
