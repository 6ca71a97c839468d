package net.milalio.milalio.visit;

import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Answer of a request that returns one entity: onSuccess with its data, or onFailure with the
 * message (shown as a toast), then onFinish. netWork broadcasts within the app.
 *
 * @param <T> the entity's data type
 */
public abstract class NetFactory<T> implements ResponseListener<BaseEntity> {

    protected final LocalBroadcastManager netWork = LocalBroadcastManager.getInstance(MilalioApp.getAppContext());

    /** Created when the request is sent; preLoad runs then. */
    public NetFactory() {
        preLoad();
    }

    protected void preLoad() {
    }

    protected void onSuccess(T data) {
    }

    protected void onFailure(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(MilalioApp.getAppContext(), errorMessage);
        }
    }

    protected void onFinish() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseEntity response) {
        if (response != null && response.isSuccess()) {
            onSuccess((T) response.getData());
        } else {
            onFailure(response == null ? null : response.getMsg());
        }
        onFinish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onFailure(error.getMessage());
        onFinish();
    }
}
