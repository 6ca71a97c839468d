package net.milalio.milalio.common.userpermission;

import android.content.Context;

import com.heaven7.core.util.Toaster;
import com.qpdstudio.logger.Logger;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Handles denials by user type: type 1 opens login, type 2 shows a toast or opens certification,
 * other types only notify.
 */
public abstract class PermissionFailureCallback extends UserPermissionManager.PermissionFailureHandler {

    @Override
    public void onPermissionDenied(Context context, int requestPermission, UserPermissionManager manager, Object userData) {
        Logger.i("RequestPermissionFailedCallbackImpl", "onRequestPermissionFailed", "reqPermission = " + requestPermission);
        int resolveType;
        // resolveType is 1 when login or certification opens, 2 for the toast, and 0 otherwise.
        switch (manager.getUserType()) {
            case 1: { // user type 1 is also used when there is no user
                resolveType = 1;
                // onPermissionAction always runs before navigation or the toast, and
                // onPermissionResult runs last with the same resolveType.
                this.onPermissionAction(context, requestPermission, userData, resolveType);
                ActivityNavigator.startActivity(context, LoginActivity.class, null);
            }
            break;

            case 2: {
                final @MilalioUserManager.LegalizeState
                int certifyState = manager.getCertifyState();
                // 48 is the value UserPermissionMapper gives certify status 3.
                if (certifyState == 48) {
                    resolveType = 2;
                    this.onPermissionAction(context, requestPermission, userData, resolveType);
                    Toaster.show(context, context.getString(R.string.certify_dealing_toast));
                } else {//... certify
                    resolveType = 1;
                    this.onPermissionAction(context, requestPermission, userData, resolveType);
                    MilalioReactActivity.launchIRReactActivity(context, "IRPhysicianCertification" , null);
                }
            }
            break;

            default: {
                resolveType = 0;
                this.onPermissionAction(context, requestPermission, userData, resolveType);
            }
            break;
        }
        this.onPermissionResult(context, requestPermission, userData, resolveType);
    }

    @Override
    public boolean shouldIntercept(int requestPermission, UserPermissionManager manager) {
        boolean result;
        switch (manager.getUserType()) {
            case 1: {
                // Requests sharing a bit with this set for type 1, or with the pair for type 2,
                // yield true. Example: type 1 requesting 0x4 gives true.
                result = (requestPermission & (0x2 | 0x4
                        | 0x80
                        | 0x8
                        | 0x40000
                        | 0x20
                        | 0x1000
                        | 0x20000000
                        | 0x2000
                        | 0x40
                        | 0x10
                        | 0x400
                        | 0x8000
                        | 0x200)) != 0;
            }
            break;
            case 2: {
                result = (requestPermission & (0x100000 | 0x40000)) != 0;
            }
            break;
            default: {
                result = false;
            }
            break;
        }
        // Negated: only matching requests go on to onPermissionDenied, and the rest are swallowed.
        // Types other than 1 and 2 always return true.
        return !result;
    }


    /**
     * the permission result. called after permission denied.
     *
     * @param context         the context
     * @param requestPermission the mask permission
     * @param userData        the user data
     * @param resultCode      the result code: 1 when login or certification is launched, 2 when a toast is shown, 0 otherwise.
     */
    protected void onPermissionResult(Context context, int requestPermission, Object userData, int resultCode) {

    }

    /**
     * the permission action. called before {@link #onPermissionResult(Context, int, Object, int)}, and called earlier.
     *
     * @param context         the context
     * @param requestPermission the mask permission
     * @param userData        the user data
     * @param resultCode      the result code: 1 when login or certification is launched, 2 when a toast is shown, 0 otherwise.
     */
    protected void onPermissionAction(Context context, int requestPermission, Object userData, int resultCode) {

    }

}
