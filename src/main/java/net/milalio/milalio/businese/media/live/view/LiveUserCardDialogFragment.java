/*
 * A dialog card showing one live-session user's avatar, name and hospital. It has buttons to
 * close, to open the user's home page and, for the host, to toggle whether the user may talk.
 * onCreate reads the user and host flag from the arguments, and onViewCreated binds them to the
 * views. onStart sizes the window to four fifths of the screen width, centred on a transparent
 * background. A talk toggle sends the new state through the injected LiveJoinCallback; on success
 * it updates the user object, the button text, a toast and the TalkForbidListener.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.businese.media.live.interview.LiveJoinCallback;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * description：直播界面用户资料卡片
 * <p>
 */
public class LiveUserCardDialogFragment extends DialogFragment {
    /**
     * Receives the confirmed change after the request succeeds; while it is null the talk button
     * does nothing.
     */
    public void setTalkForbidListener(final TalkForbidListener talkForbidListener) {
        this.talkForbidListener = talkForbidListener;
    }

    private TalkForbidListener talkForbidListener;


    @BindView(R.id.tv_talk_tag)
    TextView mTvTalk;

    @BindView(R.id.iv_user_avatar)
    MilalioImageView mIvUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_hosipital)
    TextView mTvUserHosipital;
    /**
     * Carries the talk-permission request; while null the talk button is ignored.
     */
    private LiveJoinCallback interviewController;

    private LiveUserEntity user;

    public void setInterviewController(final LiveJoinCallback interviewController) {
        this.interviewController = interviewController;
    }

    /**
     * Arguments must hold a LiveUserEntity keyed by its class name and an isLiver flag before the
     * fragment is created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        user = arguments.getParcelable(LiveUserEntity.class.getName());
        liver = arguments.getBoolean("isLiver");
    }

    private boolean liver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_user_card, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindUserInfo(user, liver);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Integer four fifths of the screen width, e.g. a 1080 px wide display gives 864 px;
        // height follows the content.
        params.width = dm.widthPixels * 4 / 5; //设置宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * One handler for the three clickable ids, dispatched by the clicked view's id.
     */
    @OnClick({R.id.tv_talk_tag, R.id.cancel_img, R.id.m_tv_his_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_talk_tag:
                toggleTalkForbidden();
                break;
            case R.id.cancel_img:
                dismiss();
                break;
            case R.id.m_tv_his_home:
                // The home page opens only when a user was supplied.
                if (user != null) {
                    ActivityNavigator.toUserHome(getContext(), user);
                }
                break;
        }
    }


    private void toggleTalkForbidden() {
        if (interviewController != null&&talkForbidListener!=null) {
            // The request carries the opposite of the current state; the local object changes only
            // once the request succeeds.
            final boolean forbid = !user.isForbidTalk();
            // Kept now: the card may be closed before the answer comes.
            final Context context = getContext();
            interviewController.joinLive(user.getId(), forbid, new LiveImHelper.ResponseCallback() {
                @Override
                protected void onSuccess(final String result) {
                    user.setIsForbidTalkling(forbid);
                    // The button then offers the reverse action, so a forbidden user shows the
                    // allow label and vice versa.
                    if (forbid) {
                        ToastUtils.show(context, context.getString(R.string.someone_forbid_talk, user.getName()));
                        mTvTalk.setText(context.getString(R.string.allow_talk));
                    } else {
                        ToastUtils.show(context, context.getString(R.string.someone_allow_talk, user.getName()));
                        mTvTalk.setText(context.getString(R.string.forbid_talk));
                    }
                    // Reports the user id and new state, e.g. LiveUserListView.forbidTalkListener
                    // updates its list and posts the change on EventBus.
                    talkForbidListener.onTalkForbidChanged(user.getId(), forbid);
                }


            });
        }
    }

    /**
     * Called from onViewCreated with the field itself, so the parameter and this.user are the same
     * object. Type 2 users show an empty hospital line. The talk button shows only for the host
     * when the expert tag is not 1; otherwise it is INVISIBLE and keeps its space.
     */
    private void bindUserInfo(final LiveUserEntity user, final boolean isHost) {
        mIvUserAvatar.loadAvatar(this.user.getAvatar(), user);
        mTvUserName.setText(this.user.getName());
        mTvUserHosipital.setText(this.user.getType() == 2 ? "" : this.user.getHospital());
        mTvTalk.setVisibility(isHost && this.user.getExpertTag() != 1 ? View.VISIBLE : View.INVISIBLE);
        mTvTalk.setText(user.isForbidTalk() ? getString(R.string.allow_talk) : getString(R.string.forbid_talk));
    }

    /**
     * Callback for a confirmed talk-permission change, given the user id and whether talking is
     * now forbidden.
     */
    public interface TalkForbidListener {
        void onTalkForbidChanged(long user, boolean forbidTalk);
    }

}
