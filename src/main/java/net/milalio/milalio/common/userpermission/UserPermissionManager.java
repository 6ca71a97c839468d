package net.milalio.milalio.common.userpermission;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * the mis user permission manager
 */
public class UserPermissionManager {

    private final PermissionState state;
    /**
     * Listeners keep their add order and hold no duplicates.
     */
    private final List<PermissionChangeListener> listeners = new ArrayList<>(5);

    private final PermissionMaskResolver maskResolver;

    public UserPermissionManager(@MilalioUserManager.UserType int userType,
                                 PermissionMaskResolver maskResolver,
                                 @MilalioUserManager.LegalizeState int state) {
        // The initial mask is resolved from the user type; construction dispatches no change.
        this.state = new PermissionState(userType, maskResolver.getPermissionMask(userType), state);
        this.maskResolver = maskResolver;
    }

    /**
     * add permissionChangeListener.
     *
     * @param l the listener
     */
    public void addListener(PermissionChangeListener l) {
        // Duplicates are detected with equals.
        if (!listeners.contains(l)) {
            this.listeners.add(l);
        }
    }

    /**
     * removed whether has this PermissionChangeListener , if have then removed it.
     *
     * @param l the listener
     * @see {@link #addListener(PermissionChangeListener)}
     */
    public void removeListener(PermissionChangeListener l) {
        listeners.remove(l);
    }


    /**
     * OP_USER_TYPE calls onUserTypeChanged, OP_CERTIFY calls onCertifyChanged, and any other op
     * calls onPermissionChanged, in listener order.
     */
    private void dispatchChange(int oldValue, int newValue, @Op int op) {

        switch (op) {
            default: {
                for (PermissionChangeListener pcl : listeners) {
                    pcl.onPermissionChanged(this, oldValue, newValue);
                }
            }
            break;

            case OP_USER_TYPE: {
                for (PermissionChangeListener pcl : listeners) {
                    pcl.onUserTypeChanged(this, oldValue, newValue);
                }
            }
            break;

            case OP_CERTIFY: {
                for (PermissionChangeListener pcl : listeners) {
                    pcl.onCertifyChanged(this, oldValue, newValue);
                }
            }
            break;
        }
    }


    private static final int OP_PERMISSION = 1;
    private static final int OP_USER_TYPE = 2;
    private static final int OP_CERTIFY = 3;

    @Retention(RetentionPolicy.SOURCE)
    private @interface Op {
    }

    public int getUserType() {
        return state.getUserType();
    }

    public int getCertifyState() {
        return state.getCertifyState();
    }

    /**
     * check whether has the given permission.
     *
     * @param requestPermission the permission.
     * @return true if has permission.
     */
    public boolean hasPermission(int requestPermission) {
        // True if any requested bit is held, not all of them.
        return state.hasPermission(requestPermission);
    }

    /**
     * request the given permission with a PermissionFailureCallback.
     *
     * @param context         the context
     * @param requestPermission the requested permission.
     * @param handler         the handler, handle the failed request.
     */
    public void requestPermission(Context context, int requestPermission, PermissionFailureHandler handler) {
        requestPermission(context, requestPermission, null, handler);
    }

    /**
     * The handler is required; userData may be null and is passed through unchanged.
     */
    public void requestPermission(Context context, int requestPermission, Object userData, PermissionFailureHandler handler) {
        if (handler == null) {
            throw new NullPointerException();
        }
        // At most one handler callback runs: granted calls onPermissionGranted; otherwise
        // onPermissionDenied runs only when shouldIntercept returns false.
        if (state.hasPermission(requestPermission)) {
            handler.onPermissionGranted(context, requestPermission, this, userData);
        } else {
            final boolean intercepted = handler.shouldIntercept(requestPermission, this);
            if (!intercepted) {
                handler.onPermissionDenied(context, requestPermission, this, userData);
            }
        }
    }


    public static abstract class PermissionFailureHandler {

        /**
         * return whether the request permission should be intercepted.
         *
         * @param requestPermission the request  permission.
         * @param manager           the permission manager
         * @return true if should be intercepted.
         */
        public abstract boolean shouldIntercept(int requestPermission, UserPermissionManager manager);

        /**
         * called, when the requested permission not granted.
         *
         * @param context         the context
         * @param requestPermission the current requested permission.
         * @param manager         the UserPermissionManager.
         * @param userData        the data set by {@link UserPermissionManager#requestPermission(Context, int, Object, PermissionFailureHandler)}
         */
        public abstract void onPermissionDenied(Context context, int requestPermission, UserPermissionManager manager, Object userData);

        /**
         * called, when the requested permission is granted.
         *
         * @param context         the context
         * @param requestPermission the current requested permission.
         * @param manager         the UserPermissionManager.
         * @param userData        the user data set by {@link UserPermissionManager#requestPermission(Context, int, Object, PermissionFailureHandler)}
         */
        public abstract void onPermissionGranted(Context context, int requestPermission, UserPermissionManager manager, Object userData);
    }

    /**
     * No-op base so a listener can override a single callback.
     */
    public static abstract class PermissionChangeAdapter implements PermissionChangeListener {

        @Override
        public void onPermissionChanged(UserPermissionManager manager, int oldMask, int newMask) {
        }

        @Override
        public void onCertifyChanged(UserPermissionManager manager, int oldCertifyState, int newCertifyState) {
        }


        @Override
        public void onUserTypeChanged(UserPermissionManager manager, int oldType, int newType) {
        }
    }

    public static interface PermissionChangeListener {
        /**
         * called when the whole permission mask changed.
         */
        void onPermissionChanged(UserPermissionManager manager, int oldMask, int newMask);

        /**
         * called when certify state changed.
         */
        void onCertifyChanged(UserPermissionManager manager, int oldCertifyState, int newCertifyState);

        /**
         * called when user type changed.
         */
        void onUserTypeChanged(UserPermissionManager manager, int oldType, int newType);
    }

    /**
     * Listeners are notified only when the value actually changes.
     */
    public void setCertifyState(int certifyState) {
        state.setCertifyState(certifyState);
    }
    public void setUserType(@MilalioUserManager.UserType int type) {
         state.setUserType(type);
    }

    public static interface PermissionMaskResolver {
        int getPermissionMask(@MilalioUserManager.UserType int userType);
    }

    /**
     * Inner class so setters can reach maskResolver and dispatchChange.
     */
    private class PermissionState {

        private int permissionMask;
        @MilalioUserManager.UserType
        private int userType;
        @MilalioUserManager.LegalizeState
        private int certifyState;

        PermissionState(@MilalioUserManager.UserType int userType, int permissionMask, @MilalioUserManager.LegalizeState int certifyState) {
            this.permissionMask = permissionMask;
            this.userType = userType;
            this.certifyState = certifyState;
        }
        /**
         * check whether permission mask contains requested permission.
         *
         * @param requestPermission  the requested permission
         * @return true if any bit of the requested permission is in the mask
         */
        public boolean hasPermission(int requestPermission) {
            // Example: mask 0x6 and request 0x5 share bit 0x4, so this returns true.
            return (permissionMask & requestPermission) != 0;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(@MilalioUserManager.UserType int userType) {
            // The mask is recomputed before dispatch so listeners see the new permissions;
            // oldUserType keeps the old type for the callback.
            if (this.userType != userType) {
                int oldUserType = this.userType;
                int oldMask = permissionMask;
                this.userType = userType;
                permissionMask = maskResolver.getPermissionMask(this.userType);
                dispatchChange(oldUserType, this.userType, OP_USER_TYPE);
                if (oldMask != permissionMask) {
                    dispatchChange(oldMask, permissionMask, OP_PERMISSION);
                }
            }
        }

        public int getCertifyState() {
            return certifyState;
        }

        public void setCertifyState(@MilalioUserManager.LegalizeState int certifyState) {
            // Certify state does not affect the mask; only listeners are notified.
            if (this.certifyState != certifyState) {
                int oldCertifyState = this.certifyState;
                this.certifyState = certifyState;
                dispatchChange(oldCertifyState, this.certifyState, OP_CERTIFY);
            }
        }
    }
}
