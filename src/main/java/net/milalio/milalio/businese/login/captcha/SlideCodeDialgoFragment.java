/*
 * Shows a slide puzzle: a background image with a floating piece that the user drags along a seek
 * bar. The drag position is then sent to request an SMS code. onCreate reads the Base64 images,
 * phone and sms type from the arguments or the saved state. onCreateView binds the views and
 * builds the slider, and releasing the slider posts the encoded position through sendSmsCode. On
 * failure it may open a fresh captcha through CaptchaDialogHelper, and it dismisses itself once
 * the request finishes either way.
 */
package net.milalio.milalio.businese.login.captcha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.JsonBuilder;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

public class SlideCodeDialgoFragment extends DialogFragment {

    /**
     * These views are filled by ButterKnife.bind in onCreateView through
     * SlideCodeDialgoFragment_ViewBinding.
     */
    @BindView(R.id.m_iv_float)
    ImageView mIvFloat;
    @BindView(R.id.m_fl_backgroud)
    FrameLayout mFlBackgroud;
    @BindView(R.id.m_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.m_tv_thumb)
    TextView mTvThumb;
    /**
     * Base64 images taken from the arguments or saved state and decoded only in setupSlider.
     */
    private String backgroundBase64;
    private String floatBase64;
    /**
     * Last accepted progress. It starts at 0, anchors the jump check and is restored when a drag
     * starts.
     */
    private int lastProgress;
    private String phone;
    private String smsType;

    public SlideCodeDialgoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // setupSlider uses the values read in onCreate, which the fragment lifecycle runs before
        // this method.
        View view = inflater.inflate(R.layout.view_slide_code_view, container);
        ButterKnife.bind(this, view);
        setupSlider();
        return view;
    }

    /**
     * True only while the latest progress change was accepted; release sends the position only
     * when it is set. It starts false, so releasing before any accepted move sends nothing.
     */
    boolean verified = false;

    /**
     * Decodes both images with Base64.NO_WRAP, places the piece and the background, replaces the
     * thumb with an invisible drawable and installs the drag rules.
     */
    private void setupSlider() {
        //背景和浮图片

        byte[] floImage = Base64.decode(floatBase64, Base64.NO_WRAP);
        Bitmap floBmp = BitmapFactory.decodeByteArray(floImage, 0, floImage.length);
        mIvFloat.setImageBitmap(floBmp);

        byte[] bImage = Base64.decode(backgroundBase64, Base64.NO_WRAP);
        Bitmap bBmp = BitmapFactory.decodeByteArray(bImage, 0, bImage.length);
        mFlBackgroud.setBackgroundDrawable(new BitmapDrawable(bBmp));


        // The thumb draws nothing but reports a 30 dp size, so the seek bar keeps a thumb area
        // while mTvThumb is moved alongside to show the position.
        mSeekBar.setThumb(new Drawable() {
            @Override
            public void draw(@NonNull Canvas canvas) {

            }

            @Override
            public void setAlpha(@IntRange(from = 0, to = 255) int i) {

            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }

            @Override
            public int getIntrinsicWidth() {
                return DensityUtils.dpToPx(30);
            }

            @Override
            public int getIntrinsicHeight() {
                return DensityUtils.dpToPx(30);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rejects jumps of more than 35 from the last accepted value. With lastProgress
                // 40, progress 80 snaps back to 40 and clears verified, while 70 is accepted.
                if (progress > lastProgress + 35 || progress < lastProgress - 35) {
                    seekBar.setProgress(lastProgress);
                    verified = false;
                    return;
                }
                // The piece shifts by progress in dp: progress 100 moves it by dpToPx(100).
                mIvFloat.setTranslationX(DensityUtils.dpToPx(progress));
                // The label travels 164.5 dp over 205 steps: progress 205 gives 164.5 dp, and
                // progress 100 gives about 80.2 dp.
                mTvThumb.setTranslationX(DensityUtils.dpToPx((float) (164.5 * (progress / 205f))));
                lastProgress = progress;
                verified = true;
            }

            // Starting a drag resets the bar to the last accepted value, so a touch that lands
            // elsewhere on the bar does not move the piece.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(lastProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (verified) {
                    JsonBuilder builder = new JsonBuilder();
                    // x is the progress plus 15, converted to pixels, so progress 100 gives
                    // dpToPx(115). y is the piece's current top position in its parent.
                    builder.put("x", DensityUtils.dpToPx(seekBar.getProgress() + 15));
                    builder.put("y", mIvFloat.getY());
                    // The JSON is Base64 encoded and then padded with TrackUtils.randomString(5)
                    // on both ends before sending.
                    String codeStr = Base64.encodeToString(builder.toJsonString().getBytes(),Base64.NO_WRAP);
                    codeStr = TrackUtils.randomString(5) + codeStr + TrackUtils.randomString(5);
                    // This is the call LoginPresenter.requestLogin makes, but with the encoded
                    // position in place of its empty final argument.
                    ServiceManager.getLoginService().sendSmsCode(phone, smsType, "app",codeStr)
                        .compose(RxTransformers.applySchedulers())
                        .map(new Function<BaseEntity<DataEntity>, DataEntity>() {
                            @Override
                            public DataEntity apply(BaseEntity<DataEntity> dataEntityBaseEntity) throws Exception {
                                // On failure, any code other than 1111 opens a new captcha dialog
                                // before this one dismisses. Every failure becomes ApiException
                                // 999 carrying the server message, so the error consumer can show
                                // it.
                                if (!dataEntityBaseEntity.isSuccess()) {
                                    if(dataEntityBaseEntity.getCode() != 1111){
                                        CaptchaDialogHelper.showCaptcha((FragmentActivity) getContext(),phone, smsType);
                                    }
                                    throw new ApiException(999, dataEntityBaseEntity.getMsg());
                                }
                                // A success without data still reaches the success consumer, as an
                                // empty DataEntity.
                                return dataEntityBaseEntity.getData() == null ? new DataEntity() : dataEntityBaseEntity.getData();
                            }
                        }).subscribe(new Consumer<DataEntity>() {
                        @Override
                        public void accept(DataEntity dataEntity) throws Exception {
                            ToastUtils.showToast(getContext(), "验证码发送成功");
                            SlideCodeDialgoFragment.this.dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Dismisses on every error. Only ApiException messages are shown as a
                            // toast; other errors are just logged.
                            SlideCodeDialgoFragment.this.dismiss();
                            if (throwable instanceof ApiException) {
                                ToastUtils.showToast(getContext(), throwable.getMessage());
                            }
                            throwable.printStackTrace();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title-less Holo dialog theme without an action bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
        if (null == getArguments()) {
            dismiss();
        }
        backgroundBase64 = getArguments().getString("backgroud");
        floatBase64 = getArguments().getString("float");
        phone = getArguments().getString("phone");
        smsType = getArguments().getString("smsType");
        // Values in savedInstanceState take precedence over the arguments. The keys match those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            backgroundBase64 = savedInstanceState.getString("backgroud");
            floatBase64 = savedInstanceState.getString("float");
            phone = savedInstanceState.getString("phone");
            smsType = savedInstanceState.getString("smsType");
        }
        // Arguments are cleared after reading; a recreated fragment restores its values from the saved state.
        getArguments().clear();
    }

    /**
     * Writes the same four keys onCreate reads, so the Base64 images travel in the saved state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("backgroud", backgroundBase64);
        outState.putString("float", floatBase64);
        outState.putString("phone", phone);
        outState.putString("smsType", smsType);
    }

    /**
     * Commits while allowing state loss, so the dialog can be shown from an async callback after
     * the activity has saved its state. The cost is that such a commit may be lost if the activity
     * is recreated.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same approach for a transaction the caller supplies; returns -1 instead of the commit
     * identifier.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        return -1;
    }

    /**
     * Runs once the dialog exists. It clears the window background and fixes the size at 300 by
     * 284.5 dp, centered.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = DensityUtils.dpToPx(300);
            params.height = DensityUtils.dpToPx(284.5);
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);
        }
    }
}
