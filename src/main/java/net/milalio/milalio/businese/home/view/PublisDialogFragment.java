/*
 * Shows a full-screen publish menu with four actions, each carrying a reward caption built from
 * JSON stored under a fixed key. onCreateView inflates the layout, binds the views with
 * ButterKnife and fills the captions. onViewCreated reads the reveal centre from the "x" and "y"
 * arguments, starts a circular reveal on API 21 and later, and staggers the menu items' entry
 * animations. onStart stretches the window to the screen. A click opens the chosen screen and then
 * dismiss, which on API 21 and later plays the reveal in reverse before removing the dialog.
 * Callers must supply an arguments Bundle.
 */
package net.milalio.milalio.businese.home.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.businese.community.publishpost.PostPublishActivity;
import net.milalio.milalio.businese.media.live.view.LiveAddDialogFragment;
import net.milalio.milalio.common.dialog.DialogAnimator;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.AwardEntity;
import net.milalio.milalio.entity.TaskAwardEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 首页＋dialog
 */
public class PublisDialogFragment extends DialogFragment {

    /**
     * These fields are assigned by PublisDialogFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView.
     */
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_publish_link)
    LinearLayout tvPublishLink;
    @BindView(R.id.tv_publish_casem)
    LinearLayout tvPublishCasem;
    @BindView(R.id.tv_publish_post)
    LinearLayout tvPublishPost;
    @BindView(R.id.tv_publish_live)
    LinearLayout tvPublishLive;
    @BindView(R.id.tv_award_link)
    TextView tvAwardLink;
    @BindView(R.id.tv_award_casem)
    TextView tvAwardCasem;
    @BindView(R.id.tv_award_post)
    TextView tvAwardPost;
    @BindView(R.id.tv_award_live)
    TextView tvAwardLive;

    /**
     * Centre of the circular reveal, shared by the opening and closing animations; a missing
     * argument reads as 0.
     */
    int revealX;
    int revealY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Holo_Dialog_NoActionBar);
        TrackManager.getInstance().checkJumpFrom(getPageName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window may not exist yet. Its background is made transparent so only the layout
        // shows, and it is sized to the display and anchored at the bottom.
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            lp.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_publish, container);
        ButterKnife.bind(this,view);
        // Must run after binding, since it writes to the bound caption views.
        loadTaskAwards();
        return view;
    }

    /**
     * Each stored string is parsed into a TaskAwardEntity; Gson returns null for a null string,
     * and setAwardText turns that into a blank caption.
     */
    private void loadTaskAwards() {
        String casem = SpUtils.getString(getActivity(), "task_213");
        TaskAwardEntity taskAwardEntity = new Gson().fromJson(casem, new TypeToken<TaskAwardEntity>() {
        }.getType());
        setAwardText(tvAwardCasem, taskAwardEntity);

        String post = SpUtils.getString(getActivity(), "task_214");
        taskAwardEntity = new Gson().fromJson(post, new TypeToken<TaskAwardEntity>() {
        }.getType());
        setAwardText(tvAwardPost, taskAwardEntity);

        String link = SpUtils.getString(getActivity(), "task_215");
        taskAwardEntity = new Gson().fromJson(link, new TypeToken<TaskAwardEntity>() {
        }.getType());
        setAwardText(tvAwardLink, taskAwardEntity);

        String live = SpUtils.getString(getActivity(), "task_216");
        taskAwardEntity = new Gson().fromJson(live, new TypeToken<TaskAwardEntity>() {
        }.getType());
        setAwardText(tvAwardLive, taskAwardEntity);
    }

    /**
     * A null entity clears the caption, while an empty award list leaves the layout's text as it
     * is. Each positive "feather" entry overwrites the caption, so the last one wins: entries of 5
     * and then 10 show the text for 10.
     */
    private void setAwardText(TextView tv, TaskAwardEntity taskAwardEntity) {
        if (taskAwardEntity == null) {
            tv.setText("");
            return;
        }
        ArrayList<AwardEntity> award = taskAwardEntity.getAward();
        if (award == null || award.size() == 0) {
            return;
        }
        for (AwardEntity entity : award) {
            if ("feather".equals(entity.getType()) && entity.getNum() > 0) {
                tv.setText(getString(R.string.format_feather_award, entity.getNum()));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //小圆圈圆心X轴
        revealX = (int) getArguments().getFloat("x");
        //小圆圈圆心Y轴
        revealY = (int) getArguments().getFloat("y");
        // Waiting for pre-draw ensures llRoot has a size before the reveal. The listener removes
        // itself first so it fires only once, and returning true lets the frame draw.
        llRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                llRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                if (Build.VERSION.SDK_INT >= 21) {
                    // The radius grows from 0 to the screen height around the reveal point; the
                    // reveal runs 300 ms alongside a 600 ms alpha animation.
                    Animator mAnimator = ViewAnimationUtils.createCircularReveal(llRoot, revealX, revealY, 0, ScreenUtils.getScreenHeight());
                    Animator mAlphaAnimator = ObjectAnimator.ofFloat(llRoot, "alpha", 0, 8);
                    mAlphaAnimator.setDuration(600);
                    mAnimator.setDuration(300);
                    AnimatorSet mAnimatorSet = new AnimatorSet();
                    mAnimatorSet.playTogether(mAnimator,mAlphaAnimator);
                    mAnimatorSet.start();
                }
                return true;
            }
        });
        // Start offsets rise by 50 ms per item, so the items enter one after another in the order
        // case, post, link, live.
        startMenuAnimation(tvPublishCasem, 100);
        startMenuAnimation(tvPublishPost, 150);
        startMenuAnimation(tvPublishLink, 200);
        startMenuAnimation(tvPublishLive, 250);
    }

    private void startMenuAnimation(LinearLayout tv, int offset) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_publish_menu);
        animation.setStartOffset(offset);
        tv.startAnimation(animation);
    }

    /**
     * On API 21 and later, the reveal shrinks back to the point over 200 ms while the view fades,
     * and only then is the fragment removed. dismissAllowingStateLoss does this without going
     * through this override again, and without failing if state was saved in the meantime.
     */
    @Override
    public void dismiss() {
        if (Build.VERSION.SDK_INT >= 21) {
            Animator hideAnimator = ViewAnimationUtils.createCircularReveal(llRoot, revealX, revealY, ScreenUtils.getScreenHeight(), 0);
            hideAnimator.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(llRoot, "alpha", 1, 0.1f);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(200);
            mAnimatorSet.playTogether(hideAnimator, fadeAnimator);

            mAnimatorSet.addListener(new DialogAnimator.EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismissAllowingStateLoss();
                }
            });
            mAnimatorSet.start();
        } else {
            super.dismiss();
        }
    }

    /**
     * Every click, including one on the background llRoot that matches no case, ends in dismiss.
     * The case, post and live actions first require checkCertified to pass, and track an event
     * only when it does.
     */
    @OnClick({R.id.tv_publish_link, R.id.tv_publish_casem, R.id.tv_publish_post, R.id.tv_publish_live, R.id.ll_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_publish_link:
                MedRouterHelper.withUrl("/link/add").queryTarget().navigation(getContext());
                break;
            case R.id.tv_publish_casem:
                if (AccountUtil.checkCertified(getContext())) {
                    ActivityNavigator.startActivity(getContext(), CasePublishActivity.class, null);
                    TrackManager.getInstance().onEvent(TrackUtils.getEventName("add/casem"));
                }
                break;
            case R.id.tv_publish_post:
                if (AccountUtil.checkCertified(getContext())) {
                    ActivityNavigator.startActivity(getContext(), PostPublishActivity.class, null);
                    TrackManager.getInstance().onEvent(TrackUtils.getEventName("add/question"));
                }
                break;
            case R.id.tv_publish_live:
                if (AccountUtil.checkCertified(getContext())) {
                    LiveAddDialogFragment dialog = new LiveAddDialogFragment();
                    dialog.setArguments(null);
                    if (!dialog.isAdded()) {
                        // The live dialog is shown through the host activity's fragment manager,
                        // so the context must be an AppCompatActivity.
                        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "liveadd");
                    }
                    TrackManager.getInstance().onEvent(TrackUtils.getEventName("add/live"));
                }
                break;
        }
        dismiss();
    }

    /**
     * Page name used for tracking in onCreate.
     */
    public String getPageName() {
        return TrackUtils.getPageName("Add");
    }
}
