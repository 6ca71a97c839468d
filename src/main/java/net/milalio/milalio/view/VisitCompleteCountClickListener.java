/*
 * Opens the order list page from the tapped view's context. The intent carries no extras, so every
 * tap opens the same page on top of the activity that hosts the block.
 */
package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.visit.RecommendedOrderListActivity;

/**
 * Opens the list of visit orders.
 */
class VisitCompleteCountClickListener implements View.OnClickListener {

    private final VisitBlockView blockView;

    VisitCompleteCountClickListener(VisitBlockView blockView) {
        this.blockView = blockView;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), RecommendedOrderListActivity.class));
    }
}
