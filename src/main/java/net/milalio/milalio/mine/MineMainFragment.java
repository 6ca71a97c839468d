/*
 * Shows the current user's profile tab. It picks a visitor layout or a member layout from the user
 * type and certification status, and member data comes from the cached UserManager detail or from
 * a network fetch. Showing member data starts further requests for score, stats, counts and
 * profile completion, each handed a callback object built around this fragment. EventBus messages,
 * registered with the view's lifetime, either queue Handler messages or update counters directly.
 * A completion-percent event sets skipResume so that the next onResume skips its reload, and a
 * closed completion prompt stays hidden for five days for the same user id.
 */
package net.milalio.milalio.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseStatisticMainFragment;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.ResultResponseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.guide.MainActivity;
import net.milalio.milalio.hub.CircleManageFragment;
import net.milalio.milalio.login.CertifyUserIdentityStep1Activity;
import net.milalio.milalio.service.uploadservice.FileUploader;
import net.milalio.milalio.util.ActivityNavigator;
import net.milalio.milalio.util.AppLog;
import net.milalio.milalio.util.DistrictService;
import net.milalio.milalio.util.NumberFormatter;
import net.milalio.milalio.util.PreferenceUtil;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.util.UserManager.UserType;
import net.milalio.milalio.util.WalletNavigator;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.photoPickerView.utils.PhotoPickerIntent;

public class MineMainFragment extends BaseStatisticMainFragment implements View.OnClickListener {

    private MilalioImageView avatarView;
    private TextView userNameView, hospitalNameView, sectionNameView;
    private TextView qaNumberView, casesNumberView;
    ProgressBar uploadProgress;
    private RelativeLayout editDataLayout;
    private TextView joinedTitleView;
    private LinearLayout visitorLayout, userInfoLayout;
    TextView moneyNumberView;
    private LineView scoreLine, moneyLine;

    private ImageView agencyLevelIcon;

    UserDetailEntity userDetail;

    private NavigationBar navigationBar;

    /**
     * Event handling does not act on refresh-type events itself: it posts empty messages with what
     * values 0, 1 or 2 here, and MineHandlerCallback, built with this fragment, receives them.
     */
    private Handler handler = new Handler(new MineHandlerCallback(this));

    private void setupTitleBar() {
        navigationBar.hideLeftButton();
        navigationBar.setTitle(R.string.mine_my_info);
        navigationBar.setRightIcon(R.drawable.mine_setting);
        navigationBar.setRightButtonOnClickListener(new SettingClickListener(this));
    }

    /**
     * The count and name are formatted into the visitor_title_tips string, which is parsed as HTML
     * before display. The title is made visible and then faded in from fully transparent to opaque
     * over 1000 ms, played once.
     */
    final void showJoinedTitle(int count, String name) {
        joinedTitleView.setText(Html.fromHtml(getString(R.string.visitor_title_tips, count, name)));
        joinedTitleView.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setRepeatCount(0);
        joinedTitleView.startAnimation(animation);
        animation.setFillAfter(true);
    }

    /**
     * Every field used by the bind and refresh methods is looked up here, including several
     * declared further down the class. It must therefore run before any of them, which
     * onCreateView ensures. This fragment is the single click listener for every tappable row, and
     * onClick dispatches by view id.
     */
    private void bindViews(View rootView) {
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_lay);
        visitorLayout = (LinearLayout) rootView.findViewById(R.id.ll_visitor_lay);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        hospitalNameView = (TextView) rootView.findViewById(R.id.tv_user_hospital_name);
        sectionNameView = (TextView) rootView.findViewById(R.id.tv_user_section_name);
        moneyNumberView = (TextView) rootView.findViewById(R.id.tv_my_money_no);
        casesNumberView = (TextView) rootView.findViewById(R.id.tv_my_casm_no);
        qaNumberView = (TextView) rootView.findViewById(R.id.tv_my_qa_no);
        uploadProgress = (ProgressBar) rootView.findViewById(R.id.pb_upload_file);
        agencyLevelIcon = (ImageView) rootView.findViewById(R.id.iv_agency_level);
        joinedTitleView = (TextView) rootView.findViewById(R.id.tv_joined_title);
        Button btnStartCertify = (Button) rootView.findViewById(R.id.btn_start_certify);
        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigation);
        clinicalScoreView = (TextView) rootView.findViewById(R.id.tv_clinical_competence);
        partnerIcon = (ImageView) rootView.findViewById(R.id.iv_baiyi);
        scoreLine = (LineView) rootView.findViewById(R.id.line_socre);
        moneyLine = (LineView) rootView.findViewById(R.id.line_money);

        uploadProgress.setVisibility(View.GONE);
        editDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_edit_my_data);
        RelativeLayout myFocusLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_focus);
        RelativeLayout myVideoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_videos);
        RelativeLayout myGroupLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_group);
        RelativeLayout myBlackList = (RelativeLayout) rootView.findViewById(R.id.rl_my_blacklist);
        RelativeLayout myDraftLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_drafts);
        moneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_money);
        LinearLayout myCaseLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_cases);
        LinearLayout myQALayout = (LinearLayout) rootView.findViewById(R.id.ll_my_qa);
        scoreLayout = (LinearLayout) rootView.findViewById(R.id.ly_score);
        avatarView = (MilalioImageView) rootView.findViewById(R.id.iv_user_avatar);
        completionPromptLayout = (RelativeLayout) rootView.findViewById(R.id.rl_completion_prompt);
        completionPercentView = (TextView) rootView.findViewById(R.id.tv_complition_prompt_percentage);
        ImageView closeIcon = (ImageView) rootView.findViewById(R.id.iv_prompt_close);

        editDataLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        myVideoLayout.setOnClickListener(this);
        myGroupLayout.setOnClickListener(this);
        myBlackList.setOnClickListener(this);
        myDraftLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        myCaseLayout.setOnClickListener(this);
        myQALayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        partnerIcon.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        btnStartCertify.setOnClickListener(this);

        completionPromptLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // The wallet row and its divider are hidden only when the user is wallet-restricted and
        // the district service also reports the wallet closed for this context. If either check
        // fails, the row stays visible.
        if (UserManager.isWalletRestricted() && !DistrictService.getInstance().isWalletOpen(getContext())) {
            moneyLayout.setVisibility(View.GONE);
            moneyLine.setVisibility(View.GONE);
        }
    }

    //上传头像
    private void updateAvatar(String url) {
        // The uploaded avatar URL is sent to UPDATE_USER_INFO together with the current name.
        // userDetail must already be set, because the name is read from it.
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("name", userDetail.getName());
        params.put("avatar", url);
        new ApiRequest<>(ApiUrls.UPDATE_USER_INFO, params, ResultResponseEntity.class,
                new UpdateAvatarCallback(this)).execute();
    }

    private void uploadAvatar(FileEntity file) {
        // The picked file is uploaded under the "avatar" key, and the outcome goes to an
        // AvatarUploadCallback built with this fragment.
        FileUploader.getInstance(getActivity()).upload(file, "avatar", new AvatarUploadCallback(this));
    }

    /**
     * A null result changes nothing. Visitors get the visitor layout and a visitor-profile
     * request. Everyone else gets avatar and name, then either the doctor-style branch (hospital,
     * score, completion, stats) or the agency branch (level icon and address), and finally the
     * shared case and Q&A counters.
     */
    private void bindUserDetail(UserDetailEntity result) {
        if (result != null) {
            if (UserManager.getUserType(getActivity()) == UserType.VISITOR) {
                userInfoLayout.setVisibility(View.GONE);
                visitorLayout.setVisibility(View.VISIBLE);
                completionPromptLayout.setVisibility(View.GONE);
                loadVisitorProfile();
            } else {
                userInfoLayout.setVisibility(View.VISIBLE);
                visitorLayout.setVisibility(View.GONE);
                avatarView.setHeadImageUrl(result.getAvatar());
                userNameView.setText(String.valueOf(result.getName()));
                if (UserManager.getUserType(getActivity()) != UserType.AGENCY) {
                    agencyLevelIcon.setVisibility(View.GONE);
                    hospitalNameView.setText(String.valueOf(result.getHospital()));
                    sectionNameView.setText(String.valueOf(result.getSectionName() + " " + result.getTitleName()));
                    editDataLayout.setVisibility(View.VISIBLE);

                    float socre = result.getClinicalScore();
                    // The score row is only ever shown here, for a positive score. A score of zero
                    // or below leaves the row at whatever visibility it already had.
                    if (socre > 0) {
                        scoreLayout.setVisibility(View.VISIBLE);
                        scoreLine.setVisibility(View.VISIBLE);
                        clinicalScoreView.setText(String.valueOf(socre));
                    }

                    partnerIcon.setVisibility(result.getIsPartner() ? View.VISIBLE : View.GONE);

                    //获取完整度
                    int percent = result.getProfilePercent();
                    // A percent of 0 or below is treated as unknown and fetched with
                    // loadCompletion. A value from 1 to 99 shows the prompt unless it was closed
                    // recently, and 100 or more hides it. For example, 60 shows "60%" when
                    // shouldShowPrompt returns true.
                    if (percent <= 0) {
                        loadCompletion();
                    } else {
                        if (percent < 100) {
                            if (shouldShowPrompt()) {
                                showCompletionPercent(percent);
                            }
                        } else {
                            completionPromptLayout.setVisibility(View.GONE);
                        }
                    }

                    // Stats and counts are requested only on this non-agency path. The agency
                    // branch below loads neither.
                    loadUserStats();
                    loadUserCounts();

                } else {
                    // Agencies get no score, edit row or hospital line. The level icon and address
                    // come from the additional info, and both are skipped when that info is null.
                    scoreLayout.setVisibility(View.GONE);
                    scoreLine.setVisibility(View.GONE);
                    editDataLayout.setVisibility(View.GONE);
                    agencyLevelIcon.setVisibility(View.VISIBLE);
                    hospitalNameView.setVisibility(View.GONE);
                    partnerIcon.setVisibility(result.getIsPartner() ? View.VISIBLE : View.GONE);
                    if (result.getAddtionalInfo() != null) {
                        UserManager.setOrgLevelIcon(agencyLevelIcon, userDetail.getAddtionalInfo().getOrgLevel());
                        sectionNameView.setText(result.getAddtionalInfo().getAddress());
                    }
                }

                // The Q&A counter is questions plus answers: 3 questions and 5 answers display
                // NumberFormatter.format(8).
                casesNumberView.setText(NumberFormatter.format(result.getCasemsNo()));
                qaNumberView.setText(NumberFormatter.format(result.getQuestionNo() + result.getAnswerNo()));

            }
        }
    }

    final void loadUserDetail() {
        // The detail for the current user id is requested, and the result goes to a
        // UserDetailCallback built with this fragment.
        ApiClient3.getInstance().getUserDetail(UserManager.getUserId(), new UserDetailCallback(this));
    }

    /**
     * The value is clamped to 0..100 first, so 120 becomes 100 and -5 becomes 0. The text changes
     * only while the prompt is visible, so a hidden prompt stays hidden. A value of exactly 100
     * then hides the prompt.
     */
    private void setCompletionPercent(int percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }

        if (completionPromptLayout.getVisibility() == View.VISIBLE && completionPercentView != null) {
            completionPercentView.setText(percent + "%");

            if (percent == 100) {
                completionPromptLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The header is refreshed from the locally cached detail without a network call. A null cache
     * leaves the views untouched. If the views are not bound yet, userDetail is still updated
     * before the early return.
     */
    private void refreshLocalUser() {

        if (UserManager.getUserType(getActivity()) == UserType.VISITOR) {
            visitorLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            completionPromptLayout.setVisibility(View.GONE);
        } else {
            UserDetailEntity user = UserManager.getUserDetail();

            if (user != null) {
                userDetail = user;
                if (casesNumberView == null || qaNumberView == null || userInfoLayout == null
                        || visitorLayout == null) {
                    return;
                }
                casesNumberView.setText(NumberFormatter.format(user.getCasemsNo()));
                qaNumberView.setText(NumberFormatter.format(user.getQuestionNo() + user.getAnswerNo()));

                visitorLayout.setVisibility(View.GONE);
                userInfoLayout.setVisibility(View.VISIBLE);

                // Unlike bindUserDetail, a percent of 0 or below is shown as is (for example "0%")
                // instead of triggering loadCompletion. Agency users skip the prompt logic
                // entirely.
                if (user.getType() != UserType.AGENCY.getValue()) {
                    int percent = user.getProfilePercent();
                    if (percent < 100) {
                        if (shouldShowPrompt()) {
                            showCompletionPercent(percent);
                        }
                    } else {
                        completionPromptLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private ImageView partnerIcon;
    RelativeLayout completionPromptLayout;
    private TextView completionPercentView, clinicalScoreView;
    private LinearLayout moneyLayout;

    private LinearLayout scoreLayout;

    /**
     * The percent is shown without clamping, and the prompt is made visible with no check of its
     * current state. Callers check shouldShowPrompt first.
     */
    private void showCompletionPercent(int percent) {
        completionPercentView.setText(percent + "%");
        completionPromptLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //点病例,去病例列表
            case R.id.ll_my_cases:
                startActivity(new Intent(getActivity(), MyCasesActivity.class));
                break;

            case R.id.ll_my_qa:
                onEvent("my_qa", "");
                startActivity(new Intent(getActivity(), MyQAActivity.class));
                break;

            case R.id.rl_edit_my_data:
                // For agency users, a tap on the edit row does nothing.
                if (UserManager.getUserType(getActivity()) != UserType.AGENCY) {
                    onEvent("my_profile_edit", String.valueOf(UserManager.getUserId()));
                    startActivity(new Intent(getActivity(), MyDataActivity.class));
                }
                break;
            //关注
            case R.id.rl_my_focus:
                startActivity(new Intent(getActivity(), MyFocusActivity.class));
                break;

            //我的视频
            case R.id.rl_my_videos:
                onEvent("my_video", "");
                startActivity(new Intent(getActivity(), MyVideosActivity.class));
                break;

            //我的小组
            case R.id.rl_my_group:
                ActivityNavigator.openFragment(getContext(), getString(R.string.hub_label_mine), CircleManageFragment.class.getName(), null);
                break;

            case R.id.rl_my_blacklist:
                startActivity(new Intent(getActivity(), MyBlackListActivity.class));
                break;

            case R.id.rl_my_drafts:
                startActivity(new Intent(getActivity(), MyDraftActivity.class));
                break;

            case R.id.btn_start_certify:
                // Only visitors can start certification. While a request is already being
                // processed, a toast is shown and no screen opens.
                if (UserManager.getUserType(getActivity()) == UserType.VISITOR) {
                    if (UserManager.getCertifyStatus() == UserManager.CertifyStatus.CERTIFY_DEALING) {
                        ToastUtil.show(getActivity(),
                                getString(R.string.certify_dealing_toast));
                        return;
                    }

                    startActivity(new Intent(getActivity(), CertifyUserIdentityStep1Activity.class));
                }

                break;

            case R.id.rl_completion_prompt:
                onEvent("my_profile_guide", String.valueOf(UserManager.getUserId()));
                Intent intent = new Intent(getActivity(),
                        MyDataActivity.class);
                // This entry passes BUNDLE_TYPE 1 to MyDataActivity, while the edit row opens the
                // same screen with no extra.
                intent.putExtra("BUNDLE_TYPE", 1);
                startActivity(intent);
                break;

            case R.id.iv_user_avatar:
                try {
                    // Non-agency users see their card, built from userDetail. Agency users get a
                    // picker limited to one photo, whose result returns under request code 13. Any
                    // exception from either path is printed and swallowed.
                    if (UserManager.getUserType(getActivity()) != UserType.AGENCY) {
                        Intent in = new Intent(getActivity(), UserCardActivity.class);
                        in.putExtra("BUNDLE_DATA", userDetail);
                        startActivity(in);
                    } else {
                        PhotoPickerIntent pickerIntent = new PhotoPickerIntent(getContext());
                        // 最多选择照片数量
                        pickerIntent.setPhotoCount(1);
                        this.startActivityForResult(pickerIntent, 13);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_baiyi:
                ActivityNavigator.openPartnerPage(getContext(), userDetail.getId());
                break;
            case R.id.ly_score:
                ActivityNavigator.openClinicalScorePage(getContext(), userDetail.getId());
                break;
            case R.id.iv_prompt_close:
                completionPromptLayout.setVisibility(View.GONE);
                // The close time is stored as "<userId>_<epochMillis>", for example "42_1000".
                // shouldShowPrompt splits this value on "_" to decide whether the prompt may
                // appear again.
                String value = UserManager.getUserId() + "_" + System.currentTimeMillis();
                PreferenceUtil.putString(getActivity(), "last_prompt_close_date", value);
                break;

            case R.id.ll_my_money:
                onEvent("my_wallet", "");
                WalletNavigator.openWallet(getActivity());
                break;

        }
    }

    /**
     * This flag is set by the UPDATE_INFO_PERCENT event and cleared by the next onResume, which
     * then skips refreshLocalUser and loadScore once.
     */
    private boolean skipResume;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //头像改变了
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 13:
                    ArrayList<FileEntity> photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    if (photos != null && photos.size() > 0) {
                        AppLog.debug("HY", "" + photos);
                        // The first picked photo's local path is shown at once, before its upload
                        // finishes.
                        String filePath = photos.get(0).getFileUrl();
                        avatarView.setHeadImageUrl(filePath);
                        uploadAvatar(photos.get(0));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void loadScore() {
        // This request is repeated on every onResume that is not skipped.
        ApiClient3.getInstance().getScore(new ScoreCallback(this));
    }

    private void loadVisitorProfile() {
        ApiClient3.getInstance().getVisitorProfile(new VisitorProfileCallback(this)).execute();
    }

    final void loadUserStats() {
        ApiClient3.getInstance().getUserStats(UserManager.getUserId(), new UserStatsCallback(this));
    }

    private void loadUserCounts() {
        ApiClient3.getInstance().getUserCounts(UserManager.getUserId(), new UserCountsCallback(this)).load();
    }


    /**
     * The prompt is suppressed only when the stored value has at least two parts, its first part
     * equals the current user id, and now falls within five days after the saved time. For
     * example, with "42_1000" for user 42, now = 1000 + 432,000,000 returns false and one
     * millisecond later returns true. A different user, no stored value, or a clock earlier than
     * the saved time all return true.
     */
    final boolean shouldShowPrompt() {
        String lastPromptDate = PreferenceUtil.getString(getActivity(), "last_prompt_close_date");
        if (!TextUtils.isEmpty(lastPromptDate)) {
            String[] values = lastPromptDate.split("_");
            if (values.length >= 2 && !TextUtils.isEmpty(values[0]) && TextUtils.equals(values[0], String.valueOf(UserManager.getUserId())) && !TextUtils.isEmpty(values[1])) {
                long savedTime = Long.parseLong(values[1]);
                long currentTime = System.currentTimeMillis();

                // 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which still fits in an int.
                if (currentTime > savedTime && (currentTime - savedTime) <= (5 * 24 * 60 * 60 * 1000) /*5天内*/) {
                    return false;
                }
            }
        }

        return true;
    }

    private void loadCompletion() {
        // Besides bindUserDetail, the GET_INFO_PERCENT event also reaches this.
        ApiClient3.getInstance().getProfileCompletion(new CompletionCallback(this)).execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_mine, null);
        bindViews(rootView);
        setupTitleBar();
        // Registration here pairs with the unregister in onDestroyView, so events arrive only
        // while this view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg.getType() == EventMsg.UPDATE_MINE) {
            handler.sendEmptyMessage(0);
        } else if (msg.getType() == EventMsg.DCLICK_MINE_HOME) {
            if (UserManager.getUserType(getActivity()) != UserType.VISITOR) {
                handler.sendEmptyMessage(0);
            }
        } else if (msg.getType() == 406) {
            if (!UserManager.isWalletRestricted()) {
                handler.sendEmptyMessage(1);
            }
        } else if (msg.getType() == EventMsg.CERTIFY_REQUEST_SENDED) {
            handler.sendEmptyMessage(2);
        } else if (msg.getType() == EventMsg.UPDATE_INFO_PERCENT) {
            skipResume = true;
            // The message payload must be an Integer here, and skipResume stops the coming
            // onResume from overwriting this value with the cached one.
            setCompletionPercent((Integer) msg.getMessage());
        } else if (msg.getType() == EventMsg.GET_INFO_PERCENT) {
            loadCompletion();
        } else if (msg.getType() == EventMsg.ADD_CASE_SUCCED) {
            if (casesNumberView != null) {
                casesNumberView.setText(NumberFormatter.format(UserManager.getUserDetail()
                        .getCasemsNo()));
            }
        } else if (msg.getType() == EventMsg.ADD_POST_SUCCED || msg.getType() == EventMsg.ADD_VOTE || msg.getType() == EventMsg.ADD_ANSWER) {
            if (qaNumberView != null) {
                qaNumberView.setText(NumberFormatter.format(UserManager.getUserDetail().getQuestionNo() + UserManager.getUserDetail().getAnswerNo()));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (skipResume) {
            skipResume = false;
        } else {
            refreshLocalUser();
            loadScore();
        }
        // The host must be a MainActivity, or this cast fails. When the mine page is current,
        // marking it visible also records the page view.
        if (((MainActivity) getActivity()).getCurrentPage() == MainActivity.FirstPageType.FIRST_PAGE_MINE) {
            setUserVisibleHint(true);
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only visitors without a successful certification get the visitor layout. A certified
        // visitor falls through to the member branch.
        if (UserManager.getUserType(getActivity()) == UserType.VISITOR
                && (UserManager.getCertifyStatus() != UserManager.CertifyStatus.CERTIFY_SUCC)) {
            userInfoLayout.setVisibility(View.GONE);
            visitorLayout.setVisibility(View.VISIBLE);
            completionPromptLayout.setVisibility(View.GONE);
            loadVisitorProfile();
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
            visitorLayout.setVisibility(View.GONE);

            // The cached detail is used only if it exists and the current user has a non-empty
            // avatar and name. Otherwise the full detail is fetched, and bindUserDetail runs later
            // from that callback.
            if (UserManager.getUserDetail() != null
                    && !TextUtils.isEmpty(MilalioApp.getInstance().getCurrentUser().getAvatar())
                    && !TextUtils.isEmpty(MilalioApp.getInstance().getCurrentUser().getName())) {

                userDetail = UserManager.getUserDetail();
                bindUserDetail(userDetail);

            } else {
                loadUserDetail();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page is tracked only when it becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            Analytics.trackPage(getClass());
        }
    }

}
