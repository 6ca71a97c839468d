package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens the home page of the organization that published the help request (the view's tag).
 */
class HeadClickListener implements View.OnClickListener {

    private final HelpTitleView titleView;

    HeadClickListener(HelpTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        HelpEntity help = (HelpEntity) v.getTag();
        if (help != null && help.getOrgan() != null) {
            ActivityNavigator.startUserHome(titleView.getContext(), help.getOrgan());
        }
    }
}
