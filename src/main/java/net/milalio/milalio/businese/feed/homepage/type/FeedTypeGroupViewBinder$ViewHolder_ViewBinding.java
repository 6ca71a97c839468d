/*
 * Connects a FeedTypeGroupViewBinder.ViewHolder to its layout. The constructor looks up the team
 * icon, team name and member count views by id and stores them in the holder, failing if any is
 * absent or of another class. unbind drops the holder reference before nulling its fields, so a
 * second call throws IllegalStateException.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;

public class FeedTypeGroupViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeGroupViewBinder.ViewHolder holder;

  @UiThread
  public FeedTypeGroupViewBinder$ViewHolder_ViewBinding(FeedTypeGroupViewBinder.ViewHolder holder,
      View view) {
    this.holder = holder;

    holder.ivTeamIcon = Utils.findRequiredViewAsType(view, R.id.iv_team_icon, "field 'ivTeamIcon'", RichHeadImageView.class);
    holder.tvTeamName = Utils.findRequiredViewAsType(view, R.id.tv_team_name, "field 'tvTeamName'", TextView.class);
    holder.teamCount = Utils.findRequiredViewAsType(view, R.id.team_count, "field 'teamCount'", TextView.class);
  }

  @Override
  @CallSuper
 public void unbind() {
    FeedTypeGroupViewBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
   this.holder = null;

    holder.ivTeamIcon = null;
    holder.tvTeamName = null;
    holder.teamCount = null;
  }
}
