/*
 * Supplies the group name view held by IntroPageModule, asking the module through provideView each
 * time get() runs.
 */
package net.milalio.milalio.businese.feed.group.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.milalio.milalio.businese.feed.group.contract.GroupNameContract;

public final class PresenterFactory implements Factory<GroupNameContract.GroupNameView> {
  private final IntroPageModule module;

  public PresenterFactory(IntroPageModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GroupNameContract.GroupNameView get() {
    // A null view from the module stops injection with a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupNameContract.GroupNameView> create(IntroPageModule module) {
    return new PresenterFactory(module);
  }
}
