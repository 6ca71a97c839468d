/*
 * Handles the answer to importing cases into a circle on ImportCasesActivity. A failed answer
 * shows the error for its code and leaves the page open. A successful one posts the import-success
 * event carrying the activity's circleId, then finishes the page. Network errors only show the
 * error.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to importing cases into a circle: tells the circle page (event 905) and closes the
 * import page.
 */
class SudokuStateCallback implements ResponseListener {

    private final ImportCasesActivity activity;

    SudokuStateCallback(ImportCasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        BaseEntity answer = (BaseEntity) response;
        // On failure the page is not finished, so the user stays on the import list.
        if (!answer.isSuccess()) {
            ErrorHandler.showErrorByCode(answer.getCode());
            return;
        }
        // Posted before finish, while the activity and its circleId are still in hand.
        EventBus.getDefault().post(new EventMsg(EventMsg.COMMON_IMPORT_CASEMS_SUCCESS, activity.circleId));
        activity.finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The import page stays open after a network error.
        ErrorHandler.showNetworkError(error);
    }
}
