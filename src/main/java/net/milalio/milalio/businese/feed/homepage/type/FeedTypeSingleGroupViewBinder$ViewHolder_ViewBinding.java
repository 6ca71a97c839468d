/*
 * Generated ButterKnife binding for the discussion-group feed ViewHolder. The constructor assigns
 * the name, description, icon and divider views by id from the source view, and unbind clears them
 * after dropping its target. A second unbind throws IllegalStateException because target is
 * already null.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeSingleGroupViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeSingleGroupViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeSingleGroupViewBinder$ViewHolder_ViewBinding(
      FeedTypeSingleGroupViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mTvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'mTvCommunityName'", TextView.class);
    target.mTvCommunityDesc = Utils.findRequiredViewAsType(source, R.id.tv_community_desc, "field 'mTvCommunityDesc'", TextView.class);
    target.ivTeamIcon = Utils.findRequiredViewAsType(source, R.id.iv_team_icon, "field 'ivTeamIcon'", ImageView.class);
    // The divider is bound as a plain View with no type check, since the code uses only its
    // visibility.
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeSingleGroupViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommunityName = null;
    target.mTvCommunityDesc = null;
    target.ivTeamIcon = null;
    target.lineView = null;
  }
}
