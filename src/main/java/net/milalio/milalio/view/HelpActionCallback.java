package net.milalio.milalio.view;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * The answer to a step of a help request: on success the step's event goes out, so the help lists
 * and details reload, and the dialog it came from (if any) closes; a failure shows its error.
 */
class HelpActionCallback implements ResponseListener {

    private final int eventType;
    private final BottomDialogFragment dialog;

    HelpActionCallback(int eventType, BottomDialogFragment dialog) {
        this.eventType = eventType;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object o) {
        BaseEntity entity = (BaseEntity) o;
        if (entity != null && entity.isSuccess()) {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            EventBus.getDefault().post(new EventMsg<Boolean>(eventType, true));
        } else if (entity != null) {
            ErrorHandler.showErrorByCode(entity.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}
