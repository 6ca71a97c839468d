package net.milalio.milalio.view;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

/**
 * Keeps the circle name on one line, ending in "..." when it does not fit, so it can slide onto the
 * title bar's one-line name.
 */
class CircleNameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CircleDetailsHeaderView headerView;

    CircleNameLayoutListener(CircleDetailsHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onGlobalLayout() {
        if (headerView.mCircleName.getLayout() != null && headerView.mCircleName.getLayout().getLineCount() > 1) {
            headerView.mCircleName.setSingleLine(true);
            headerView.mCircleName.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
