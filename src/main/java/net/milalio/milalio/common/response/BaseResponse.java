/*
 * Handles a single-object network reply. It skips all work when isDestroyed is true, otherwise
 * optionally hides the loading view and hands the success flag and data to onDataLoaded. Errors
 * take the same guard and dismissal before the shared network error display.
 */
package net.milalio.milalio.common.response;

import com.android.volley.VolleyError;
import com.qpdstudio.logger.Logger;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.utils.ErrorHandler;

public abstract class BaseResponse<T extends DataEntity> extends BaseResponseHandler implements ResponseListener {

    @Override
    public void onResponse(Object response) {
        // Unchecked cast; a reply of another type fails with ClassCastException.
        handleResponse((BaseEntity<T>) response);
    }

    public void handleResponse(BaseEntity<T> response){
        if(isDestroyed()){
            Logger.i("BaseResponse", "onResponse", "isDestroied() = true");
            return ;
        }
        if (shouldDismiss) {
            dismissLoading();
        }
        // A failed reply is delivered too, with success false, and the data may be whatever the
        // entity holds.
        onDataLoaded(response, response.isSuccess(), response.getData());
    }

    protected abstract void onDataLoaded(BaseEntity resp, boolean success, T data);

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(isDestroyed()){
            Logger.i("BaseResponse", "onErrorResponse", "isDestroied() = true");
            return ;
        }
        if (shouldDismiss) {
            dismissLoading();
        }
        ErrorHandler.showNetworkError(volleyError);
    }

    /**
     * 当前的控件是否已经被销毁
     */
    protected boolean isDestroyed() {
        // Returns false by default, so every reply is delivered unless a subclass overrides this.
        return false;
    }
}
