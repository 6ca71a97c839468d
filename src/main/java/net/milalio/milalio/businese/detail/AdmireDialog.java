/*
 * Opens the bottom sheet for admiring one item, but only for a user who passes the login check.
 * The sheet's content view receives the item id, its type and the calling activity once the
 * sheet's view exists.
 */
package net.milalio.milalio.businese.detail;

import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.view.LiveAdmireContentView;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * 赞赏弹窗
 */
public class AdmireDialog {
    /**
     * Does nothing at all when AccountUtil.checkLogin returns false.
     */
    public static void show(final BaseActivity activity, final int type, final int dataId) {
        if(AccountUtil.checkLogin(activity)) {
            BottomDialogFragment shareDialog = BottomDialogFragment.newInstance(R.layout.view_admire);
            shareDialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
                @Override
                public void onViewCreated(View view) {
                    // The id and type are passed on only here, after inflation, because the
                    // content view does not exist before the sheet's view is created.
                    LiveAdmireContentView itemView =
                            (LiveAdmireContentView) view.findViewById(R.id.content_view1);
                    itemView.setDataId(dataId);
                    itemView.setType(type);
                    itemView.setBaseActivity(activity);
                }
            });
            // Skips showing when the activity is already destroyed, so the fragment transaction is
            // never started on a dead activity.
            if (!activity.hasDestroyed()) {
                shareDialog.show(activity.getSupportFragmentManager(), "admire");
            }
        }
    }
}
