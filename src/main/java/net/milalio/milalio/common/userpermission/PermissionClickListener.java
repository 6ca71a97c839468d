package net.milalio.milalio.common.userpermission;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

/**
 * the permission click listener.
 */
abstract class PermissionClickListener implements View.OnClickListener {

    private final SparseIntArray permissionMap;
    private final int permissionCode;
    private final View.OnClickListener listener;
    private final UserPermissionManager manager;

    public PermissionClickListener(UserPermissionManager manager, int permission, View.OnClickListener l) {
        this(manager, null, l,permission);
    }

    private PermissionClickListener(UserPermissionManager manager,
                                    SparseIntArray map, View.OnClickListener l, int permission) {
        // Manager and listener are required; with a null map the single permissionCode applies to
        // every view.
        if (manager == null || l == null) {
            throw new NullPointerException();
        }
        this.listener = l;
        this.manager = manager;
        this.permissionMap = map;
        this.permissionCode = permission;
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        final Context context = v.getContext();
        if ( checkPermission(v, vid, context)) {
            listener.onClick(v);
        }
    }

    private boolean checkPermission(View v,int vid, Context context) {
        // With a map, an unmapped view id reads as 0 and is not checked.
        final int permission = permissionMap == null? permissionCode : permissionMap.get(vid);
        boolean result = true;
        // Permission 0 means no check, so the click always goes through.
        if (permission != 0) {
            result = manager.hasPermission(permission);
            // A denied click never reaches the wrapped listener; onPermissionBlocked runs only
            // when shouldIntercept is false.
            if (!result) {//lack permissions , so must has a intercept with upper
               boolean inter = shouldIntercept(v, permission, manager);
                if(!inter){
                    onPermissionBlocked(v, context, permission, manager);
                }
            }
        }
        return result;
    }

    /**
     * return whether the request permission should be intercepted by this click listener.
     *
     * @param v               the click view.
     * @param requestPermission the request  permission.
     * @param manager          the permission manager
     * @return true if should be intercepted.
     */
    protected boolean shouldIntercept(View v, int requestPermission, UserPermissionManager manager) {
        // Never intercepts by default, so every denied click reaches onPermissionBlocked.
        return false;
    }
    /**
     * called when the permission is blocked.
     *
     * @param v               the view
     * @param context         the context
     * @param permission      the permission
     * @param manager         the permission manager.
     */
    protected abstract void onPermissionBlocked(View v, Context context, int permission, UserPermissionManager manager);
}
