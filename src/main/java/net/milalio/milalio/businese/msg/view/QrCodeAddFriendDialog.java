package net.milalio.milalio.businese.msg.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.QrCodeUtils;

/**
 * 二维码的弹窗
 */

public class QrCodeAddFriendDialog extends DialogFragment {


    /**
     * Window settings are applied here because the dialog's window exists by now. The transparent
     * background lets the layout draw its own shape; tapping outside closes the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getDialog().getWindow()
                .getAttributes();
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes instead of being recreated.
        this.setRetainInstance(true);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_add_friend_qrcode, parent);
        ImageView imageView = (ImageView) view.findViewById(R.id.m_iv_qrcode);
        loadQrCode(imageView);
        return view;
    }

    public void loadQrCode(final ImageView view) {
        // Hardware bitmaps are disallowed so the avatar can be redrawn in software into a circle
        // and a QR image.
        Glide.with(view.getContext())
                .applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig())
                .asBitmap().load(AccountUtil.getCurrentUser2().getAvatar()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                setQrBitmap(resource, transition);
            }

            public void setQrBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // An empty QR url falls back to the add-friend path with the user id. The image is
                // 260dp converted to pixels. If the avatar load fails, this never runs and no code
                // is shown.
                Bitmap qrbm = QrCodeUtils.createQrBitmap(TextUtils.isEmpty(AccountUtil.getCurrentUser2().getQrUrl()) ? "/message/addfriend?userId=" + AccountUtil.getUserId() : AccountUtil.getCurrentUser2().getQrUrl(), BitmapUtil.toCircleBitmap(bitmap), DensityUtils.dpToPx(260.0));
                // A null result leaves the image view as it was.
                if (qrbm != null) view.setImageBitmap(qrbm);
            }
        });

    }
}
