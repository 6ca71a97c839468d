/*
 * Opens the matched-request page and passes it, under BUNDLE_DATA, the number shown in the block's
 * left text view.
 */
package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.visit.RecommendMatchingOrderActivity;

/**
 * Opens the requests matched to the doctor that wait for an answer, titled with their count.
 */
class VisitWaitHandleClickListener implements View.OnClickListener {

    private final VisitBlockView blockView;

    VisitWaitHandleClickListener(VisitBlockView blockView) {
        this.blockView = blockView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), RecommendMatchingOrderActivity.class);
        int count = 0;
        try {
            // The count is parsed from the displayed text, so anything that is not a plain
            // integer, such as empty text or "12+", gives 0.
            count = Integer.parseInt(blockView.tv_left.getText().toString());
        } catch (NumberFormatException e) {
            count = 0;
        }
        intent.putExtra("BUNDLE_DATA", count);
        v.getContext().startActivity(intent);
    }
}
