/*
 * Works against the app-wide permission manager. It runs permission requests, builds or refreshes
 * a MilalioUserManager from a user entity, and wraps click listeners so a click reaches the
 * original only when the permission is held. A blocked click goes to a PermissionFailureCallback,
 * whose action hook turns the view's extra tag into a tracking event or a source mark.
 */
package net.milalio.milalio.common.userpermission;

import android.content.Context;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.UserBaseEntity;

/**
 * the Permission Utils.
 */
public class PermissionUtils {

    /**
     * request the given permission.
     *
     * @param context         the context
     * @param requestPermission the permission
     * @param callback        the callback.
     */
    public static void requestPermission(Context context, int requestPermission, UserPermissionManager.PermissionFailureHandler callback) {
        UserPermissionManager manager = MilalioApp.getApplication().getUserPermissionManager();
        manager.requestPermission(context, requestPermission,callback);
    }

    public static MilalioUserManager createUserManager(UserBaseEntity user) {
        if(user == null) {
            // A null user gets type 1 and certify state 32, the same values updateUserManager
            // sets, so the logged-out state matches whichever path is taken; type 1 resolves to
            // mask 0.
            return new MilalioUserManager(1, 32);
        }else{
            return new MilalioUserManager(UserPermissionMapper.getUserTypeMask(user), UserPermissionMapper.getCertifyMask(user));
        }
    }

    public static void updateUserManager(MilalioUserManager manager, UserBaseEntity user){
        if(user == null) {
            // Each setter dispatches only when its value differs, and the type is set first, so
            // user-type and mask listeners still see the old certify state.
            manager.setUserType(1);
            manager.setCertifyState(32);
        }else{
            manager.setUserType(UserPermissionMapper.getUserTypeMask(user));
            manager.setCertifyState(UserPermissionMapper.getCertifyMask(user));
        }
    }


    public static View.OnClickListener wrapClickListener(final View.OnClickListener l, int permission) {
        // The wrapper keeps the manager found at wrap time for every later click.
        UserPermissionManager mgr = MilalioApp.getApplication().getUserPermissionManager();
        return new ClickPermissionListener(mgr, permission, l);
    }

    /**used for {@link #wrapClickListener(View.OnClickListener, int)}*/
    private static class ClickPermissionListener extends PermissionClickListener {

        private Object tag;

		/**
		 * Only onPermissionAction is customized; denial handling, login or certification launching
		 * and interception come from PermissionFailureCallback.
		 */
		private final PermissionFailureCallback trackingCallback = new PermissionFailureCallback() {
			@Override
			public void onPermissionGranted(Context context, int requestPermission, UserPermissionManager manager, Object userData) {
				//no impl
			}

			@Override
			protected void onPermissionAction(Context context, int requestPermission, Object userData, int resultCode) {
				// userData is the view's String tag; result 0 or 2 records it as an event, and
				// result 1 (login or certification launched) stores it with setFrom2.
				if(userData != null){
					String action = (String) userData;
					switch (resultCode){
						case 0:
						case 2: {
							TrackManager.getInstance().onEvent(action);
						}
						break;

						case 1: {
							TrackManager.getInstance().setFrom2(action);
						}
						break;
					}
				}
			}
		};


        public ClickPermissionListener(UserPermissionManager manager, int permission, View.OnClickListener l) {
            super(manager, permission, l);
        }

        @Override
        protected void onPermissionBlocked(View v, Context context, int permission, UserPermissionManager manager) {
            // The tag field takes precedence over the view tag stored under R.id.key_extra.
            Object userData = tag != null? tag: v.getTag(R.id.key_extra);
			trackingCallback.onPermissionDenied(context, permission, manager, userData);
        }

        @Override
        protected boolean shouldIntercept(View v, int permission, UserPermissionManager manager) {
			// A true result makes the click check skip onPermissionBlocked; either way, the
			// wrapped listener does not run.
			return trackingCallback.shouldIntercept(permission, manager);
        }
    }

}
