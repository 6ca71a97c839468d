/*
 * Handles the server's answer on whether a grid entry may be opened, for the HubMainFragment that
 * started the request. Both outcomes first hide the fragment's loading dialog. On success the
 * entry is opened if the state says open, otherwise the server's notice is shown, or a fixed "not
 * working now" text if there is no notice. Network failures only show the network error.
 */
package net.milalio.milalio.hub;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.SudokuOpenStateEntity;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Whether a grid entry is open: an open one is entered, a closed one shows its notice.
 */
class SudokuOpenStateCallback implements ResponseListener {

    /**
     * Page that sent the request; it owns the loading dialog and knows how to open an entry.
     */
    private final HubMainFragment fragment;
    /**
     * Entry the user tapped, passed unchanged to openSudoku when the state is open.
     */
    private final SudokuEntity sudoku;

    SudokuOpenStateCallback(HubMainFragment fragment, SudokuEntity sudoku) {
        this.fragment = fragment;
        this.sudoku = sudoku;
    }

    @Override
    public void onResponse(Object response) {
        // Hidden before the activity check, so the dialog is dismissed even when the fragment has
        // left its activity.
        fragment.hideDialogLoading();
        // Assumes the answer is a BaseEntity carrying a SudokuOpenStateEntity; null data falls
        // through to the fixed text.
        SudokuOpenStateEntity state = (SudokuOpenStateEntity) ((BaseEntity) response).getData();
        // Without an activity there is no context for a toast, so nothing more is done.
        if (fragment.getActivity() == null) return;
        if (state != null && state.isOpen()) {
            fragment.openSudoku(sudoku);
        } else if (state != null && !TextUtils.isEmpty(state.getNotice())) {
            ToastUtils.show(fragment.getActivity(), state.getNotice());
        } else {
            // Reached when the state is missing, or closed with an empty notice.
            ToastUtils.show(fragment.getActivity(), R.string.notic_server_not_work_now);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.hideDialogLoading();
        ErrorHandler.showNetworkError(error);
    }
}
