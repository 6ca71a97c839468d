/*
 * Handles the server's answer on whether a grid entry is open. An open entry that has a web
 * address opens it through ActivityNavigator.openWebPage, and a closed one shows the server's
 * notice as a toast. Success and failure both hide the shared loading dialog first, so it closes
 * whatever the answer.
 */
package net.milalio.milalio.view;

import android.text.TextUtils;

import net.milalio.milalio.common.ApiError;
import net.milalio.milalio.common.ApiRequestListener;
import net.milalio.milalio.common.ApiResponse;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.SudokuOpenStateEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.IntentRouter;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The open state of a grid entry: an open entry's page is shown, a closed one shows its notice.
 */
class SudokuStateCallback extends ApiRequestListener<SudokuOpenStateEntity> {

    private final HomeDynamicView dynamicView;
    private final SudokuEntity item;

    SudokuStateCallback(HomeDynamicView dynamicView, SudokuEntity item) {
        this.dynamicView = dynamicView;
        this.item = item;
    }

    @Override
    public void onSuccess(ApiResponse<SudokuOpenStateEntity> response) {
        DialogUtils.getInstance().hideLoading();
        // A missing response or result ends here quietly, with the dialog already hidden.
        SudokuOpenStateEntity state = response == null ? null : response.getResult();
        if (state == null) {
            return;
        }
        if (state.isOpen()) {
            if (!TextUtils.isEmpty(item.getH5Url())) {
                // The url goes through IntentRouter.processUrl before opening, and the entry's
                // name is passed along with it.
                ActivityNavigator.openWebPage(dynamicView.getContext(), 1, item.getName(),
                        IntentRouter.getInstance().processUrl(item.getH5Url()));
            }
        } else if (!TextUtils.isEmpty(state.getNotice())) {
            ToastUtils.show(dynamicView.getContext(), state.getNotice());
        }
    }

    @Override
    public void onFailure(ApiError error) {
        DialogUtils.getInstance().hideLoading();
    }
}
