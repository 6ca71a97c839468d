/*
 * Handles a network list reply. Once isDestroyed reports true it does nothing. Otherwise it hides
 * the loading view when the constructor asked for that, then passes the success flag and the inner
 * list to the subclass. Failures get the same guard and dismissal, then go to the shared network
 * error display.
 */
package net.milalio.milalio.common.response;

import com.android.volley.VolleyError;
import com.qpdstudio.logger.Logger;

import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.utils.ErrorHandler;

public abstract class BaseListResponse<T extends DataEntity> extends BaseResponseHandler implements ResponseListener {

    @Override
    public void onResponse(Object o) {
        // Unchecked cast; a reply of another type fails with ClassCastException.
        handleResponse((BaseListEntity<T>) o);
    }

    public void handleResponse(BaseListEntity<T> entity){
        if(isDestroyed()){
            Logger.i("BaseListResponse", "onResponse", "context is destroied.");
            return;
        }
        if (shouldDismiss) {
            dismissLoading();
        }
        // getData() must be non-null or reading the list throws; a failed reply still reaches
        // onListLoaded, with success false.
        onListLoaded(entity, entity.isSuccess(), entity.getData().getList());
    }

    protected abstract void onListLoaded(BaseListEntity entity, boolean success, List<T> data);

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(isDestroyed()){
            Logger.i("BaseListResponse", "onErrorResponse", "context is destroied.");
            return;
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
        // Returns false by default, so without an override every reply is delivered.
        return false;
    }
}
