/*
 * Runs the sign-up form for a user who has an invite code. The form collects name, hospital,
 * section, title, invite code, phone and SMS code, and while the hospital field has focus it
 * searches hospitals as the user types. The ViewSwitcher shows the form as child 0 and the
 * hospital results list as child 1. The searchEnabled flag decides whether a change to the
 * hospital text starts a new search: picking a list row clears it before the row's name is written
 * into the field. An unfinished form is saved to SharedPreferences as JSON on cancel or back, and
 * initData loads it again. Submitting calls validateInput, which caches the field text, then
 * submitRegister, then fetchUserInfo, and finally opens the main screen.
 */
package net.milalio.milalio.businese.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.SearchApi;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.a.HospitalAdapter;
import net.milalio.milalio.businese.login.captcha.CaptchaDialogHelper;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.UrlUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.WheelView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class LoginWithInviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private Button enterButton;
    private TextView smsCodeText;
    private ImageView nameNoteIcon;
    private EditText trueNameInput;
    private EditText hospitalInput;
    private EditText sectionInput;
    private EditText titleInput;
    private EditText smsCodeInput;
    private NavigationBar navigationBar;
    private RefreshView hospitalRefreshView;
    private ListView hospitalListView;
    /**
     * Rows of the latest hospital search response. validateInput resets hospitalId to 0 when this
     * list is empty.
     */
    private ArrayList<HospitalEntity> hospitals;
    private HospitalAdapter hospitalAdapter;
    private EditText inviteCodeInput;
    private EditText phoneInput;
    private LoadingView loadingView;
    private EntityRequest loginRequest;
    private ViewSwitcher viewSwitcher;
    private RelativeLayout nameNoteLayout;
    private LineView hospitalLine;
    /**
     * Paged loader for the current hospital search. requestHospitals cancels and replaces it for
     * every new query, and load-more and resetHospitalList read its page state.
     */
    private PageRequestLoader hospitalRequest;
    /**
     * Starts true. Focus on the hospital field sets it to that focus state. Picking a row,
     * focusing the name field, or closing the list clears it so text written by code does not
     * search again.
     */
    private boolean searchEnabled = true;
    /**
     * This field and the cached strings below are filled from the inputs by validateInput and
     * updateSubmitButton, and submitRegister sends them.
     */
    private String phoneNumber;
    private String hospitalName;
    private String inviteCode;
    private String sectionName;
    private String name;
    private String titleName;
    /**
     * Stays 0 until a hospital is picked from the results or restored from a draft. It goes back
     * to 0 whenever a search-enabled edit changes the hospital text, and is sent as its decimal
     * string.
     */
    private int hospitalId;
    private int sectionId;
    private String verifyCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the page name built in getPageName, "welcome/have-invite-code" via UrlUtil, to
        // onJump.
        onJump(getPageName());
        overridePendingTransition(R.anim.activity_push_bottom_in_enter,
                R.anim.activity_push_bottom_in_exit);
        // bindViews must run before initData, because initData configures the views it assigns.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_login_with_invitecode, null);
        setContentView(v);
        bindViews(v);
        initData();
    }

    private void bindViews(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);
        trueNameInput = (EditText) view.findViewById(R.id.et_true_name);
        hospitalInput = (EditText) view.findViewById(R.id.et_locat_hospital);
        sectionInput = (EditText) view.findViewById(R.id.et_locat_section);
        titleInput = (EditText) view.findViewById(R.id.et_locat_title);
        inviteCodeInput = (EditText) view.findViewById(R.id.et_invite_code);
        phoneInput = (EditText) view.findViewById(R.id.et_phone_num);
        smsCodeInput = (EditText) view.findViewById(R.id.et_sms_code);
        smsCodeText = (TextView) view.findViewById(R.id.tv_get_sms_code);
        enterButton = (Button) view.findViewById(R.id.bt_enter_med);
        nameNoteIcon = (ImageView) view.findViewById(R.id.iv_true_name_note);
        hospitalRefreshView = (RefreshView) view.findViewById(R.id.recyler_list_hospital);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        nameNoteLayout = (RelativeLayout) view.findViewById(R.id.rl_name_note);
        hospitalLine = (LineView) view.findViewById(R.id.line_below_hospital);
        // Starts on the form rather than the list. The SMS code input stays hidden until
        // requestSmsCode succeeds.
        viewSwitcher.setDisplayedChild(0);
        trueNameInput.requestFocus();
        smsCodeText.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        nameNoteLayout.setOnClickListener(this);
        sectionInput.setOnClickListener(this);
        titleInput.setOnClickListener(this);
        smsCodeInput.setVisibility(View.GONE);
        navigationBar.setLeftText(R.string.cancel);

        // Cancel stores the draft before finishing, so the next visit shows the same input again.
        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFrom(UrlUtil.buildFrom("cancel"));
                saveTempUser();
                finish();
            }
        });
    }

    /**
     *  初始化数据和监听
     */
    private void initData() {
        navigationBar.setLeftText(R.string.cancel);
        navigationBar.setTitle(R.string.activity_loing_by_code);
        hospitalListView = hospitalRefreshView.getListView();
        hospitalListView.setDividerHeight(0);
        hospitals = new ArrayList<>();
        hospitalAdapter = new HospitalAdapter(mContext);
        hospitalListView.setAdapter(hospitalAdapter);
        Gson gson = new Gson();
        // The draft key is the current account phone plus "temp_user". When nothing is stored, the
        // parsed entity is null and the form stays empty.
        String localgson = SpUtils.getString(mContext, AccountUtil.getUserPhone() + "temp_user");
        UserDetailEntity entity = gson.fromJson(localgson, UserDetailEntity.class);
        if (entity != null) {
            trueNameInput.setText(entity.getName() == null ? "" : entity.getName());
            hospitalInput.setText(entity.getHospital() == null ? "" : entity.getHospital());
            sectionInput.setText(entity.getSectionName() == null ? "" : entity.getSectionName());
            titleInput.setText(entity.getTitleName() == null ? "" : entity.getTitleName());
            // The invite code comes back from the avatar field, where saveTempUser writes it.
            inviteCodeInput.setText(entity.getAvatar() == null ? "" : entity.getAvatar());
            phoneInput.setText(entity.getUserPhoneNo() == null ? "" : entity.getUserPhoneNo());
            sectionId = entity.getSectionId();
            hospitalId = entity.getHospitalId();
        }
        hospitalRefreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search is turned off before setText so the hospital watcher neither searches
                // again nor resets hospitalId to 0 after the row's id is taken.
                searchEnabled = false;
                hospitalInput.setText(((HospitalEntity) ((parent.getAdapter())).getItem(position)).getHospitalName());
                hospitalId = ((HospitalEntity) ((parent.getAdapter())).getItem(position)).getId();
                viewSwitcher.setDisplayedChild(0);
                hospitalLine.setVisibility(View.VISIBLE);
                inviteCodeInput.requestFocus();
            }
        });
        // Touching the list hides the keyboard. Returning false leaves scrolling and row clicks to
        // the list.
        hospitalRefreshView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboardFor(mContext, sectionInput);
                return false;
            }
        });
        // Further pages load only while the loader reports more data. Each page's response goes
        // through the same listener that requestHospitals registered.
        hospitalRefreshView.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hospitalRequest.hasMoreData()) {
                    hospitalRequest.loadNextPage();
                    LogUtils.d2("HY", "onLoadingMore");
                }
            }
        });
        // Focusing the name field closes the results list and stops searching.
        trueNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewSwitcher.setDisplayedChild(0);
                    searchEnabled = false;
                    hospitalLine.setVisibility(View.VISIBLE);
                }
            }
        });
        hospitalRefreshView.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestHospitals();
            }
        });

        // Typing in the hospital field searches only while that field has focus.
        hospitalInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchEnabled = hasFocus;
            }
        });
        // The keyboard action jumps to the invite code. Returning false also lets the default
        // editor action run.
        hospitalInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                inviteCodeInput.requestFocus();
                return false;
            }
        });
        bindTextWatchers();
    }

    private void bindTextWatchers() {
        hospitalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An emptied hospital field returns to the form only when the enter button is
                // hidden, which is the state requestHospitals leaves while the list is shown.
                if (TextUtils.isEmpty(hospitalInput.getText().toString())) {
                    if (enterButton.getVisibility() == View.GONE) {
                        hospitalLine.setVisibility(View.VISIBLE);
                        viewSwitcher.setDisplayedChild(0);
                    }
                } else {
                    if (searchEnabled) {
                        // Typed text no longer matches a picked hospital, so the id is dropped
                        // before the new search starts.
                        hospitalId = 0;
                        hospitalRefreshView.getListView().onLoadMoreStart();
                        requestHospitals();
                    }
                    // The hospital field has no ButtonStateWatcher, so this is the only place its
                    // edits refresh the button, and only when the text is non-empty.
                    updateSubmitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each other field recomputes the enter button state after every edit.
        trueNameInput.addTextChangedListener(new ButtonStateWatcher());
        sectionInput.addTextChangedListener(new ButtonStateWatcher());
        titleInput.addTextChangedListener(new ButtonStateWatcher());
        inviteCodeInput.addTextChangedListener(new ButtonStateWatcher());
        phoneInput.addTextChangedListener(new ButtonStateWatcher());
        smsCodeInput.addTextChangedListener(new ButtonStateWatcher());
    }

    /**
     * Shows or hides the name note. While it is showing, dispatchTouchEvent hides it on the next
     * touch.
     */
    private void toggleNameNote() {
        if (nameNoteIcon.getVisibility() == View.GONE) {
            nameNoteIcon.setVisibility(View.VISIBLE);
        } else {
            nameNoteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_enter_med:
                // An empty string from validateInput means every check passed. The call also
                // caches the field text that submitRegister sends. On failure the same message is
                // computed again for the toast.
                if (TextUtils.isEmpty(validateInput())) {
                    submitRegister();
                } else {
                    ToastUtils.showToast(mContext, String.valueOf(validateInput()));
                }
                break;
            case R.id.tv_get_sms_code:
                // The phone number is checked and the network tested before asking for a code.
                // phoneNumber is cached for requestSmsCode and the captcha dialog.
                phoneNumber = phoneInput.getText().toString();
                if (!UrlUtil.isPhoneNumber(phoneNumber)) {
                    phoneInput.requestFocus();
                    ToastUtils.showToast(this, getString(R.string.login_phonenum_error));
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showToastRes(MilalioApp.getApplication(), R.string.widget_loadingview_connect_timeout);
                    return;
                }
                requestSmsCode();
                break;
            case R.id.et_locat_section:
                // The section comes from SectionFilterActivity. Request code 4 is the case
                // onActivityResult matches to read sectionId and sectionName.
                Intent intent = new Intent(this, SectionFilterActivity.class);
                intent.putExtra("sectionEntrance", 1);
                startActivityForResult(intent, 4);
                break;
            case R.id.et_locat_title:
                showTitleDialog();
                break;
            case R.id.rl_name_note:
                toggleNameNote();
                break;
            default:
                break;
        }

    }

    /**
     * Reaches only touches that no child view consumed. While the list is shown, such a touch
     * closes it, moves focus to the invite code and consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewSwitcher.getDisplayedChild() == 1) {
            viewSwitcher.setDisplayedChild(0);
            searchEnabled = false;
            inviteCodeInput.requestFocus();
            hospitalLine.setVisibility(View.VISIBLE);
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the name note is visible, the first touch anywhere only hides it and is swallowed.
        // For example, tapping the enter button then hides the note without submitting.
        if (nameNoteIcon.getVisibility() == View.VISIBLE) {
            nameNoteIcon.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Cancels any running search before starting one for the current hospital text. requestFirst
     * loads page one, and later pages come from onLoadMore through the same listener.
     */
    private void requestHospitals() {
        if (hospitalRequest != null) {
            hospitalRequest.cancelRequest();
        }
        hospitalRequest = SearchApi.searchHospitals(hospitalInput.getText().toString(), new ResponseListener<BaseListEntity<HospitalEntity>>() {
            @Override
            public void onResponse(BaseListEntity<HospitalEntity> response) {
                if (response.isSuccess()) {
                    // Resets the list only for the first page, and marks load-more complete on
                    // every page.
                    resetHospitalList();
                    if (response.getData() != null) {
                        // Non-empty results show list child 1 and hide the enter button. If the
                        // field was emptied while the request ran, the form is shown again
                        // instead.
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            hospitals = response.getData().getList();
                            if (TextUtils.isEmpty(hospitalInput.getText().toString())) {
                                if (viewSwitcher.getDisplayedChild() != 0) {
                                    viewSwitcher.setDisplayedChild(0);
                                    hospitalLine.setVisibility(View.VISIBLE);
                                }
                            } else {
                                viewSwitcher.setDisplayedChild(1);
                                enterButton.setVisibility(View.GONE);
                                hospitalLine.setVisibility(View.GONE);
                                LogUtils.d2("HY", "firstpage 有内容" + hospitalInput.getText());
                                hospitalAdapter.setHospitals(hospitals, hospitalInput.getText().toString());
                                updateListState(hospitals);
                            }
                        }
                    }
                    // Example: a first page with no rows. resetHospitalList cleared hospitals and
                    // the list branch was skipped, so a showing list returns to the form with the
                    // enter button visible.
                    if (hospitals.isEmpty() && viewSwitcher.getDisplayedChild() != 0) {
                        viewSwitcher.setDisplayedChild(0);
                        hospitalLine.setVisibility(View.VISIBLE);
                        enterButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A response whose isSuccess check fails is reported by its code, and the view
                    // is left unchanged.
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }
        });
        hospitalRequest.requestFirst();
    }

    private void resetHospitalList() {
        if (hospitalRequest.isFirstPage()) {
            hospitalRefreshView.getRefreshlayout().setRefreshing(false);
            hospitalAdapter.clearItems();
            hospitals.clear();
        }
        hospitalRefreshView.getListView().onLoadMoreComplete();
    }

    /**
     * Chooses among the empty state, the no-more footer and plain content from the rows and the
     * loader's hasMoreData.
     */
    private void updateListState(ArrayList<HospitalEntity> datas) {
        if (datas == null || datas.size() == 0) {
            hospitalRefreshView.showEmptyState();
        } else {
            if (!hospitalRequest.hasMoreData()) {
                hospitalRefreshView.getListView().showNoMoreFooter();
            } else {
                hospitalRefreshView.getListView().showContent();
            }
        }
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        // Sends the phone number with the fixed values "register", "app" and "". map unwraps the
        // data on success and otherwise throws ApiException. Code 12006 first opens the captcha
        // dialog for the same phone and purpose, and the error toast still follows.
        ServiceManager.getLoginService().sendSmsCode(String.valueOf(phoneNumber), "register", "app", "")
                .compose(RxTransformers.<BaseEntity<DataEntity>>applySchedulers())
                .map(new Function<BaseEntity<DataEntity>, DataEntity>() {
                    @Override
                    public DataEntity apply(BaseEntity<DataEntity> entity) throws Exception {
                        if (entity.isSuccess()) {
                            return entity.getData();
                        }
                        if (entity.getCode() == 12006) {
                            CaptchaDialogHelper.showCaptcha(mContext, String.valueOf(phoneNumber), "register");
                        }
                        throw new ApiException(entity.getCode(), entity.getMsg());
                    }
                })
                .subscribe(new Consumer<DataEntity>() {
                               @Override
                               public void accept(DataEntity dataEntry) throws Exception {
                                   // On success the send text is disabled and greyed, the code
                                   // input is shown and focused, and a 60 countdown runs on the
                                   // send text.
                                   smsCodeText.setEnabled(false);
                                   smsCodeText.setTextColor(getResources().getColor(R.color.font_color_b3b3b3));
                                   smsCodeInput.setVisibility(View.VISIBLE);
                                   smsCodeInput.requestFocus();
                                   DateUtils.startCountDown(smsCodeText, 60);
                                   // Restores the blue text colour after 60000 ms. Enabling the
                                   // text again is not done here.
                                   smsCodeInput.postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           smsCodeText.setTextColor(getResources().getColor(R.color.bg_color_blue));
                                       }
                                   }, 60000);
                                   ToastUtils.showToast(LoginWithInviteCodeActivity.this, getResources().getString(R.string.login_smscode_send));
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures, including the ApiException thrown above, are printed
                                // and shown to the user. The send button stays usable.
                                throwable.printStackTrace();
                                // The server message is shown only for an ApiException that has a
                                // non-empty message. Any other failure shows the connection
                                // timeout string.
                                if (throwable instanceof ApiException && !TextUtils.isEmpty(throwable.getMessage())) {
                                    ToastUtils.showToast(mContext, throwable.getMessage());
                                } else {
                                    ToastUtils.showToastRes(MilalioApp.getApplication(), R.string.widget_loadingview_connect_timeout);
                                }
                            }
                        });

    }

    private void submitRegister() {
        // Hiding the keyboard is wrapped so that an exception there does not stop the
        // registration.
        try {
            KeyboardUtils.hideKeyboardFor(mContext, smsCodeInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.showLoading();
        // Adds the form values cached by validateInput to the shared common params. titleId is the
        // value stored under the chosen title text in the map from getDocTitleScores.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("cellphone", phoneNumber);
        params.put("verifyCode", String.valueOf(verifyCode));
        params.put("name", name);
        params.put("hospital", hospitalName);
        params.put("hospitalId", String.valueOf(hospitalId));
        params.put("sectionId", String.valueOf(sectionId));
        params.put("titleId", String.valueOf(AccountUtil.getDocTitleScores(mContext).get(titleInput.getText().toString())));
        params.put("inviteCode", inviteCode);
        // The optional med_project and med_channel extras from the launching intent are forwarded
        // only when non-empty.
        String med_project = getIntent().getStringExtra("med_project");
        String med_channel = getIntent().getStringExtra("med_channel");
        if (!TextUtils.isEmpty(med_project)) {
            params.put("med_project", med_project);
        }
        if (!TextUtils.isEmpty(med_channel)) {
            params.put("med_channel", med_channel);
        }
        // The loading view stays up after a successful registration and is dismissed only when
        // fetchUserInfo finishes or when this request fails.
        loginRequest = new EntityRequest<LoginResponseEntity>(ApiConfig.userRegisterUrl, params, LoginResponseEntity.class, new ResponseListener<BaseEntity<LoginResponseEntity>>() {
            @Override
            public void onResponse(BaseEntity<LoginResponseEntity> response) {
                if (response.isSuccess()) {
                    LoginResponseEntity loginEntity = response.getData();
                    // Session and user are stored before fetchUserInfo, which asks the details of
                    // the registered user's id.
                    String session = loginEntity.getSession();
                    UserDetailEntity userEntity = loginEntity.getUserEntity();
                    // The session is stored before the detail request, which asks for the
                    // registered user's id.
                    AccountUtil.saveSession(mContext, session, loginEntity.getOrigSess());
                    AccountUtil.saveUser(mContext, userEntity);
                    fetchUserInfo(userEntity.getId());
                } else {
                    loadingView.dismiss();
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
                loadingView.dismiss();
            }
        });
        loginRequest.load();
    }

    /**
     * Fetches the user's full details by id. On success it saves them with the true flag,
     * dismisses loading, calls ActivityStack.finishAll and then opens the main screen. On failure
     * it only dismisses and reports the error.
     */
    private void fetchUserInfo(long userId) {
        UserApi.getInstance().getUserDetail(userId, new ResponseListener<BaseEntity<UserDetailEntity>>() {
            @Override
            public void onResponse(BaseEntity<UserDetailEntity> response) {
                if (response.isSuccess()) {
                    ToastUtils.showToast(MilalioApp.getApplication(), MilalioApp.getApplication().getString(R.string.login_suc_enterning));
                    UserDetailEntity userInfo = response.getData();
                    AccountUtil.saveUser(mContext, userInfo, true);
                    loadingView.dismiss();
                    ActivityStack.finishAll();
                    ActivityNavigator.toMain(LoginWithInviteCodeActivity.this);
                } else {
                    loadingView.dismiss();
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorHandler.showNetworkError(volleyError);
                loadingView.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only with RESULT_OK and non-null data. A missing sectionId extra reads as
        // 0.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 4:
                    sectionId = data.getIntExtra("sectionId", 0);
                    // This local shadows the field. validateInput refreshes the field from the
                    // section input, so the text set here is what gets checked.
                    String sectionName = data.getStringExtra("sectionName");
                    sectionInput.setText(sectionName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies every input into the cached fields, then returns the message of the first failing
     * check in form order, or an empty string when none fails. Example: a name is given but the
     * hospital is empty, so the hospital message is returned even if the phone number is also
     * wrong.
     */
    private String validateInput() {
        String errorMessage = "";
        hospitalName = hospitalInput.getText().toString();
        inviteCode = inviteCodeInput.getText().toString();
        phoneNumber = phoneInput.getText().toString();
        sectionName = sectionInput.getText().toString();
        name = trueNameInput.getText().toString();
        titleName = titleInput.getText().toString();
        if (hospitals == null || hospitals.size() == 0) {
            hospitalId = 0;
        }
        verifyCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            errorMessage = getResources().getString(R.string.login_error_no_name);
        } else if (TextUtils.isEmpty(hospitalName)) {
            errorMessage = getResources().getString(R.string.login_error_no_hopital);
        } else if (TextUtils.isEmpty(sectionName)) {
            errorMessage = getResources().getString(R.string.login_error_no_section);
        } else if (TextUtils.isEmpty(titleName)) {
            errorMessage = getResources().getString(R.string.login_error_no_title);
        } else if (TextUtils.isEmpty(inviteCode)) {
            errorMessage = getResources().getString(R.string.login_error_no_invite_code);
        } else if (TextUtils.isEmpty(phoneNumber)) {
            errorMessage = getResources().getString(R.string.login_error_no_phone_no);
        } else if (!UrlUtil.isPhoneNumber(phoneNumber)) {
            errorMessage = getResources().getString(R.string.login_error_phone_no_error);
        } else if (TextUtils.isEmpty(verifyCode)) {
            errorMessage = getResources().getString(R.string.login_error_no_sms_code);
        }
        return errorMessage;
    }

    /**
     * Opens a bottom dialog with a wheel of the titles from the title array resource. The
     * confirmed choice is written to the title input, which fires its ButtonStateWatcher.
     */
    private void showTitleDialog() {
        final BottomDialogFragment dialogFragment = BottomDialogFragment.newInstance(R.layout.dialog_select_title);
        dialogFragment.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                final ArrayList<String> titles = new ArrayList<String>();
                String[] arrs = mContext.getResources().getStringArray(R.array.arr_doc_title);
                for (String title : arrs) {
                    titles.add(title);
                }
                final WheelView titleItemWheelView = (WheelView) view.findViewById(R.id.wv_slect_title);
                titleItemWheelView.setItems(titles);
                int position = 0;
                String title_text = titleInput.getText().toString();
                // A current title that is a key in the score map is preselected by its array
                // index. Otherwise the wheel starts at index 2.
                if (AccountUtil.getDocTitleScores(mContext).containsKey(title_text)) {
                    position = titles.indexOf(title_text);
                } else {
                    position = 2;
                }
                titleItemWheelView.setSelection(position);
                TextView confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
                TextView cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        titleInput.setText(titles.get(titleItemWheelView.getSelected()));
                        dialogFragment.dismiss();
                    }
                });
            }
        });
        dialogFragment.show(getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Back works in layers: it first hides the name note, then closes the results list, and only
     * then saves the draft and leaves.
     */
    @Override
    public void onBackPressed() {
        if (nameNoteIcon.getVisibility() == View.VISIBLE) {
            nameNoteIcon.setVisibility(View.GONE);
        } else if (viewSwitcher.getDisplayedChild() == 1) {
            viewSwitcher.setDisplayedChild(0);
            hospitalLine.setVisibility(View.VISIBLE);
            searchEnabled = false;
            inviteCodeInput.requestFocus();
        } else {
            saveTempUser();
            super.onBackPressed();
        }
    }

    /**
     * Refreshes the cached field values. When all required fields are filled, the button is made
     * visible again, since a search may have hidden it, and enabled. Otherwise it is only
     * disabled.
     */
    private void updateSubmitButton() {
        hospitalName = hospitalInput.getText().toString();
        name = trueNameInput.getText().toString();
        inviteCode = inviteCodeInput.getText().toString();
        phoneNumber = phoneInput.getText().toString();
        sectionName = sectionInput.getText().toString();
        titleName = titleInput.getText().toString();
        verifyCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(hospitalName)
                || TextUtils.isEmpty(inviteCode)
                || TextUtils.isEmpty(phoneNumber)
                || TextUtils.isEmpty(sectionName)
                || TextUtils.isEmpty(titleName)
                || TextUtils.isEmpty(titleName)
                || TextUtils.isEmpty(verifyCode)) {
            enterButton.setEnabled(false);
        } else {
            enterButton.setVisibility(View.VISIBLE);
            enterButton.setEnabled(true);
        }
    }

    /**
     * Plays the bottom-out animation for every finish, matching the bottom-in animation set in
     * onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_push_bottom_out_enter,
                R.anim.activity_push_bottom_out_exit);
    }

    /**
     * Stores the current form as JSON under the account phone plus "temp_user". The invite code
     * goes into the avatar field and the ids stay as numbers, and initData reads it back.
     */
    private void saveTempUser() {
        UserDetailEntity entity = new UserDetailEntity();
        entity.setSectionId(sectionId);
        entity.setName(trueNameInput.getText().toString());
        entity.setHospital(hospitalInput.getText().toString());
        entity.setHospitalId(hospitalId);
        entity.setSectionName(sectionInput.getText().toString());
        entity.setTitleName(titleInput.getText().toString());
        entity.setAvatar(inviteCodeInput.getText().toString());
        entity.setUserPhoneNo(phoneInput.getText().toString());
        Gson gson = new Gson();
        SpUtils.putString(mContext, AccountUtil.getUserPhone() + "temp_user", gson.toJson(entity));
    }

    @Override
    public String getPageName() {
        // The name passed to onJump in onCreate.
        return UrlUtil.buildPageName("welcome/have-invite-code");
    }

    /**
     * Shared by the text fields other than hospital. Each edit re-runs updateSubmitButton after
     * the text changes.
     */
    private class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
}
