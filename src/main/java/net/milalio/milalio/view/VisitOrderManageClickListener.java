/*
 * Opens MyHelpListActivity from the tapped view's context. The intent carries no extras, so every
 * tap opens the same list of the user's help requests.
 */
package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.visit.MyHelpListActivity;

/**
 * Opens the management of the help requests the user published.
 */
class VisitOrderManageClickListener implements View.OnClickListener {

    private final VisitBlockView blockView;

    VisitOrderManageClickListener(VisitBlockView blockView) {
        this.blockView = blockView;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), MyHelpListActivity.class));
    }
}
