package net.milalio.milalio.utils;

import android.content.Context;

import com.android.volley.VolleyError;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.VideoApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;

/**
 * The wallet pages: the wallet itself, admiring (rewarding) a case, and a course's join state.
 */
public class WalletNavigator {

    private static final String rewardUrl = ApiConfig.apiBaseUrl + "/casems/reward?redirectpage=webh5";

    /**
     * Receives a request's result: 1 when it succeeded, 0 otherwise.
     */
    public interface DataDrawCallBack {
        void onDataCallback(int status);
    }

    public static void openWallet(Context context) {
        PayUtil.openWallet(context);
    }

    /**
     * Opens the reward payment page for the case, with the amount as typed and the anonymity flag.
     */
    public static void startAdmire(int caseId, int isAnonymous, String price, Context context) {
        ActivityNavigator.open(context, 4, "", rewardUrl + "&caseId=" + caseId + "&isAnonymous=" + isAnonymous
                + "&price=" + price);
    }

    /**
     * Adds the course to the user's schedule; the callback gets 1 on success, 0 on failure.
     */
    public static void request(int courseId, final DataDrawCallBack callBack) {
        VideoApi.getInstance().getCourseData(courseId, new ResponseListener() {
            @Override
            public void onResponse(Object o) {
                callBack.onDataCallback(((BaseEntity) o).isSuccess() ? 1 : 0);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
                callBack.onDataCallback(0);
            }
        });
    }
}
