/*
 * Runs the registration form for signing in with an invite code, collecting name, hospital,
 * section, title, invite code, phone and SMS code. onCreate binds the views, then initViews
 * restores any draft saved under the user prefix plus "temp_user" and attaches listeners. A
 * ViewSwitcher flips between the form (child 0) and a hospital search list (child 1); hospital
 * lookups go through hospitalSearch, and each search cancels the previous one. Every text change
 * re-reads all fields to enable the enter button, and validateInput must run before register
 * because it fills the fields that register sends. Leaving with back writes the draft again.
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
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HospitalApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.login.adapter.HospitalListAdapter;
import net.milalio.milalio.mine.SectionFilterActivity;
import net.milalio.milalio.util.InputFilterUtils;
import net.milalio.milalio.util.KeyboardUtils;
import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.util.PreferenceUtil;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class LoginWithInviteCodeActivity extends BaseActivity3 implements
        View.OnClickListener {
    private EditText phoneInput;
    private String phone;
    private ImageView nameNoteIcon;
    private RelativeLayout nameNoteLayout;
    private NavigationBar titleBar;
    /**
     * Pull-to-refresh list holding hospital search results; it is shown as child 1 of
     * viewSwitcher.
     */
    RefreshView hospitalList;
    private EditText trueNameInput;
    EditText hospitalInput; // 选择所属医院
    EditText sectionInput; // 科室
    EditText titleInput; // 职称
    EditText inviteCodeInput; // 邀请码
    EditText smsCodeInput; // 验证码
    TextView smsCodeButton; // 获取验证码
    Button enterButton;
    /**
     * Backing list for hospital results; validateInput treats it being empty as "no hospital
     * picked" and resets hospitalId to 0.
     */
    ArrayList<HospitalEntity> hospitals;
    HospitalListAdapter hospitalAdapter;
    private ListView hospitalListView;
    private ApiRequest requestTask;
    /**
     * inviteCode, sectionName, userName, smsCode, hospitalName and titleName are snapshots of the
     * inputs, refreshed by validateInput and updateButtonState rather than kept live.
     */
    private String inviteCode;
    /**
     * Set from a saved draft or from the result of the section picker (request code 4), and sent
     * as "sectionId" on register.
     */
    private int sectionId;
    private String sectionName;
    private String userName;
    private String smsCode;
    private String hospitalName;
    private String titleName;
    /**
     * Sent as "hospitalId" on register; it defaults to 0, and validateInput forces it back to 0
     * when no hospital results are loaded.
     */
    int hospitalId;
    ViewSwitcher viewSwitcher;
    LineView hospitalLine;
    LoadingView loadingView;
    /**
     * Set to false whenever the form is switched back to child 0 from the hospital list.
     */
    boolean listShown = true;
    /**
     * The current search request; updateHospitalList and resetHospitalSearch call it without a
     * null check, so they need a search to have been started.
     */
    ListRequest hospitalSearch;
    /**
     * Needs bindViews to have run first, since it uses every view field bindViews assigns.
     */
    private void initViews() {
        titleBar.setLeftText(R.string.cancel);
        titleBar.setTitle(R.string.activity_loing_by_code);
        hospitalListView = hospitalList.getListView();
        hospitalListView.setDividerHeight(0);

        hospitals = new ArrayList<HospitalEntity>();
        hospitalAdapter = new HospitalListAdapter(mContext);

        hospitalListView.setAdapter(hospitalAdapter);

        // Restores the draft written by saveTempUser; the null check covers the case where Gson
        // produces no object, leaving the form empty.
        String userData = PreferenceUtil.getString(mContext, UserManager.getUserPrefix() + "temp_user");
        UserDetailEntity userInfo = new Gson().fromJson(userData, UserDetailEntity.class);
        if (userInfo != null) {
            trueNameInput.setText(userInfo.getName() == null ? "" : userInfo.getName());
            hospitalInput.setText(userInfo.getHospital() == null ? "" : userInfo.getHospital());
            sectionInput.setText(userInfo.getSectionName() == null ? "" : userInfo.getSectionName());
            titleInput.setText(userInfo.getTitleName() == null ? "" : userInfo.getTitleName());
            // The invite code is read back from the avatar field, matching how saveTempUser stores
            // it.
            inviteCodeInput.setText(userInfo.getAvatar() == null ? "" : userInfo.getAvatar());
            phoneInput.setText(userInfo.getUserPhoneNo() == null ? "" : userInfo.getUserPhoneNo());
            sectionId = userInfo.getSectionId();
            hospitalId = userInfo.getHospitalId();
        }
        hospitalList.getListView().setOnItemClickListener(
                new DownVoteStateListener(this));

        hospitalList.getListView().setOnTouchListener(new ListTouchListener(this));

        hospitalList.setOnLoadMoreListener(new LoadMoreListener(this));
        trueNameInput.setOnFocusChangeListener(new NameFocusListener(this));
        hospitalList.setOnRefreshListener(new RefreshListener(this));

        hospitalInput.setOnFocusChangeListener(new HospitalFocusListener(this));

        hospitalInput.setOnEditorActionListener(new HospitalEditorActionListener(this)
        );
        // Watchers are added after the draft is restored, so the setText calls above do not yet
        // trigger updateButtonState.
        addTextWatchers();
    }

    private void bindViews(View view) {
        titleBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);
        trueNameInput = (EditText) view.findViewById(R.id.et_true_name);
        hospitalInput = (EditText) view.findViewById(R.id.et_locat_hospital);
        sectionInput = (EditText) view.findViewById(R.id.et_locat_section);
        titleInput = (EditText) view.findViewById(R.id.et_locat_title);
        inviteCodeInput = (EditText) view.findViewById(R.id.et_invite_code);
        phoneInput = (EditText) view.findViewById(R.id.et_phone_num);
        smsCodeInput = (EditText) view.findViewById(R.id.et_sms_code);
        smsCodeButton = (TextView) view.findViewById(R.id.tv_get_sms_code);
        enterButton = (Button) view.findViewById(R.id.bt_enter_med);
        nameNoteIcon = (ImageView) view.findViewById(R.id.iv_true_name_note);
        hospitalList = (RefreshView) view.findViewById(R.id.recyler_list_hospital);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        nameNoteLayout = (RelativeLayout) view.findViewById(R.id.rl_name_note);
        hospitalLine = (LineView) view.findViewById(R.id.line_below_hospital);
        // Starts on the form rather than the hospital list.
        viewSwitcher.setDisplayedChild(0);
        trueNameInput.requestFocus();
        smsCodeButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        nameNoteLayout.setOnClickListener(this);
        sectionInput.setOnClickListener(this);
        titleInput.setOnClickListener(this);
        // The SMS code field starts hidden; while it is empty, updateButtonState keeps the enter
        // button disabled.
        smsCodeInput.setVisibility(View.GONE);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setLeftButtonOnClickListener(new NavigationBackClickListener(this));
    }

    /**
     * A null or empty result shows the empty view. Otherwise the list footer follows
     * hospitalSearch.hasMore(): for example, a last page reported as having no more sets the
     * no-more state, which stops further load-more paging.
     */
    private void updateHospitalList(ArrayList<HospitalEntity> hospitals2) {
        if (hospitals2 == null || hospitals2.size() == 0) {
            hospitalList.showEmptyView();
        } else {
            if (!hospitalSearch.hasMore()) {
                hospitalList.getListView().setNoMore();
            } else {
                hospitalList.getListView().setHasMore();
            }
        }
    }

    private void addTextWatchers() {
        hospitalInput.addTextChangedListener(new HospitalTextWatcher(this));

        trueNameInput.addTextChangedListener(new InviteCodeWatcher());
        sectionInput.addTextChangedListener(new InviteCodeWatcher());
        titleInput.addTextChangedListener(new InviteCodeWatcher());
        inviteCodeInput.addTextChangedListener(new InviteCodeWatcher());
        phoneInput.addTextChangedListener(new InviteCodeWatcher());
        smsCodeInput.addTextChangedListener(new InviteCodeWatcher());
    }

    private void toggleNameNote() {
        int visibility = nameNoteIcon.getVisibility();
        if (visibility == View.GONE) {
            nameNoteIcon.setVisibility(View.VISIBLE);
        } else {
            nameNoteIcon.setVisibility(View.GONE);
        }
    }

    final void searchHospital() {
        // Cancelling the previous search keeps an older, slower query from delivering results
        // after a newer one.
        if (hospitalSearch != null) {
            hospitalSearch.cancel();
        }
        hospitalSearch = HospitalApi.search(hospitalInput.getText().toString(),
                new HospitalSearchCallback(this));
        hospitalSearch.start();
    }

    /**
     * Only a pull-to-refresh clears the old rows and stops the spinner, so the next page replaces
     * the list instead of appending to it. A load-more keeps the rows, but it is marked complete
     * in both cases.
     */
    final void resetHospitalSearch() {
        if (hospitalSearch.isRefreshing()) {
            hospitalList.getRefreshlayout().setRefreshing(false);
            hospitalAdapter.clear();
            hospitals.clear();
        }
        hospitalList.getListView().onLoadComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms_code:
                // The phone is checked for format before network availability. An invalid number
                // refocuses the phone field and never reaches the network check.
                phone = phoneInput.getText().toString();
                if (!InputFilterUtils.isValidPhone(phone)) {
                    phoneInput.requestFocus();
                    ToastUtil.show(this, getString(R.string.login_phonenum_error));
                    return;
                } else {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.show(MilalioApp.getAppContext(),
                                R.string.widget_loadingview_connect_timeout);
                        return;
                    }

                    requestSmsCode();
                }
                break;
            case R.id.rl_name_note:
                toggleNameNote();
                break;

            case R.id.bt_enter_med:
                // Registration starts only when validateInput returns an empty string; that call
                // also fills the snapshot fields register reads.
                if (TextUtils.isEmpty(validateInput())) {
                    register();
                } else {
                    ToastUtil.show(mContext, validateInput() + "");
                }
                break;
            case R.id.et_locat_section:
                Intent intent = new Intent(this, SectionFilterActivity.class);
                intent.putExtra("sectionEntrance", 1);
                // Request code 4 must match the case handled in onActivityResult.
                startActivityForResult(intent, 4);
                break;
            case R.id.et_locat_title:
                showTitleDialog();
                break;
        }
    }

    private void requestSmsCode() {
        HashMap<String, String> param = CommonParams.getInstance().getParams();
        param.put("phone", String.valueOf(phone));
        param.put("type", "register");
        requestTask = new ApiRequest<String>(ApiUrls.sendSmsCode, param,
                String.class, new SmsCodeCallback(this));
        requestTask.execute();
    }

    private void register() {
        try {
            // Hiding the keyboard is wrapped so that a failure there cannot stop the registration
            // request.
            KeyboardUtils.hide(mContext, smsCodeInput);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingView.showLoading();
        HashMap<String, String> params = CommonParams.getInstance()
                .getParams();
        params.put("cellphone", phone);
        params.put("verifyCode", String.valueOf(smsCode));
        params.put("name", userName);
        params.put("hospital", hospitalName);
        params.put("hospitalId", String.valueOf(hospitalId));
        params.put("sectionId", String.valueOf(sectionId));
        // The title id is looked up from UserManager.getTitleIds, keyed by the title text shown in
        // the field.
        params.put("titleId", String.valueOf(UserManager.getTitleIds(mContext).get(titleInput.getText().toString())));
        params.put("inviteCode", inviteCode);
        requestTask = new ApiRequest<LoginResponseEntity>(ApiUrls.register, params,
                LoginResponseEntity.class, new RegisterCallback(this));
        requestTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the current section unchanged.
        if (RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 4:
                    // A missing "sectionId" extra yields 0.
                    sectionId = data.getIntExtra("sectionId", 0);
                    String name = data.getStringExtra("sectionName");
                    sectionInput.setText(name);
                    break;
            }

        }
    }

    final void loadHospitalList() {
        ApiClient3.getInstance().fetchHospitals(UserManager.getUserId(),
                new HospitalListCallback(this));
    }

    /**
     * The checks run in a fixed order, and the first failure decides the message. For example, if
     * the name is filled, the hospital is blank and the phone is malformed, the message is the
     * missing-hospital one. An empty return means every check passed.
     */
    private String validateInput() {
        hospitalName = hospitalInput.getText().toString();
        inviteCode = inviteCodeInput.getText().toString();
        phone = phoneInput.getText().toString();
        sectionName = sectionInput.getText().toString();
        userName = trueNameInput.getText().toString();
        titleName = titleInput.getText().toString();
        if (hospitals == null || hospitals.size() == 0) {
            hospitalId = 0;
        }
        smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            return getResources().getString(R.string.login_error_no_name);
        } else if (TextUtils.isEmpty(hospitalName)) {
            return getResources().getString(R.string.login_error_no_hopital);
        } else if (TextUtils.isEmpty(sectionName)) {
            return getResources().getString(R.string.login_error_no_section);
        } else if (TextUtils.isEmpty(titleName)) {
            return getResources().getString(R.string.login_error_no_title);
        } else if (TextUtils.isEmpty(inviteCode)) {
            return getResources().getString(R.string.login_error_no_invite_code);
        } else if (TextUtils.isEmpty(phone)) {
            return getResources().getString(R.string.login_error_no_phone_no);
        } else if (!InputFilterUtils.isValidPhone(phone)) {
            return getResources().getString(R.string.login_error_phone_no_error);
        } else if (TextUtils.isEmpty(smsCode)) {
            return getResources().getString(R.string.login_error_no_sms_code);
        }
        return "";
    }

    private void showTitleDialog() {
        final BottomDialogFragment dialog = BottomDialogFragment
                .newInstance(R.layout.dialog_select_title);
        dialog.setDialogListener(new DownloadManager(this, dialog));
        dialog.show(getSupportFragmentManager(), getClass().getName());
    }

    private class InviteCodeWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    }

    /**
     * Runs after every edit in any watched field. The button is disabled if any snapshot is empty
     * and enabled (and made visible) only when all are filled. Unlike validateInput, it does not
     * check the phone format.
     */
    final void updateButtonState() {
        hospitalName = hospitalInput.getText().toString();
        userName = trueNameInput.getText().toString();
        inviteCode = inviteCodeInput.getText().toString();
        phone = phoneInput.getText().toString();
        sectionName = sectionInput.getText().toString();
        titleName = titleInput.getText().toString();
        smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(hospitalName)
                || TextUtils.isEmpty(inviteCode) || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(sectionName) || TextUtils.isEmpty(titleName)
                || TextUtils.isEmpty(titleName) || TextUtils.isEmpty(smsCode)) {
            enterButton.setEnabled(false);
        } else {
            enterButton.setVisibility(View.VISIBLE);
            enterButton.setEnabled(true);
        }
    }

    /**
     * Writes the current form to preferences under the same key that initViews reads, so the next
     * launch refills it. Section and hospital ids are saved alongside the texts.
     */
    final void saveTempUser() {
        UserDetailEntity userInfo = new UserDetailEntity();
        userInfo.setSectionId(sectionId);
        userInfo.setName(trueNameInput.getText().toString());
        userInfo.setHospital(hospitalInput.getText().toString());
        userInfo.setHospitalId(hospitalId);
        userInfo.setSectionName(sectionInput.getText().toString());
        userInfo.setTitleName(titleInput.getText().toString());
        // the invite code is kept in the avatar field
        userInfo.setAvatar(inviteCodeInput.getText().toString());
        userInfo.setUserPhoneNo(phoneInput.getText().toString());
        PreferenceUtil.putString(mContext, UserManager.getUserPrefix() + "temp_user",
                new Gson().toJson(userInfo));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // For the back key only, ACTION_DOWN is handled in three steps: hide the name note if it
        // is showing, else return from the hospital list to the form, else save the draft and let
        // the default handling run. The first two steps consume the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (nameNoteIcon.getVisibility() == View.VISIBLE) {
                    nameNoteIcon.setVisibility(View.GONE);
                } else if (viewSwitcher.getDisplayedChild() == 1) {
                    viewSwitcher.setDisplayedChild(0);
                    hospitalLine.setVisibility(View.VISIBLE);
                    listShown = false;
                    inviteCodeInput.requestFocus();
                } else {
                    saveTempUser();
                    return super.dispatchKeyEvent(event);
                }
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        // Back-key events other than ACTION_DOWN fall through to the default handling without
        // saving.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the name note is visible, any touch anywhere only dismisses it and is swallowed,
        // so it never reaches the view underneath.
        if (nameNoteIcon.getVisibility() == View.VISIBLE) {
            nameNoteIcon.setVisibility(View.GONE);
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reached only for touches that no view consumed. If the hospital list is showing, such a
     * touch returns to the form and refocuses the invite code field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewSwitcher.getDisplayedChild() == 1) {
            viewSwitcher.setDisplayedChild(0);
            listShown = false;
            inviteCodeInput.requestFocus();
            hospitalLine.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        // The slide-out animation is applied after super.finish so that it replaces the default
        // exit transition.
        super.finish();
        overridePendingTransition(R.anim.activity_push_bottom_out_enter,
                R.anim.activity_push_bottom_out_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_push_bottom_in_enter,
                R.anim.activity_push_bottom_in_exit);
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_login_with_invitecode, null);
        setContentView(view);
        // bindViews must run before initViews, which dereferences the bound views.
        bindViews(view);
        initViews();
    }
}
