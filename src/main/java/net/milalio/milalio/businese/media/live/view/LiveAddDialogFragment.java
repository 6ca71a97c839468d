/*
 * Shows the dialog where a user sets up a live broadcast (cover image, title, topics and a share
 * choice), then either starts broadcasting now or hands off to a preview screen. Every choice,
 * whether read from views or from activity results, accumulates in one CreateLiveParamEntity that
 * setupTipsAndTitle creates during onCreateView, so the click and result handlers rely on that
 * having run. Going live first requests camera and audio permission, then shows a loading dialog
 * and starts the upload service. The loading dialog's success callback stores the returned
 * LiveDetailEntity and either opens the detail page or shares first. onResume opens the detail
 * page whenever that result is present, and onDestroy finishes a HandleLiveActivity host.
 */
package net.milalio.milalio.businese.media.live.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.glidelib.GlideUtil;
import com.heaven7.core.util.BundleHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.LiveAddForeShowActivity;
import net.milalio.milalio.businese.media.live.LiverDetailActivity;
import net.milalio.milalio.businese.media.utils.HandleLiveActivity;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.PageListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.CreateLiveParamEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.TopicRecordUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.FullBlurDialogFragment;
import net.milalio.milalio.widget.LoadingDialogFragment;

public class LiveAddDialogFragment extends FullBlurDialogFragment {

    @BindView(R.id.iv_live_pic)
    ImageView ivLivePic;
    @BindView(R.id.et_live_title)
    EditText etLiveTitle;
    /**
     * Raw string from the "extra" argument, copied into liveParam when liveParam is created.
     */
    String extra;

    @BindView(R.id.tv_lable)
    TextView tvLable;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.m_rg_share)
    LinearLayout mRgShare;

    /**
     * Collects every choice made in this dialog; the copy returned from the preview screen
     * (request 101) replaces it wholesale.
     */
    private CreateLiveParamEntity liveParam;
    /**
     * Cover chosen through request 14; the same object is reused across picks, so only its URL and
     * id change.
     */
    private FileEntity convertFile;

    /**
     * Team id from BUNDLE_TEAM_ID, 0 when absent; it is forwarded to the preview screen and to
     * every upload start.
     */
    private int teamId;
    /**
     * Set only by the publish success callback; a non-null value makes onResume open the detail
     * page.
     */
    private LiveDetailEntity liveDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, extra stays null and teamId stays 0.
        if (getArguments() != null) {
            extra = getArguments().getString("extra");
            teamId = getArguments().getInt("BUNDLE_TEAM_ID", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_live, container);
        // Binding must come before setupTipsAndTitle and ensureSingleCheck, because both read the
        // bound views.
        ButterKnife.bind(this, view);
        setupTipsAndTitle();
        LiveShareUtils.ensureSingleCheck(mRgShare);
        TrackManager.getInstance().checkJumpFrom(getPageName());
        return view;
    }

    public String getPageName() {
        return TrackUtils.buildPageName("add/live");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so earlier choices stay
        // untouched.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Topic chooser result: the list is stored even when it is empty, and an empty
                // list restores the placeholder label.
                case 4:
                    ArrayList topicEntities = data.getParcelableArrayListExtra("BUNDLE_ARGE_TWO");
                    liveParam.setTopicList(topicEntities);
                    if (!topicEntities.isEmpty()) {
                        String topicString = LiveShareUtils.joinTopicNames(topicEntities);
                        tvLable.setText(topicString);
                    } else {
                        tvLable.setText(getString(R.string.choose_lables));
                    }
                    break;
                // Cover picker result: the path's hashCode becomes the file id, so picking the
                // same path again gives the same id. An empty path keeps the previous cover.
                case 14:
                    String imagePath = data.getStringExtra("BUNDLE_PARAMS");
                    if (!TextUtils.isEmpty(imagePath)) {
                        if (convertFile == null) {
                            convertFile = new FileEntity();
                        }
                        convertFile.setFileUrl(imagePath);
                        convertFile.setFileId(imagePath.hashCode());
                        GlideUtil.load(ivLivePic.getContext(), imagePath).into(ivLivePic);
                        liveParam.setConvertFile(convertFile);
                    }
                    break;

                // Preview screen result: its edited parameters replace liveParam, and a true
                // "dismiss" flag closes this dialog too.
                case 101:
                    liveParam = data.getParcelableExtra("BUNDLE_DATA");
                    boolean isNow = data.getBooleanExtra("dismiss", false);
                    if (isNow) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Must run before any click or result handler, since this is where liveParam is created.
     */
    private void setupTipsAndTitle() {
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.live_add_tip));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((BaseActivity) getActivity()).setFrom("btn:/privacy");
                ActivityNavigator.openWebPage(getContext(), getString(R.string.melinker_live_condition), "http://activity.example/apppage/introduction.html");
                // Clearing the highlight colour stops the tapped link from keeping a tinted
                // background.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.font_color_007eff));
            }
        };
        // Only the characters at indices 9 through 18 (ten characters) become the link. The tip
        // text must be at least 19 characters long, or setSpan throws.
        style.setSpan(clickableSpan, 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(style);
        // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        // Title input is limited by filters built for a length of 60.
        etLiveTitle.setFilters(TrackUtils.getLengthFilters(getContext(), 60));
        liveParam = new CreateLiveParamEntity();
        liveParam.setExtra(extra);
    }


    @OnClick({R.id.iv_live_pic, R.id.tv_live_now, R.id.tv_live_foreshow, R.id.tv_lable, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_lable://话题
                ((BaseActivity) getActivity()).setFrom("btn:/add-tag");
                // The current topics are passed in so the chooser starts from them; its answer
                // comes back as request 4.
                ActivityNavigator.openTopicChooser(this, liveParam.getTopicList());
                break;
            case R.id.iv_close:
                ((BaseActivity) getActivity()).onEvent("btn:/close");
                dismiss();
                break;
            case R.id.iv_live_pic://封面
                // The picked cover comes back through onActivityResult as request 14.
                ActivityNavigator.openCoverPicker(this, view);
                break;
            case R.id.tv_live_foreshow://直播预告
                ((BaseActivity) getActivity()).setFrom("btn:/create-preview");
                // The share choice and title are read from the views at tap time, because they are
                // not tracked as they change.
                liveParam.setCheckedRadioButtonId(LiveShareUtils.getCheckedId(mRgShare));
                liveParam.setTitle(etLiveTitle.getText().toString());
                // Request code 101 routes the preview screen's answer back to onActivityResult.
                ActivityNavigator.startForResult(this, LiveAddForeShowActivity.class, new BundleHelper().putParcelable("BUNDLE_DATA", liveParam).putInt("BUNDLE_TEAM_ID", teamId).getBundle(), 101);

                break;
            case R.id.tv_live_now://立即直播
                // RxPermissions emits a single true only when both camera and audio are granted. A
                // denial or an error shows the same permission dialog.
                new RxPermissions(getActivity())
                        .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    goLiveNow();
                                } else {
                                    DialogUtils.showPermissionDialog(getActivity(), getString(R.string.permission_camera_voice_tip), false);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                DialogUtils.showPermissionDialog(getActivity(), getString(R.string.permission_camera_voice_tip), false);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Copies the share choice and title into liveParam, shows the loading dialog, then starts the
     * upload. The upload's outcome reaches the dialog's callback.
     */
    private void goLiveNow() {
        ((BaseActivity) getActivity()).setFrom("btn:/living-now");
        liveParam.setCheckedRadioButtonId(LiveShareUtils.getCheckedId(mRgShare));
        liveParam.setTitle(etLiveTitle.getText().toString());
        DialogFragment fragment = showPublishLoading();
        fragment.show(getActivity().getSupportFragmentManager(), "post_publish_ing");
        LiveShareUtils.startUploadService(getActivity(), liveParam, teamId);
    }

    /**
     * Builds the loading dialog whose callbacks drive the rest of publishing; retry restarts the
     * upload with the same liveParam and teamId.
     */
    private DialogFragment showPublishLoading() {
        final LoadingDialogFragment dialog = LoadingDialogFragment.newInstance(getString(R.string.publish_ing));
        dialog.setCallback(new LoadingDialogFragment.LoadingCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onRetry() {
                LiveShareUtils.startUploadService(getActivity(), liveParam, teamId);
            }

            @Override
            public void onSuccess(Object object) {//成功
                // Kept in a field so onResume can still open the detail page after the user comes
                // back from a share screen.
                liveDetail = (LiveDetailEntity) object;
                liveDetail.setFrom(1);
                // With a checked id of 0 the detail page opens at once. Any other id shares first,
                // and the detail page opens right away only when the share flow leaves with
                // "onError".
                if (liveParam.getCheckedRadioButtonId() == 0) {
                    openLiveDetail();
                } else {
                    LiveShareUtils.shareLive(getContext(), liveDetail, liveParam.getCheckedRadioButtonId(), new PageListener() {
                        @Override
                        public void onPageLeave(final String str) {
                            if (str.equals("onError")) {
                                openLiveDetail();
                            }
                        }
                    });
                }
                // Topic history is merged and the temporary cover file is deleted whichever branch
                // ran.
                TopicRecordUtils.mergeSelectRecord(liveParam.getTopicList());
                LiveShareUtils.deleteConvertFile(getActivity(), liveParam);
                dialog.dismiss();
            }

        });
        return dialog;
    }

    /**
     * Opening the detail page also closes this dialog.
     */
    private void openLiveDetail() {
        ActivityNavigator.start(getContext(), LiverDetailActivity.class, new BundleHelper().putParcelable("BUNDLE_DATA", liveDetail).getBundle());
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the host is a HandleLiveActivity, destroying the dialog finishes that activity as
        // well.
        if (getActivity() instanceof HandleLiveActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles the share branch: once a publish has succeeded, coming back to this fragment
        // opens the detail page.
        if (liveDetail != null) openLiveDetail();
    }
}
