/*
 * Profile editing screen for the signed-in user. onCreate inflates the layout and bindViews wires
 * each row to onClick; a posted runnable then calls loadUserData, which keeps the cached user as
 * userDetail (the baseline) and builds editedUser (the working copy) before filling the rows. Each
 * row either opens a bottom dialog (sex, title) or starts another activity whose answer returns
 * through onActivityResult under request codes 2, 4, 5, 6 or 13, updating editedUser and the
 * running profilePercent. The hospital field doubles as a search box: typing restarts a paged
 * search, and a ViewSwitcher flips between the form (child 0) and the result list (child 1). The
 * back key, the left title button and the next-step button send editedUser's changes to the
 * user-info endpoint when equalsForUpdate reports a difference.
 */
package net.milalio.milalio.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HospitalApi;
import net.milalio.milalio.businese.mine.DocInfoCheckActivity;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.businese.mine.add.AddExpertSurgeryActivity;
import net.milalio.milalio.businese.mine.add.AddGoodCaseActivity;
import net.milalio.milalio.businese.mine.my.MySchoolActivity;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.EducationEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.entity.ResultResponseEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.login.adapter.HospitalListAdapter;
import net.milalio.milalio.service.uploadservice.FileUploader;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

/**
 * Activity that is both the editor and the click listener for every row and for both title-bar
 * buttons, so onClick dispatches on view ids.
 */
public class MyDataActivity extends BaseActivity3 implements View.OnClickListener {

    RefreshView hospitalList;
    ViewSwitcher viewSwitcher;
    LineView hospitalLine;
    /**
     * Mirrors the rows held by hospitalAdapter so the item-click handler can turn a list position
     * into a HospitalEntity; both are cleared and appended together.
     */
    ArrayList<HospitalEntity> hospitals;
    /**
     * Paged search for the current hospital text; replaced on every keystroke and also driven by
     * the list's load-more callback.
     */
    ListRequest hospitalLoader;
    HospitalListAdapter hospitalAdapter;
    private ListView listView;
    /**
     * 入口类型
     */
    private int entryType;
    private LinearLayout stepLayout;
    private TextView percentText;
    /**
     * Completion score that starts from the server's value and is then adjusted locally by dialogs
     * and child activities; updateProfilePercent keeps it within 0 to 100.
     */
    private int profilePercent;
    private ScrollView scrollView;
    private String intro = "";
    boolean listShowing = true;
    private RelativeLayout expertLayout;
    private RelativeLayout schoolLayout;
    /**
     * Working copy that collects edits; compared with userDetail to decide whether a save is
     * needed and which fields to send.
     */
    UserDetailEntity editedUser;
    private RelativeLayout caseLayout;
    private TextView schoolText;
    private RelativeLayout cardLayout;
    private ApiRequest updateRequest;
    /**
     * Guards that make the avatar and sex bonuses count at most once per screen instance, however
     * many times the user picks again.
     */
    private boolean avatarCompletionAdded;
    private boolean sexCompletionAdded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, the plain profile mode; any other value turns on the
        // completion-wizard layout in showCompletionSteps.
        entryType = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_data, null);
        setContentView(view);
        bindViews(view);
        // Posting the load with a 1 ms delay runs it on a later turn of the main message loop,
        // after onCreate has returned and the views are bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserData();
            }
        }, 1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the form from the cached user and then sets up the hospital search list, its item
     * clicks, the text watcher and the focus listener.
     */
    final void loadUserData() {
        uploadProgress.setVisibility(View.GONE);
        // The copies and the row texts are only built when a cached user exists; the hospital list
        // wiring below runs either way.
        if (AccountUtil.getCurrentUser2() != null) {
            userDetail = AccountUtil.getCurrentUser2();
            // The working copy receives only the fields this screen edits or sends, while
            // userDetail stays untouched as the baseline for saveUserInfo and the completion
            // checks.
            editedUser = new UserDetailEntity();
            editedUser.setSex(userDetail.getSex());
            editedUser.setName(userDetail.getName());
            editedUser.setHospitalId(userDetail.getHospitalId());
            editedUser.setHospital(userDetail.getHospital());
            editedUser.setSectionId(userDetail.getSectionId());
            editedUser.setTitleId(userDetail.getTitleId());
            editedUser.setAvatar(userDetail.getAvatar());
            editedUser.setEducatioLists(userDetail.getEducatioLists());
            // addInfo always exists after this block, with an intro of "" when the server sent no
            // extra info, so setIntro2 and saveUserInfo can read editedUser.getAddtionalInfo()
            // directly.
            addInfo = new UserAddInfoEntity();
            if (userDetail.getAddtionalInfo() != null) {
                intro = userDetail.getAddtionalInfo().getIntro();
                addInfo.setIntro(userDetail.getAddtionalInfo().getIntro());
                editedUser.setAddtionalInfo(addInfo);
            } else {
                addInfo.setIntro("");
                editedUser.setAddtionalInfo(addInfo);
            }
            profilePercent = userDetail.getProfilePercent();
            avatarImage.setHeadImageUrl(userDetail.getAvatar());
            nameText.setText(userDetail.getName() + "");
            sexText.setText(AccountUtil.getSexDesc(mContext, userDetail.getSex()));
            hospitalInput.setText(userDetail.getHospital() + "");
            // Puts the cursor after the last character of the hospital name.
            hospitalInput.setSelection(userDetail.getHospital().length());
            sectionText.setText(userDetail.getSectionName() + "");
            titleText.setText(userDetail.getTitleName() + "");

            // Certified users get the charge-doctor badge image; otherwise the background is
            // removed and a text label is shown instead.
            if (AccountUtil.isCertifySuccess()) {
                chargeTag.setBackgroundResource(R.mipmap.tag_charge_doc);
            } else {
                chargeTag.setBackgroundResource(0);
                chargeTag.setText(getText(R.string.no_certify));
            }
            showEducation();
            showCompletionSteps(entryType);
        }
        listView = hospitalList.getListView();
        listView.setDividerHeight(0);
        hospitals = new ArrayList<HospitalEntity>();
        hospitalAdapter = new HospitalListAdapter(mContext);
        listView.setAdapter(hospitalAdapter);
        hospitalList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = position;
                // The position counts header rows of the wrapping HeaderViewListAdapter, so they
                // are subtracted; with one header, position 3 maps to hospitals index 2.
                if (position >= HeaderViewListAdapter.class.cast(parent.getAdapter()).getHeadersCount()) {
                    pos = position - HeaderViewListAdapter.class.cast(parent.getAdapter()).getHeadersCount();
                }
                // Clamps to the last loaded entry, so a position past the data, such as a footer
                // row at position 5 with five hospitals, selects index 4.
                pos = Math.min(pos, hospitals.size() - 1);
                HospitalEntity hospital = hospitals.get(pos);
                // Setting the text also fires the TextWatcher below, which clears hospitals and
                // starts a new search for the chosen name.
                hospitalInput.setText(hospital.getName());
                editedUser.setHospital(hospital.getName());
                hospitalInput.setSelection(hospital.getName().length());
                editedUser.setHospitalId(hospital.getId());
                // Returns to the form and restores the separator line and arrow that the focus
                // listener hid.
                viewSwitcher.setDisplayedChild(0);
                hospitalLine.setVisibility(View.VISIBLE);
                hospitalArrow.setVisibility(View.VISIBLE);
                listShowing = false;
                // Dropping focus lets the focus listener fire again the next time the user taps
                // into the field.
                hospitalInput.clearFocus();
            }
        });
        hospitalInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit discards the previous results before a new search starts, so the list
                // only holds rows for the latest text.
                hospitals.clear();
                searchHospitals();
            }
        });
        hospitalInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus shows the list; losing focus does nothing here, and the list
                // is hidden by an item click, a background touch or the back key.
                if (hasFocus) {
                    viewSwitcher.setDisplayedChild(1);
                    hospitalLine.setVisibility(View.GONE);
                    hospitalArrow.setVisibility(View.GONE);
                }

            }
        });


    }

    /**
     * 完善个人信息步骤
     *
     * @param entryType entranceType
     */
    private void showCompletionSteps(int entryType) {
        // A non-zero entry type turns the screen into step 1 of a three-step wizard: the radio
        // buttons become a read-only indicator, the right title button becomes "next step" handled
        // in onClick, and the expert, case and charge rows are hidden.
        if (entryType != 0) {
            stepLayout = (LinearLayout) findViewById(R.id.lay_step);
            stepLayout.setVisibility(View.VISIBLE);
            percentText = (TextView) findViewById(R.id.tv_percentage);
            percentText.setText(userDetail.getProfilePercent() + "%");
            ((RadioButton) findViewById(R.id.rb_step1)).setChecked(true);
            findViewById(R.id.rb_step1).setClickable(false);
            findViewById(R.id.rb_step2).setClickable(false);
            findViewById(R.id.rb_step3).setClickable(false);
            titleBar.setTitle(R.string.mine_data_completion);
            titleBar.setRightText(R.string.next_step);
            titleBar.setRightButtonOnClickListener(this);
            expertLayout.setVisibility(View.GONE);
            caseLayout.setVisibility(View.GONE);
            chargeLayout.setVisibility(View.GONE);
            // Scrolls back to the top after rows were hidden.
            scrollView.scrollTo(0, 0);
        }
    }

    private NavigationBar titleBar;
    private RelativeLayout avatarLayout;
    private MilalioImageView avatarImage;
    private RelativeLayout hospitalLayout;
    EditText hospitalInput;
    private RelativeLayout sectionLayout;
    private TextView sectionText;
    private RelativeLayout titleLayout;
    TextView titleText;
    private RelativeLayout introLayout;
    private RelativeLayout chargeLayout;
    ProgressBar uploadProgress;

    private RelativeLayout sexLayout;

    TextView sexText;
    private TextView chargeTag;
    private TextView nameText;
    UserDetailEntity userDetail;
    ImageView hospitalArrow;
    private UserAddInfoEntity addInfo;


    /**
     * 绑定控件
     *
     * @param view view
     */
    private void bindViews(View view) {
        titleBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);
        titleBar.setTitle(R.string.activity_my_data);
        avatarLayout = (RelativeLayout) view.findViewById(R.id.rl_my_avtor);
        avatarImage = (MilalioImageView) view.findViewById(R.id.iv_user_avatar);
        hospitalLayout = (RelativeLayout) view.findViewById(R.id.rl_locat_hospital);
        hospitalInput = (EditText) view.findViewById(R.id.et_locat_hospital);
        sectionLayout = (RelativeLayout) view.findViewById(R.id.rl_locat_section);
        sectionText = (TextView) view.findViewById(R.id.tv_section);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_locat_title);
        titleText = (TextView) view.findViewById(R.id.tv_locat_title);
        introLayout = (RelativeLayout) view.findViewById(R.id.rl_intro);
        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
        chargeTag = (TextView) view.findViewById(R.id.tv_charge_doc_tag);
        nameText = (TextView) view.findViewById(R.id.tv_user_name);
        sexLayout = (RelativeLayout) view.findViewById(R.id.rl_my_sex);
        sexText = (TextView) view.findViewById(R.id.tv_user_sex);
        chargeLayout = (RelativeLayout) view.findViewById(R.id.rl_charge_doctor);
        uploadProgress = (ProgressBar) view.findViewById(R.id.pb_upload_file);
        hospitalList = (RefreshView) view.findViewById(R.id.recyler_list_hospital);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);
        hospitalInput = (EditText) view.findViewById(R.id.et_locat_hospital);
        hospitalLine = (LineView) view.findViewById(R.id.line_below_hospital);
        hospitalArrow = (ImageView) view.findViewById(R.id.iv_hospital_arrow);
        expertLayout = (RelativeLayout) view.findViewById(R.id.rl_expert);
        schoolLayout = (RelativeLayout) view.findViewById(R.id.rl_school);
        caseLayout = (RelativeLayout) view.findViewById(R.id.rl_case);
        schoolText = (TextView) view.findViewById(R.id.tv_school);
        scrollView = (ScrollView) view.findViewById(R.id.sv_scroll_bar);

        // Giving the avatar row focus at start keeps the hospital EditText from taking initial
        // focus, which would otherwise open the search list through its focus listener.
        avatarLayout.setFocusable(true);
        avatarLayout.setFocusableInTouchMode(true);
        avatarLayout.requestFocus();
        avatarLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        sectionLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        expertLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        caseLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        titleBar.setLeftButtonOnClickListener(this);
        // Fetches the next page only when a search has been started and the loader reports more
        // pages.
        hospitalList.setOnLoadMoreListener(new net.milalio.milalio.widget.MListViewCustomer.OnLoadMoreListener() {

                                               @Override
                                               public void onLoadMore() {
                                                   if (hospitalLoader != null && hospitalLoader.hasMore()) {
                                                       hospitalLoader.loadNext();
                                                   }
                                               }
                                           }
        );
    }

    /**
     * 保存头像
     *
     * @param avatarUrl 头像的地址
     */
    private void saveAvatar(String avatarUrl) {

        // Sends the cached name together with the uploaded avatar URL; the response is ignored, so
        // a failure here is silent.
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("name", AccountUtil.getCurrentUser2().getName());
        params.put("avatar", avatarUrl);

        new ApiRequest(ApiUrls.UPDATE_USER_INFO, params, ResultResponseEntity.class, new Response.Listener<ResultResponseEntity>() {
            @Override
            public void onResponse(ResultResponseEntity result) {
            }
        }).send();
    }


    /**
     * Updates the list's empty or footer state after a page arrives; rows themselves are added in
     * searchHospitals.
     */
    private void showHospitals(ArrayList<HospitalEntity> hospitalEntities) {
        // A null or empty page shows the empty view; otherwise the footer shows either "no more"
        // or "loading more" depending on hasMore.
        if (hospitalEntities == null || hospitalEntities.size() == 0) {
            hospitalList.showEmpty();
        } else {
            if (!hospitalLoader.hasMore()) {
                hospitalList.getListView().showNoMore();
            } else {
                hospitalList.getListView().showLoadingMore();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped, leaving every field as it was.
        if (Activity.RESULT_OK != resultCode || data == null)
            return;
        switch (requestCode) {
            case 4:
                // Falls back to the current section id when the section screen returns no id.
                int typeId = data.getIntExtra("sectionId", editedUser.getSectionId());
                String typeName = data.getStringExtra("sectionName");
                sectionText.setText(typeName);
                editedUser.setSectionId(typeId);
                break;
            case 6:
                // An empty school name is shown as "not set"; BUNDLE_PARAMS carries a completion
                // delta that is added to the score.
                String school = data.getStringExtra("BUNDLE_DATA");
                if (TextUtils.isEmpty(school)) {
                    school = getString(R.string.settings_not_set);
                }
                schoolText.setText(school);
                addCompletion(data.getIntExtra("BUNDLE_PARAMS", 0));
                break;
            case 5:
                // The next wizard step returns an absolute percentage, which replaces the local
                // score instead of adding to it.
                profilePercent = data.getIntExtra("BUNDLE_DATA", 0);
                updateProfilePercent();
                break;
            case 13:
                // Only the first picked photo is used: it is previewed at once, counted toward
                // completion and then uploaded.
                ArrayList<FileEntity> selectedPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                if (null != selectedPhotos && selectedPhotos.size() > 0) {
                    avatarImage.setHeadImageUrl(selectedPhotos.get(0).getFileUrl());
                    editedUser.setAvatar(selectedPhotos.get(0).getFileUrl());
                    addAvatarCompletion();
                    uploadAvatar(selectedPhotos.get(0));
                }
                break;
            case 2:
                setIntro2(data.getStringExtra("intro"));
                break;
        }
    }

    /**
     * Uploads the picked file under the "avatar" key; the progress bar is shown in onPrepareUpload
     * and hidden on both error and success.
     */
    private void uploadAvatar(FileEntity fileEntity) {
        FileUploader.getInstance(this).upload(fileEntity, "avatar", new FileUploader.Callback() {
            @Override
            protected void onError() {
                uploadProgress.setVisibility(View.GONE);
                ToastUtils.show(MyDataActivity.this, getString(R.string.update_avatar_fail));
            }

            @Override
            protected void onUploadSuccess(String result) {
                uploadProgress.setVisibility(View.GONE);
                // The uploader's result string is passed to saveAvatar as the avatar URL, so the
                // profile is updated only after the upload succeeds.
                saveAvatar(result);
            }

            @Override
            protected void onPrepareUpload() {
                uploadProgress.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_avtor:
                // Collapses the hospital list first so the form is visible again when the picker
                // closes.
                if (viewSwitcher.getDisplayedChild() != 0) {
                    hospitalLine.setVisibility(View.VISIBLE);
                    hospitalArrow.setVisibility(View.VISIBLE);
                    viewSwitcher.setDisplayedChild(0);
                }
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setPhotoCount(1);
                startActivityForResult(intent, 13);
                break;

            case R.id.rl_my_sex:
                if (viewSwitcher.getDisplayedChild() != 0) {
                    hospitalLine.setVisibility(View.VISIBLE);
                    hospitalArrow.setVisibility(View.VISIBLE);
                    viewSwitcher.setDisplayedChild(0);
                }
                showSexDialog();
                break;
            case R.id.rl_locat_section:
                // 选科室页面
                Intent sectionIntent = new Intent(this, SectionFilterActivity.class);
                // Tells the section picker it was opened from this screen; its choice returns
                // under request code 4.
                sectionIntent.putExtra("sectionEntrance", 1);
                startActivityForResult(sectionIntent, 4);
                break;
            case R.id.rl_locat_title:
                showTitleDialog();
                break;
            case R.id.rl_school:
                // Logs an analytics event keyed by the user id before opening the school list.
                onEvent("my_profile_school", String.valueOf(AccountUtil.getUserId()));
                Intent schoolIntent = new Intent(mContext, MySchoolActivity.class);
                startActivityForResult(schoolIntent, 6);
                break;
            case R.id.rl_expert:
                onEvent("my_profile_skill", String.valueOf(AccountUtil.getUserId()));
                Intent expertIntent = new Intent(mContext, AddExpertSurgeryActivity.class);
                // Type 0 opens the expert-surgery screen in plain mode; the wizard path below
                // passes 1 instead.
                expertIntent.putExtra("BUNDLE_TYPE", 0);
                startActivity(expertIntent);
                break;
            case R.id.rl_case:
                onEvent("my_profile_case", String.valueOf(AccountUtil.getUserId()));
                Intent caseIntent = new Intent(mContext, AddGoodCaseActivity.class);
                startActivity(caseIntent);
                break;
            case R.id.rl_intro:
                Intent introIntent = new Intent(MyDataActivity.this, UpdateUserIntroActivity.class);
                if (editedUser.getAddtionalInfo() != null) {
                    introIntent.putExtra("intro", editedUser.getAddtionalInfo().getIntro());
                } else {
                    introIntent.putExtra("intro", "");
                }
                startActivityForResult(introIntent, 2);
                break;
            case R.id.rl_card:
                onEvent("my_card", "");
                Intent cardIntent = new Intent(MyDataActivity.this, UserCardActivity.class);
                // Passes the unedited userDetail, so unsaved edits are not shown on the card.
                cardIntent.putExtra("BUNDLE_DATA", userDetail);
                startActivity(cardIntent);
                break;
            case R.id.rl_charge_doctor:
                // Only normal doctors can apply; a surgeon status of 3 shows a "waiting for
                // review" toast instead of reopening the application.
                if (AccountUtil.isNormalDoctor()) {
                    UserAddInfoEntity currentInfo = AccountUtil.getCurrentUser2().getAddtionalInfo();
                    if (currentInfo == null || currentInfo.getSurgeonStatus() != 3) {
                        ActivityNavigator.start(mContext, DocInfoCheckActivity.class, null);
                    } else {
                        ToastUtils.show(mContext, getString(R.string.waita_check));
                    }
                }
                break;
            case R.id.left_button_layout:
                // Saves only when the copy differs from the baseline; the request is sent before
                // finish and its response is ignored.
                if (!editedUser.equalsForUpdate(userDetail)) {
                    saveUserInfo();
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.right_button_layout:
                // Saves pending changes, then opens wizard step 2 with the current score; step 2
                // reports the new score back under request code 5.
                if (!editedUser.equalsForUpdate(userDetail)) {
                    saveUserInfo();
                }
                Intent nextStepIntent = new Intent(mContext, AddExpertSurgeryActivity.class);
                nextStepIntent.putExtra("BUNDLE_TYPE", 1);
                nextStepIntent.putExtra("BUNDLE_DATA", profilePercent);
                startActivityForResult(nextStepIntent, 5);
                break;
            default:
                break;

        }
    }

    /**
     * Restarts the hospital search for the current text of the field.
     */
    final void searchHospitals() {
        LogUtils.d2("HY", "getHospitalList");
        if (hospitalLoader != null) {
            // Cancelling the previous loader keeps a slower earlier query from adding its rows
            // after those of the newer query.
            hospitalLoader.cancel();
        }
        hospitalLoader = HospitalApi.searchHospital(hospitalInput.getText().toString(), new Response.Listener<ArrayList<HospitalEntity>>() {
            @Override
            public void onResponse(ArrayList<HospitalEntity> hospitalEntities) {
                // Runs first so that on a refresh the old rows are cleared before the new page is
                // appended.
                onHospitalsLoaded();
                if (hospitalEntities != null) {
                    hospitals.addAll(hospitalEntities);
                    hospitalAdapter.addData(hospitalEntities);
                }
                showHospitals(hospitalEntities);
            }
        });
        // Requests the first page; later pages come through the load-more listener.
        hospitalLoader.loadNext();
    }

    /**
     * Adds a delta reported by a child screen; 70 plus a reported 10 becomes 80 and is then
     * clamped and broadcast.
     */
    private void addCompletion(int percentage) {
        profilePercent += percentage;
        updateProfilePercent();
    }

    /**
     * Adjusts completion only when the intro switches between empty and non-empty: from 55 with an
     * empty intro, entering "abc" gives 65, while clearing a set intro subtracts 10 and editing a
     * non-empty one changes nothing.
     */
    private void setIntro2(String introduction) {
        if (TextUtils.isEmpty(editedUser.getAddtionalInfo().getIntro()) && !TextUtils.isEmpty
                (introduction)) {
            profilePercent += 10;
            updateProfilePercent();
        } else if (!TextUtils.isEmpty(editedUser.getAddtionalInfo().getIntro()) && TextUtils.isEmpty
                (introduction)) {
            profilePercent -= 10;
            updateProfilePercent();
        }
        // Stores the new intro after the comparison, which needs the old value.
        editedUser.getAddtionalInfo().setIntro(introduction);
    }

    /**
     * On a refresh the spinner stops and both the adapter and hospitals are emptied so the new
     * page replaces the old rows; a paged load keeps them and only ends the load-more state.
     */
    final void onHospitalsLoaded() {
        if (hospitalLoader.isRefresh()) {
            hospitalList.getRefreshlayout().setRefreshing(false);
            hospitalAdapter.clearData();
            hospitals.clear();
        }
        hospitalList.getListView().onLoadMoreComplete();
    }


    /**
     * 选择职称对话框
     */
    private void showTitleDialog() {
        // Bottom sheet whose buttons map to title ids 1 to 7; the choice goes into editedUser and
        // is sent by saveUserInfo.
        final BottomDialogFragment dialogFragment = BottomDialogFragment.newInstance(R.layout.dialog_select_title);
        dialogFragment.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View contentView) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every button, including tv_cancel which matches no case, dismisses the
                        // dialog first.
                        dialogFragment.dismiss();
                        switch (v.getId()) {
                            case R.id.tv_doctor_intern:
                                editedUser.setTitleId(1);
                                editedUser.setTitleName(getString(R.string.doctor_intern));
                                break;
                            case R.id.tv_doctor:
                                editedUser.setTitleId(2);
                                editedUser.setTitleName(getString(R.string.doctor));
                                break;
                            case R.id.tv_doctor_student:
                                editedUser.setTitleId(3);
                                editedUser.setTitleName(getString(R.string.doctor_student));
                                break;
                            case R.id.tv_professional_technology:
                                editedUser.setTitleId(4);
                                editedUser.setTitleName(getString(R.string.professional_technology));
                                break;
                            case R.id.tv_attending_physician:
                                editedUser.setTitleId(5);
                                editedUser.setTitleName(getString(R.string.attending_physician));
                                break;
                            case R.id.tv_deputy_director_doctor:
                                editedUser.setTitleId(6);
                                editedUser.setTitleName(getString(R.string.deputy_director_doctor));
                                break;
                            case R.id.tv_director:
                                editedUser.setTitleId(7);
                                editedUser.setTitleName(getString(R.string.director));
                                break;
                        }
                        titleText.setText(editedUser.getTitleName());
                    }

                };
                contentView.findViewById(R.id.tv_doctor_intern).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.tv_doctor).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.tv_doctor_student).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.tv_professional_technology).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.tv_attending_physician).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.tv_deputy_director_doctor).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.tv_director).setOnClickListener(onClickListener);
                // tv_cancel shares the listener, so it closes the dialog without changing the
                // title id.
                contentView.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);


            }
        });
        dialogFragment.show(getSupportFragmentManager(), getClass().getName());


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumed land here; while the hospital list is shown such a touch
        // collapses it and is consumed.
        if (viewSwitcher.getDisplayedChild() == 1) {
            viewSwitcher.setDisplayedChild(0);
            listShowing = false;
            hospitalLine.setVisibility(View.VISIBLE);
            hospitalArrow.setVisibility(View.VISIBLE);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Builds a partial update: name and intro are always sent, while hospital, section, title and
     * sex are added only when they differ from userDetail.
     */
    private void saveUserInfo() {

        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("name", editedUser.getName());
        // The hospital counts as changed when either its id differs or its name differs ignoring
        // case, and then id and name are sent together.
        if (userDetail.getHospitalId() != editedUser.getHospitalId() || !editedUser.getHospital().equalsIgnoreCase
                (userDetail.getHospital())) {
            params.put("hospitalId", String.valueOf(editedUser.getHospitalId()));
            params.put("hospital", editedUser.getHospital());
        }
        if (userDetail.getSectionId() != editedUser.getSectionId()) {
            params.put("sectionId", String.valueOf(editedUser.getSectionId()));
        }
        if (userDetail.getTitleId() != editedUser.getTitleId()) {
            params.put("titleId", String.valueOf(editedUser.getTitleId()));
        }
        if (userDetail.getSex() != editedUser.getSex()) {
            params.put("sex", String.valueOf(editedUser.getSex()));
        }
        params.put("intro", String.valueOf(editedUser.getAddtionalInfo().getIntro()));
        // Stored in a field but the response is ignored, so the screen is not updated from the
        // server's answer.
        updateRequest = new ApiRequest(ApiUrls.UPDATE_USER_INFO, params, ResultResponseEntity.class, new Response.Listener<ResultResponseEntity>() {
            @Override
            public void onResponse(ResultResponseEntity result) {
            }
        });
        updateRequest.send();
    }

    private void showSexDialog() {
        // Bottom sheet for sex: 1 is male, 2 is female and 0 is "secret".
        final BottomDialogFragment dialogFragment = BottomDialogFragment.newInstance(R.layout.dialog_select_sex);
        dialogFragment.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View contentView) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                        switch (v.getId()) {
                            case R.id.tv_male:
                                editedUser.setSex((byte) 1);
                                addSexCompletion();
                                break;
                            case R.id.tv_female:
                                editedUser.setSex((byte) 2);
                                addSexCompletion();
                                break;
                            case R.id.tv_secret:
                                // Choosing 0 skips addSexCompletion, so it never changes the
                                // score.
                                editedUser.setSex((byte) 0);
                                break;

                        }
                        sexText.setText(AccountUtil.getSexDesc(mContext, editedUser.getSex()));

                    }
                };
                contentView.findViewById(R.id.tv_male).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.tv_female).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.tv_secret).setOnClickListener(onClickListener);
            }
        });
        dialogFragment.show(getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Shows the name of the education entry with the highest degree, or "not set" when there is
     * none.
     */
    private void showEducation() {
        ArrayList<EducationEntity> educationEntities = userDetail.getEducatioLists();
        if (educationEntities == null || educationEntities.isEmpty()) {
            schoolText.setText(R.string.settings_not_set);
        } else {
            // Sorts the user's list in place by ascending degree, so the last element has the
            // highest one; degrees 1, 3, 2 become 1, 2, 3 and the degree-3 entry is shown.
            Collections.sort(educationEntities, new Comparator<EducationEntity>() {
                @Override
                public int compare(EducationEntity lhs, EducationEntity rhs) {
                    return lhs.getEducationDegree() - rhs.getEducationDegree();
                }
            });
            schoolText.setText(educationEntities.get(educationEntities.size() - 1).getName());
        }
    }

    /**
     * 原头像为空或为默认头像时，设置头像增加完成度
     */
    private void addAvatarCompletion() {
        // Adds 5 once, only when the original avatar is empty or its URL contains "male". For
        // example, an original of "" with a new photo takes 60 to 65. Compares against userDetail,
        // not against the previous pick.
        if (!avatarCompletionAdded && !TextUtils.isEmpty(editedUser.getAvatar())) {
            String oriAvatar = userDetail.getAvatar();
            if (TextUtils.isEmpty(oriAvatar)) {
                avatarCompletionAdded = true;
                profilePercent += 5;
                updateProfilePercent();
            } else if (oriAvatar.contains("male")) {
                avatarCompletionAdded = true;
                profilePercent += 5;
                updateProfilePercent();
            }
        }
    }

    /**
     * 原性别未设置时，设置性别增加完成度
     */
    final void addSexCompletion() {
        // Adds 5 once, only when the original sex was 0 and the new choice is non-zero. Choosing
        // 0 in the dialog never changes completion.
        if (!sexCompletionAdded && userDetail.getSex() == 0 && editedUser.getSex() != 0) {
            sexCompletionAdded = true;
            profilePercent += 5;
            updateProfilePercent();
        }
    }

    /**
     * Central path for every local score change: clamps, broadcasts and refreshes the label; 98
     * plus a 5-point bonus gives 103, which is stored and posted as 100.
     */
    private void updateProfilePercent() {
        if (profilePercent < 0) {
            profilePercent = 0;
        } else if (profilePercent > 100) {
            profilePercent = 100;
        }
        // Posts the clamped score on the default EventBus so other subscribers receive the new
        // value.
        EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_INFO_PERCENT, profilePercent));
        refreshPercentText();
    }

    private void refreshPercentText() {
        // The percentage label exists only in wizard mode, so in the plain profile mode nothing is
        // redrawn.
        if (stepLayout != null && stepLayout.getVisibility() == View.VISIBLE
                && percentText != null) {
            percentText.setText(profilePercent + "%");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stays true only when the back press just collapses the hospital list, which consumes the
        // key without calling super.
        boolean result = true;
        if (event.getKeyCode() == KeyEvent.
                KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first back press closes the search list and keeps the screen open.
            if (viewSwitcher.getDisplayedChild() == 1) {
                viewSwitcher.setDisplayedChild(0);
                hospitalLine.setVisibility(View.VISIBLE);
                hospitalArrow.setVisibility(View.VISIBLE);
                listShowing = false;
                hospitalInput.clearFocus();
            } else {
                // Otherwise unsaved edits are sent before the press is passed on to the default
                // handling, which closes the activity.
                if (!userDetail.equalsForUpdate(editedUser)) {
                    saveUserInfo();
                }
                result = super.dispatchKeyEvent(event);
            }
        } else {
            // Every other key event, including the back key's ACTION_UP, goes through normal
            // dispatch.
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere on the screen hides the soft keyboard for the hospital field before
        // the normal touch dispatch runs.
        KeyboardUtils.hideKeyboardFor(mContext, hospitalInput);
        return super.dispatchTouchEvent(ev);
    }
}
