/*
 * Connects GroupMemberPageActivity to its layout: it finds tv_search and rv_member in the source
 * view and assigns them to the activity's fields. It fails with an error naming the field when a
 * view is missing or of the wrong type. It routes clicks on the search view to toSearch. unbind
 * clears the fields and the click listener and throws on a second call.
 */
package net.milalio.milalio.businese.feed.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.RefreshView;

public class GroupMemberPageActivity_ViewBinding implements Unbinder {
  private GroupMemberPageActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field is cleared.
   */
  private View searchView;

  @UiThread
  public GroupMemberPageActivity_ViewBinding(final GroupMemberPageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'toSearch'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    searchView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap calls
    // toSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toSearch(clickedView);
      }
    });
    target.rv_member = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rv_member'", RefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.tv_search = null;
    target.rv_member = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
