/*
 * Collects a user's real name, hospital, section, title and optional invite code for
 * certification, restores a per-user draft from shared preferences, and posts the fields to the
 * certify endpoint. onCreate binds views, restores saved values, prepares the hospital list and
 * only then attaches listeners, so the text set while restoring fires no watcher. The watchers
 * keep the next button enabled only while the four required fields are non-empty. A click on it
 * runs validateInput and then submitProfile, which sends the field values that validateInput has
 * just cached. Hospital search results are paged through searchRequest, whose first-page flag
 * decides whether onSearchFinished clears the old results. The back key and touches close the name
 * note and child 1 of viewSwitcher before the page can be left.
 */
package net.milalio.milalio.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HospitalApi;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.login.adapter.HospitalListAdapter;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.view.CertifyResultView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.SwitchView;

/**
 * @Description: 认证用户first step.
 */
public class CertifyUserIdentityStep1Activity extends BaseActivity3 implements View.OnClickListener {
    private ImageView nameNoteIcon;
    private EditText nameEdit;
    EditText inviteCodeEdit;
    EditText hospitalEdit;
    EditText sectionEdit;
    EditText titleEdit;
    private ListView hospitalListView;
    private RefreshView hospitalRefresh;
    /**
     * Emptied by onSearchFinished on each first page. validateInput reads an empty list, after any
     * search has run, as no chosen hospital.
     */
    ArrayList<HospitalEntity> hospitals;
    private NavigationBar navigationBar;
    Button nextButton;
    /**
     * 0 means no hospital id; validateInput resets it to 0 whenever a search has left the list
     * empty, so a draft's restored id is kept until a search runs.
     */
    int hospitalId;
    private RelativeLayout nameNoteLayout;
    LineView hospitalLine;
    ViewSwitcher viewSwitcher;
    SwitchView inviteSwitch;
    /**
     * Set to false each time the view switcher goes back from child 1 to the form, by back key or
     * by touch.
     */
    boolean navigable = true;
    private CertifyResultView certifyResultView;
    LoadingView loadingView;
    private ScrollView scrollView;
    HospitalListAdapter hospitalAdapter;
    /**
     * Null until the first search. searchHospitals cancels the previous request before replacing
     * it, so only the latest query drives paging and the first-page checks.
     */
    ListRequest searchRequest;
    private ApiRequest userRequest;
    /**
     * originalSectionId holds the account's section from loadSavedUser. A draft can change
     * sectionId but never originalSectionId, so a restored draft with another section counts as a
     * change in submitProfile.
     */
    private int sectionId,originalSectionId;
    /**
     * Cached copies of the field texts, refreshed by validateInput and updateNextButton.
     * submitProfile reads them rather than the views, so a fresh validateInput must come before
     * it.
     */
    private String trueName, hospitalName, sectionName,
            titleName, inviteCode;
    /**
     * Chosen anew by each submitProfile call and read by showCertifyResult to pick the success or
     * the loading result.
     */
    private boolean certifySubmitted = false;
    /**
     * One listener shared by both buttons of the result view, so it must tell them apart by the
     * clicked view.
     */
    private View.OnClickListener resultClickListener = new UnreadCountCallback(this);
    /**
     * This method loads the current user info and the saved draft.
     * 加载保存的用户资料和草稿用户资料.
     */
    private void loadSavedUser() {
        // Account values are applied first so that a saved draft, read next, overrides the
        // section.
        UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
        if (userDetailEntity != null) {
            sectionEdit.setText(userDetailEntity.getSectionName());
            sectionId=userDetailEntity.getSectionId();
            originalSectionId=userDetailEntity.getSectionId();
        }

        // The key carries the current user's prefix, so one account never restores another's
        // draft. When nothing is stored, Gson returns null and the account values stay.
        String savedUserJson = SpUtils.getString(mContext, AccountUtil.getUserKeyPrefix() + "certify_user");
        Gson gson = new Gson();
        UserDetailEntity savedUserEntity = gson.fromJson(savedUserJson, UserDetailEntity.class);
        if (savedUserEntity != null) {
            nameEdit.setText(savedUserEntity.getName() == null ? "" : savedUserEntity.getName());
            hospitalEdit.setText(savedUserEntity.getHospital() == null ? "" : savedUserEntity.getHospital());
            sectionEdit.setText(savedUserEntity.getSectionName() == null ? "" : savedUserEntity.getSectionName());
            titleEdit.setText(savedUserEntity.getTitleName() == null ? "" : savedUserEntity.getTitleName());
            sectionId = savedUserEntity.getSectionId();
            // Restores the id of the hospital chosen with the draft; the hospital text alone is
            // not matched back to an id.
            hospitalId = savedUserEntity.getHospitalId();
        }
        // The text watchers are attached later in bindListeners, so the button state has to be
        // computed here by hand.
        updateNextButton();
    }

    private void bindViews(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);
        nameEdit = (EditText) view.findViewById(R.id.et_true_name);
        hospitalEdit = (EditText) view.findViewById(R.id.et_locat_hospital);
        sectionEdit = (EditText) view.findViewById(R.id.et_locat_section);
        titleEdit = (EditText) view.findViewById(R.id.et_locat_title);
        inviteCodeEdit = (EditText) view.findViewById(R.id.et_invite_code);
        nextButton = (Button) view.findViewById(R.id.bt_next_step);
        nameNoteIcon = (ImageView) view.findViewById(R.id.iv_true_name_note);
        hospitalRefresh = (RefreshView) view.findViewById(R.id.recyler_list_hospital);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        inviteSwitch = (SwitchView) view.findViewById(R.id.sv_invite_code);
        nameNoteLayout = (RelativeLayout) view.findViewById(R.id.rl_name_note);
        hospitalLine = (LineView) view.findViewById(R.id.line_below_hospital);
        certifyResultView = (CertifyResultView) view.findViewById(R.id.certify_view);

        scrollView = (ScrollView) view.findViewById(R.id.sv_scroll_bar);
        // Starts on child 0, the form, with focus in the name field.
        viewSwitcher.setDisplayedChild(0);
        nameEdit.requestFocus();
        nextButton.setOnClickListener(this);
        nameNoteLayout.setOnClickListener(this);
        sectionEdit.setOnClickListener(this);
        hospitalEdit.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        hospitalRefresh.getListView().setOnTouchListener(new HospitalListTouchListener(this));
        nameEdit.setOnFocusChangeListener(new AppConfigCallback(this));
    }



    /**
     * The parameter shadows the hospitals field. An empty or null list shows the empty view and
     * leaves the load-more state as it was; otherwise load-more stays on only while searchRequest
     * reports more pages. A non-empty list needs searchRequest to be non-null.
     */
    void refreshHospitalList(ArrayList<HospitalEntity> hospitals) {
        if (hospitals == null || hospitals.size() == 0) {
            hospitalRefresh.showEmptyView();
        } else {
            if (!searchRequest.isLastPage()) {
                hospitalRefresh.getListView().enableLoadMore();
            } else {
                hospitalRefresh.getListView().disableLoadMore();
            }
        }
    }

    private void initHospitalList() {
        navigationBar.setTitle(R.string.activity_title_auth);
        navigationBar.setLeftText(R.string.cancel);
        hospitalListView = hospitalRefresh.getListView();
        hospitalListView.setDividerHeight(0);
        // Created after loadSavedUser, but before any search can fill it.
        hospitals = new ArrayList<>();
        hospitalAdapter = new HospitalListAdapter(mContext);
        hospitalListView.setAdapter(hospitalAdapter);
    }

    private void bindListeners() {
        navigationBar.setLeftButtonOnClickListener(new UserProfileCallback(this));
        hospitalRefresh.getListView().setOnItemClickListener(new HospitalItemClickListener(this));
        hospitalRefresh.setOnLoadMoreListener(new LoadMoreListener(this));
        hospitalRefresh.setOnRefreshListener(new RefreshListener(this));
        hospitalEdit.setOnFocusChangeListener(new HospitalEditFocusListener(this));
        hospitalEdit.setOnEditorActionListener(new HospitalEditorActionListener(this));
        inviteSwitch.setOnStateChangedListener(new InviteSwitchListener(this));
        addTextWatchers();
        // Replaced later by showCertifyResult, which sets resultClickListener on the same button.
        certifyResultView.setGoOnScanningClickListener(new RightButtonClickListener(this));
    }


    private void addTextWatchers() {
        // The hospital field gets its own watcher. Only the name, section and title watchers are
        // known to recompute the button; the invite code field gets no watcher.
        hospitalEdit.addTextChangedListener(new ApplyResultCallback(this));
        nameEdit.addTextChangedListener(new FieldTextWatcher());
        sectionEdit.addTextChangedListener(new FieldTextWatcher());
        titleEdit.addTextChangedListener(new FieldTextWatcher());
    }

    /**
     * While the icon is visible, dispatchTouchEvent swallows the next touch and hides it. A tap
     * therefore reaches this toggle mostly when the icon is hidden, and so shows it.
     */
    private void toggleNameNote() {
        if (nameNoteIcon.getVisibility() == View.GONE) {
            nameNoteIcon.setVisibility(View.VISIBLE);
        } else {
            nameNoteIcon.setVisibility(View.GONE);
        }
    }

    private void showTitlePicker() {
        BottomDialogFragment bdf = BottomDialogFragment.newInstance(R.layout.dialog_select_title);
        bdf.setOnViewCreatedListener(new MainPagerAdapter(this, bdf));
        bdf.show(getSupportFragmentManager(), getClass().getName());
    }

    final void searchHospitals() {
        LogUtils.d2("HY", "getHospitalList");
        // Cancels the old request so its late pages cannot mix with the new query's results.
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        // The query is the current hospital text, which may be empty.
        searchRequest = HospitalApi.searchHospital(hospitalEdit.getText().toString(),
                new UpdateListener(this));
        searchRequest.start();
    }

    final void onSearchFinished() {
        // A first page comes from a new search or a pull refresh. The spinner stops and old
        // results are dropped so the new page does not follow them; later pages keep what is
        // already listed.
        if (searchRequest.isFirstPage()) {
            hospitalRefresh.getRefreshlayout().setRefreshing(false);
            hospitalAdapter.clearData();
            hospitals.clear();
        }
        // Ends the load-more state for every page, the first one included.
        hospitalRefresh.getListView().onLoadMoreComplete();
    }

    private void submitProfile() {
        UmsAgent.onEvent(mContext, AnalyticsUtils.getPageName(), "login_profile",null);
        // The loading view stays up until showCertifyResult dismisses it.
        loadingView.showLoading();
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("name", trueName);
        params.put("hospital", hospitalName);
        // The id is 0 when no hospital was chosen, or after validateInput reset it.
        params.put("hospitalId", String.valueOf(hospitalId));
        params.put("sectionId", String.valueOf(sectionId));
        // A section that differs from the account's section at load drops the locally stored
        // subscription labels, for example 12 against 7, but not 7 against 7.
        if (sectionId !=originalSectionId){
            SpUtils.remove(mContext, "KEY_SUBSCRIBE_LABELS");
            LogUtils.d2("HY","changed....");
        }
        // The title id is found by the title text shown in the field, so the picker must write
        // text that is a key of this map.
        params.put("titleId", String.valueOf(AccountUtil.getDocTitleScores(mContext).get(titleEdit.getText().toString())));
        // Reset on each submit, so a result page from an earlier attempt cannot leak into this
        // one.
        certifySubmitted = false;
        // state 4: invite code switch turned on
        if (inviteSwitch.getState() == 4) {
            params.put("inviteCode", inviteCode);
            certifySubmitted = true;
        }
        userRequest = new ApiRequest<UserDetailEntity>(ApiUrls.CERTIFY_USER_URL, params, UserDetailEntity.class,
                new UpdateCallback(this));
        userRequest.execute();
    }

    private String validateInput() {
        String hintStr = "";
        // Re-reads every field, since submitProfile uses these cached values.
        hospitalName = hospitalEdit.getText().toString();
        inviteCode = inviteCodeEdit.getText().toString();
        sectionName = sectionEdit.getText().toString();
        trueName = nameEdit.getText().toString();
        titleName = titleEdit.getText().toString();
        if (searchRequest != null && (hospitals == null || hospitals.size() == 0)) {
            hospitalId = 0;
        }
        // Only the first missing field is reported, in the order name, hospital, section, title,
        // then invite code. For example, with the name set and both hospital and section empty,
        // only the hospital message comes back. An empty return means the input is valid.
        if (TextUtils.isEmpty(trueName)) {
            hintStr = getResources().getString(R.string.login_error_no_name);
        } else if (TextUtils.isEmpty(hospitalName)) {
            hintStr = getResources().getString(R.string.login_error_no_hopital);
        } else if (TextUtils.isEmpty(sectionName)) {
            hintStr = getResources().getString(R.string.login_error_no_section);
        } else if (TextUtils.isEmpty(titleName)) {
            hintStr = getResources().getString(R.string.login_error_no_title);
        } else if (TextUtils.isEmpty(inviteCode) &&
                inviteSwitch.getState() == 4) {
            hintStr = getResources().getString(R.string.login_error_no_invite_code);
        }
        return hintStr;
    }

    final void fetchCertifyConfig() {
        // The config for the current user id is handled by the callback object.
        ApiClient3.getInstance().getCertifyConfig(AccountUtil.getUserId(), new CertifyConfigCallback(this));
    }

    final void confirmLeave() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.wether_leave_this_page));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        // Leaving happens only through the positive button's listener; the negative button is
        // given no listener.
        dialog.setPositiveButton(getString(R.string.yes), new ConfirmLeaveListener(this));
        dialog.show(getSupportFragmentManager(), CertifyUserIdentityStep1Activity.class.getName());
    }

    final void updateNextButton() {
        boolean needEnable = false;
        hospitalName = hospitalEdit.getText().toString();
        trueName = nameEdit.getText().toString();
        inviteCode = inviteCodeEdit.getText().toString();
        sectionName = sectionEdit.getText().toString();
        titleName = titleEdit.getText().toString();
        // Enabled only when name, hospital, section and title are all non-empty. The invite code
        // is read but never checked here, so an empty code with the switch on still enables the
        // button and validateInput reports it on click.
        if (TextUtils.isEmpty(trueName) || TextUtils.isEmpty(hospitalName) ||
                TextUtils.isEmpty(sectionName) || TextUtils.isEmpty(titleName)) {
            needEnable = false;
        } else if (!TextUtils.isEmpty(titleName)) {
            needEnable = true;
        }
        nextButton.setEnabled(needEnable);
    }

    final void showCertifyResult() {
        // Hides the form, the next button and the back button, so the result view is the only
        // content left.
        scrollView.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        navigationBar.hideLeftButton();
        certifyResultView.setVisibility(View.VISIBLE);
        certifyResultView.setEnterMedClickListener(resultClickListener);
        certifyResultView.setGoOnScanningClickListener(resultClickListener);
        // Shows success only when this submit included an invite code; otherwise it shows the
        // loading result.
        if (!certifySubmitted) {
            certifyResultView.showResultView(CertifyResultView.CertifyResultType.CERTIFY_RESULT_LOADING);
        } else {
            certifyResultView.showResultView(CertifyResultView.CertifyResultType.CERTIFY_RESULT_SUCCESS);
        }
        loadingView.dismiss();
    }

    /**
     * Writes under the same per-user key that loadSavedUser reads. The invite code and the title
     * id are not stored; the title comes back by its text only.
     */
    final void saveDraft() {
        UserDetailEntity entity = new UserDetailEntity();
        entity.setSectionId(sectionId);
        entity.setName(nameEdit.getText().toString());
        entity.setHospital(hospitalEdit.getText().toString());
        entity.setHospitalId(hospitalId);
        entity.setSectionName(sectionEdit.getText().toString());
        entity.setTitleName(titleEdit.getText().toString());
        SpUtils.putString(mContext, AccountUtil.getUserKeyPrefix() + "certify_user",
                new Gson().toJson(entity));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume = true;
        // Only the back key's down event is handled here. Its up event and every other key go to
        // the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The scroll view is gone only once the result view is showing, and then back works as
            // usual.
            if (scrollView.getVisibility() == View.GONE) {
                consume = super.dispatchKeyEvent(event);
            } else if (nameNoteIcon.getVisibility() == View.VISIBLE) {
                nameNoteIcon.setVisibility(View.GONE);
            } else {
                if (viewSwitcher.getDisplayedChild() == 1) {
                    viewSwitcher.setDisplayedChild(0);
                    // Child 0 is the form, so the hospital line and the next button are shown
                    // again with it.
                    hospitalLine.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    navigable = false;
                    inviteCodeEdit.requestFocus();
                } else {
                    confirmLeave();
                }
            }
        } else {
            consume = super.dispatchKeyEvent(event);
        }
        return consume;
    }

    /**
     * While the name note is visible, any touch anywhere only hides it and reaches no view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nameNoteIcon.getVisibility() == View.VISIBLE) {
            nameNoteIcon.setVisibility(View.GONE);
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data leaves the section as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // Request code 4 must match the one passed to startActivityForResult in onClick. A
            // missing sectionId extra gives 0.
            case 4:
                sectionId = data.getIntExtra("sectionId", 0);
                String sectionName = data.getStringExtra("sectionName");
                // Setting the text fires the section watcher, which recomputes the next button.
                sectionEdit.setText(sectionName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name_note:
                toggleNameNote();
                break;
            case R.id.et_locat_section:
                Intent intent = new Intent(this, SectionFilterActivity.class);
                intent.putExtra("sectionEntrance",1);
                startActivityForResult(intent, 4);
                break;
            case R.id.et_locat_title:
                showTitlePicker();
                break;
            case R.id.bt_next_step:
                // validateInput runs a second time to build the toast. Nothing changes between the
                // two calls, so it gives the same message.
                if (TextUtils.isEmpty(validateInput())) {
                    submitProfile();
                } else {
                    ToastUtils.show(mContext, String.valueOf(validateInput()));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must come first, because the later steps use the views it finds.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_certify_user_identity_step1, null);
        setContentView(view);
        bindViews(view);
        loadSavedUser();
        initHospitalList();
        // Listeners come last so that the text restored by loadSavedUser triggers no watcher.
        bindListeners();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        if (viewSwitcher.getDisplayedChild() == 1) {
            viewSwitcher.setDisplayedChild(0);
            navigable = false;
            inviteCodeEdit.requestFocus();
            hospitalLine.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            consume = super.onTouchEvent(event);
        }
        return consume;
    }

    /**
     * Only afterTextChanged does anything: it recomputes the next button once each edit is done.
     */
    private class FieldTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    }
}
