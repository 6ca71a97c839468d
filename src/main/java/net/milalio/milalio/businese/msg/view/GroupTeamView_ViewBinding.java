/*
 * Assigns GroupTeamView's three child fields by resource id from the source view, failing with an
 * exception if a child is absent or of the wrong class, and nulls them again on unbind. No
 * listeners are attached, so unbind only clears fields; a second unbind throws because the stored
 * target is already null.
 */
package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class GroupTeamView_ViewBinding implements Unbinder {
    private GroupTeamView target;

    @UiThread
    public GroupTeamView_ViewBinding(GroupTeamView target, View source) {
        this.target = target;

        target.ivTeamIcon = Utils.findRequiredViewAsType(source, R.id.iv_team_icon, "field 'ivTeamIcon'", ImageView.class);
        target.tvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'tvTeamName'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupTeamView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTeamIcon = null;
        target.tvTeamName = null;
        target.tvCount = null;
    }
}
