/*
 * A drop-down panel with three entries: start a group through contact selection, open the
 * add-friend screen, or scan a QR code. Each entry records a tracking event, launches its target
 * and dismisses the panel. An optional PopupVisibilityListener is told when the panel is shown
 * through showAsDropDown(View) and whenever it is dismissed, including after an entry is tapped.
 * The hosting fragment supplies the result target for the contact picker and the activity for the
 * camera scan.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.AddFriendActivity;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.QrCodeUtils;
import net.milalio.milalio.utils.TrackUtils;

//更多窗口
public class MoreMenuPopup extends PopupWindow {
    private PopupVisibilityListener listener;
    private Fragment fragment;

    public MoreMenuPopup(Context context,Fragment fragment) {
        // initView runs before fragment is assigned. This works because fragment is read only
        // inside the click handlers, which fire after construction.
        super(context);
        initView(context);
        this.fragment=fragment;
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_msg_more_item_pop, null);

        view.findViewById(R.id.ll_requst_chats).setOnClickListener(itemClickListener);
        view.findViewById(R.id.ll_add_friend).setOnClickListener(itemClickListener);
        view.findViewById(R.id.ll_scan_qr).setOnClickListener(itemClickListener);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The height is fixed at 100dp converted to pixels, while the width spans the full parent.
        setHeight(DensityUtils.dpToPx(100.0));
        setAnimationStyle(R.style.fade_in_out);
        setBackgroundDrawable(new ColorDrawable(0));
        // Focusable plus outside-touchable lets a touch outside the panel or the back key dismiss
        // it, which then reaches the overridden dismiss.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }
    @Override
    public void showAsDropDown(View anchor) {
        // The listener is notified after the window is shown, so onShow sees it already attached.
        super.showAsDropDown(anchor);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal path, including the three entry handlers, calls this override, so
        // onDismiss fires for each one.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * A single listener is held; setting a new one replaces the old, and null turns notifications
     * off.
     */
    public void setListener(PopupVisibilityListener listener) {
        this.listener = listener;
    }

    public interface PopupVisibilityListener {

        void onShow();

        void onDismiss();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_requst_chats:
                    TrackManager.getInstance().setFrom2(TrackUtils.getEventName("createGroup"));
                    // The picker is started against the fragment, so the result returns to that
                    // fragment's onActivityResult with request code 333.
                    ContactActivity.startContactActivityForResult(fragment, v.getContext().getString(R.string.choose_contact), 6, 333, v.getContext().getString(R.string.choose_contact_hint));
                    dismiss();
                    break;
                case R.id.ll_add_friend:
                    TrackManager.getInstance().onEvent(TrackUtils.getEventName("addFriend"));
                    v.getContext().startActivity(new Intent(v.getContext(), AddFriendActivity.class)
                            .putExtra("isAddFriend", true));
                    dismiss();
                    break;
                case R.id.ll_scan_qr:
                    TrackManager.getInstance().setFrom2(TrackUtils.getEventName("saoyisao"));
                    // Needs the fragment to still be attached, because getActivity() supplies the
                    // host that requests the camera.
                    QrCodeUtils.requestCameraAndScan(fragment.getActivity(), null, 0);
                    dismiss();
                    break;
            }
        }
    };

}
