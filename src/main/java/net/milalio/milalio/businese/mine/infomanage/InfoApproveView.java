/*
 * These are the callbacks the approve presenter needs to show loading, show errors and refresh.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.content.Context;

public interface InfoApproveView {
    Context getContext();

    void showDialogLoading();

    void hideDialogLoading();

    void showError(Throwable e);

    void refreshView();
}
