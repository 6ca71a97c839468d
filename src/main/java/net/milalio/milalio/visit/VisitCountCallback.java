package net.milalio.milalio.visit;

import android.view.View;

import net.milalio.milalio.entity.VisitCountEntity;

/**
 * The visit counts arrived: the visit block shows them (show: the first load, which also makes
 * the block visible); the pull-down spinner stops.
 */
class VisitCountCallback extends NetFactory<VisitCountEntity> {

    private final DocHomeFragment fragment;
    private final boolean show;

    VisitCountCallback(DocHomeFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    protected void onSuccess(VisitCountEntity data) {
        if (fragment.isActDestroyed() || data == null) {
            return;
        }
        fragment.visitCount = data;
        fragment.visitBlock.setData(data);
        if (show) {
            fragment.visitBlock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFinish() {
        if (!fragment.isActDestroyed()) {
            fragment.refreshView.getRefreshlayout().setRefreshing(false);
        }
    }
}
