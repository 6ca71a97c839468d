/*
 * Lets a doctor edit a list of expertise tags (DBDiseasetag) in one of three modes read from the
 * "BUNDLE_TYPE" extra: 0 edits and saves, 1 is the second step of profile completion, and 2 is
 * part of a certification application. onCreate sets up the views for the mode, then initData
 * loads topic groups asynchronously through CommonDataManager and loads the starting tags, either
 * from the intent (mode 2) or from the stored current user. Tapping a topic opens
 * TopicExpertSurgeryActivity, and the list it returns replaces the adapter's items. profilePercent
 * moves by 30 whenever the list switches between empty and non-empty, is clamped to 0..100 and is
 * broadcast over EventBus. In modes 0 and 1, leaving the screen sends the list to UserApi only if
 * it differs from the starting snapshot. In mode 2, submitting uploads two certificate photos one
 * after the other and then calls DoctorApi.updateDoctor.
 */
package net.milalio.milalio.businese.mine.add;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.DoctorApi;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.communal.labelselect.LabelExpandAdapter;
import net.milalio.milalio.businese.mine.DocInfoCheckActivity;
import net.milalio.milalio.businese.mine.TopicExpertSurgeryActivity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.FileUploadRequest;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseResultEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.CommonDataManager;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoScrollExpandableListView;
import net.milalio.milalio.widget.NoScrollListView;

public class AddExpertSurgeryActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Extra key used in mode 2 both to read the starting tag list from the intent and to return
     * the edited list in onBackPressed; being public and static, other classes can read it.
     */
    public static String listExtraKey;
    private NoScrollListView surgeryListView;
    private NoScrollExpandableListView topicListView;//人群、专科等列表
    private LabelExpandAdapter topicAdapter; //人群、专科
    private ArrayList<TopicEntity> topics; //人群、专科
    private net.milalio.milalio.businese.mine.adapter.ExpertAdapter surgeryAdapter;
    private TextView submitButton;
    private ScrollView scrollView;

    /**
     * 0, 1 or 2 as described above; any other value matches no case in configureByMode, which then
     * only scrolls to the top.
     */
    private int mode;
    /**
     * Kept in fields so the requests are still referenced while their callbacks are pending;
     * certInfoRequest is only built after the first upload succeeds.
     */
    FileUploadRequest<BaseEntity> certPhotoRequest;
    FileUploadRequest<BaseEntity> certInfoRequest;
    /**
     * Both files are filled only in mode 2, and submitCertification reads them, so submitting
     * depends on the caller having passed them.
     */
    private FileEntity certInfoFile;
    private FileEntity certPhotoFile;
    /**
     * Snapshot of the tags the screen started with, which hasSelectionChanged compares against;
     * only initData assigns it.
     */
    private ArrayList<DBDiseasetag> selectedTags;
    private LinearLayout stepLayout;
    private TextView percentageView;
    /**
     * Completion percentage shown in mode 1 and broadcast by updatePercent; moves in steps of 30
     * when the tag list empties or fills.
     */
    private int profilePercent;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Missing extra means mode 0, the plain edit-and-save behaviour.
        mode = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        setContentView(R.layout.activity_add_expert_surgery);
        surgeryListView = (NoScrollListView) findViewById(R.id.lv_expert_surgery_list);
        topicListView = (NoScrollExpandableListView) findViewById(R.id.lable_expand_listiew);
        submitButton = (TextView) findViewById(R.id.tv_button);
        scrollView = (ScrollView) findViewById(R.id.sv_scroll_bar);
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl_top);
        // Must come after the findViewById calls above because it touches submitButton and
        // scrollView, and before initData because initData branches on the same mode.
        configureByMode(mode);
        // Moves focus to the top frame so no other view in the layout starts out focused.
        fl.setFocusable(true);
        fl.setFocusableInTouchMode(true);
        fl.requestFocus();
        initData();
    }

    @Override
    protected void initNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.add_expert);
        navigationBar.setLeftButtonOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button:
                submitCertification();
                break;
            case R.id.left_button_layout:
                onBackPressed();
                break;
            case R.id.right_button_layout:
                // Up to 10 tags are accepted; with 11 or more the tip toast is shown and the
                // screen stays open.
                if (surgeryAdapter.getItems().size() < 11) {
                    // In mode 0 an empty list cannot be saved, so the user stays on the screen.
                    if (mode == 0 && surgeryAdapter.getCount() == 0) {
                        ToastUtils.show(mContext, getString(R.string.add_surgery_not_null));
                    } else {
                        // The save is asynchronous and the screen finishes or moves on without
                        // waiting for its result.
                        if (hasSelectionChanged()) { //擅长领域有变动时保存
                            saveExpertSections(surgeryAdapter.getItems());
                        }

                        if (mode == 0) {
                            finish();
                        } else if (mode == 1) {
                            Intent intent2 = new Intent(mContext, AddGoodCaseActivity.class);
                            intent2.putExtra("BUNDLE_TYPE", 1);
                            intent2.putExtra("BUNDLE_DATA", profilePercent);
                            startActivityForResult(intent2, 9);
                        }

                    }
                } else {
                    ToastUtils.show(mContext, getString(R.string.add_expert_tip));
                }


                break;
        }

    }

    /**
     * Builds both adapters and their listeners; the topic list fills in later from the callback,
     * while the tag list fills at once.
     */
    private void initData() {
        topics = new ArrayList<>();

        // The callback runs after initData has returned, so topics and topicAdapter stay empty or
        // null until data arrives; on failure the topic list never gets an adapter.
        CommonDataManager.getInstance().loadRegisterList(getApplicationContext(), new CommonDataManager.DataCallback() {
                    @Override
                    public void onSuccess(List data) {
                        if (data != null && !data.isEmpty()) {
                            topics.addAll(data);
                        }

                        // Removes only the first topic whose name lacks "科"; the break matters
                        // because removing from the list inside its for-each loop would throw
                        // ConcurrentModificationException on the next iteration.
                        for (TopicEntity item : topics) {
                            if (!item.getTopicName().contains("科")) {
                                topics.remove(item);
                                break;
                            }
                        }
                        topicAdapter = new LabelExpandAdapter(mContext, topics);
                        topicListView.setAdapter(topicAdapter);
                        topicAdapter.setOnTopicClickListener(new LabelExpandAdapter.OnTopicClickListener() {
                            @Override
                            public void onTopicClick(TopicEntity topic) {
                                Intent intent = new Intent(mContext, TopicExpertSurgeryActivity.class);
                                intent.putExtra("BUNDLE_TYPE", 0);
                                intent.putExtra("BUNDLE_PARAMS", topic);
                                // Sends the current tags along so the picked result, delivered
                                // under request code 4, can replace the whole list.
                                intent.putParcelableArrayListExtra("BUNDLE_DATA", surgeryAdapter.getItems());
                                startActivityForResult(intent, 4);

                            }
                        });

                        topicListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            @Override
                            public void onGroupExpand(int groupPosition) {
                                // Despite the variable name this is the group count. Expanding one
                                // group collapses every other one, so with 4 groups, expanding
                                // group 2 collapses 0, 1 and 3 and selects 2.
                                int childListLenght = topicListView.getExpandableListAdapter().getGroupCount();
                                for (int i = 0; i < childListLenght; i++) {
                                    if (groupPosition != i) {
                                        topicListView.collapseGroup(i);
                                    } else {
                                        topicListView.setSelectedGroup(groupPosition);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, getString(R.string.commondata_miss));
                    }
                }
        );

        surgeryAdapter = new net.milalio.milalio.businese.mine.adapter.ExpertAdapter(mContext);
        surgeryListView.setAdapter(surgeryAdapter);
        surgeryAdapter.setRemoveListener(new net.milalio.milalio.businese.mine.adapter.ExpertAdapter.OnRemoveListener() {
            @Override
            public void onRemove(DBDiseasetag addedSurgeryName) {
                surgeryAdapter.removeItem(addedSurgeryName);
                // Removing an item lowers the percent only when it was the last one, e.g. 1 item
                // removed drops 70 to 40, while 3 down to 2 leaves it unchanged.
                reducePercentIfEmpty();
            }
        });

        // Mode 2 takes the files and the starting tags from the intent extras instead of from the
        // stored user.
        if (mode == 2) {
            certInfoFile = (FileEntity) getIntent().getExtras().get(DocInfoCheckActivity.userCardCacheKey);
            certPhotoFile = (FileEntity) getIntent().getExtras().get(DocInfoCheckActivity.doctorQuaCacheKey);
            selectedTags = getIntent().getParcelableArrayListExtra(listExtraKey);
        } else {
            // The catch covers a missing current user or missing additional info and falls back to
            // an empty list.
            try {
                selectedTags = AccountUtil.getCurrentUser2().getAddtionalInfo().getExpertSectionList();
            } catch (Exception e) {
                e.printStackTrace();
                selectedTags = new ArrayList<>();
            }
        }
        // Also covers mode 2 when the intent carried no list under listExtraKey, so selectedTags
        // is never null after this point.
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
        surgeryAdapter.addItems(selectedTags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing data intent leaves everything unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 4:
                    ArrayList<DBDiseasetag> list = data.getExtras().getParcelableArrayList("BUNDLE_DATA");
                    if (list != null) {
                        // The percent is adjusted before the adapter is refilled because it
                        // compares the new list with the old contents: old 2 items and new none
                        // gives -30, old none and new 3 gives +30, and both non-empty gives no
                        // change.
                        if (list.isEmpty() && !surgeryAdapter.isEmpty()) {
                            profilePercent -= 30;
                            updatePercent();
                        } else if (!list.isEmpty() && surgeryAdapter.isEmpty()) {
                            profilePercent += 30;
                            updatePercent();
                        }
                        surgeryAdapter.clear();
                        surgeryAdapter.addItems(list);

                    }
                    break;
                case 9:
                    // Takes the percent returned by AddGoodCaseActivity as the new value,
                    // defaulting to 0 if the extra is absent.
                    profilePercent = data.getIntExtra("BUNDLE_DATA", 0);
                    updatePercent();
                    break;
            }
        }
    }

    /**
     * On success every passed section gets status 2, the list object itself is stored on the
     * current user (creating the additional info if absent), the user is saved and
     * GET_INFO_PERCENT is posted.
     */
    private void saveExpertSections(final ArrayList<DBDiseasetag> sections) {
        UserApi.getInstance().addSurgicalMethods(sections, new ResponseListener() {
            @Override
            public void onResponse(Object data) {
                BaseEntity entity = (BaseEntity) data;
                if (entity.isSuccess()) {
                    if (AccountUtil.getCurrentUser2() != null) {
                        if (null == AccountUtil.getCurrentUser2().getAddtionalInfo()) {
                            UserAddInfoEntity userBabyInfoEntity = new UserAddInfoEntity();
                            AccountUtil.getCurrentUser2().setAddtionalInfo(userBabyInfoEntity);
                        }
                        if (sections != null && sections.size() > 0) {
                            int lenth = sections.size();
                            for (int i = 0; i < lenth; i++) {
                                sections.get(i).setStatus(2);
                            }
                        }
                        AccountUtil.getCurrentUser2().getAddtionalInfo().setExpertSectionList(sections);
                        AccountUtil.saveUser(mContext, AccountUtil.getCurrentUser2());
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.GET_INFO_PERCENT, true));
                    }


                } else {
                    ErrorHandler.showErrorByCode(entity.getCode());
                    // In mode 1 failures only go through ErrorHandler, without the extra "save
                    // failed" toast shown in the other modes.
                    if (mode != 1) {
                        ToastUtils.show(mContext, getString(R.string.save_failed));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (hasDestroyed()) return;
                ErrorHandler.showNetworkError(error);
                if (mode != 1) {
                    ToastUtils.show(mContext, getString(R.string.save_failed));
                }
            }
        });
    }

    private void configureByMode(int mode) {
        if (mode == 0) {
            submitButton.setVisibility(View.GONE);
            navigationBar.setRightText(R.string.save);
            navigationBar.setRightButtonOnClickListener(this);
            // Mode 0 starts from the stored user's percent, so it needs a current user to exist.
            profilePercent = AccountUtil.getCurrentUser2().getProfilePercent();
        } else {
            switch (mode) {
                case 1:
                    // Mode 1 shows a three-step indicator with step 2 checked; the radio buttons
                    // are made non-clickable so they only display progress.
                    profilePercent = getIntent().getIntExtra("BUNDLE_DATA", 0);
                    stepLayout = (LinearLayout) findViewById(R.id.lay_step);
                    stepLayout.setVisibility(View.VISIBLE);
                    percentageView = (TextView) findViewById(R.id.tv_percentage);
                    percentageView.setText(profilePercent + "%");

                    ((RadioButton) findViewById(R.id.rb_step2)).setChecked(true);
                    findViewById(R.id.rb_step1).setClickable(false);
                    findViewById(R.id.rb_step2).setClickable(false);
                    findViewById(R.id.rb_step3).setClickable(false);
                    navigationBar.setTitle(R.string.mine_data_completion);
                    navigationBar.setRightText(R.string.next_step);
                    navigationBar.setRightButtonOnClickListener(this);
                    submitButton.setVisibility(View.GONE);
                    scrollView.scrollTo(0, 0);
                    break;

                case 2:
                    navigationBar.setTitle(R.string.apply_doc_certify);
                    // Only mode 2 shows the bottom button, which onClick routes to
                    // submitCertification.
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setOnClickListener(this);
                    break;
            }
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Order-insensitive comparison based on DBDiseasetag equality: starting [A,B] against current
     * [B,A] gives false, and [A,C] gives true. Because it checks size plus containment, [A,A]
     * against [A,B] also gives false.
     */
    private boolean hasSelectionChanged() {
        if (selectedTags.isEmpty() && surgeryAdapter.getCount() == 0) {
            return false;
        }
        if (selectedTags.size() != surgeryAdapter.getCount()) {
            return true;
        }
        for (DBDiseasetag tag : surgeryAdapter.getItems()) {
            if (!selectedTags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Mode 0 leaves without saving; only the right "save" button persists changes there.
        if (mode == 0) {//修改
            finish();
        } else {//第一次添加认证或申请专家
            // Modes 1 and 2 apply the same 10-tag limit on back as the right button, blocking exit
            // with a toast when exceeded.
            if (surgeryAdapter.getItems().size() < 11) {
                // Mode 2 saves nothing on the server here; it hands the edited list back to the
                // caller under listExtraKey.
                if (mode == 2) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(listExtraKey,surgeryAdapter.getItems());
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                if (hasSelectionChanged()) { //擅长领域有变动时保存
                    saveExpertSections(surgeryAdapter.getItems());
                }

                // Mode 1 returns the current percent to the previous step.
                if (mode == 1) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("BUNDLE_DATA", profilePercent);
                    setResult(RESULT_OK, intent1);
                }
                finish();
            } else {
                ToastUtils.show(mContext, getString(R.string.add_expert_tip));
            }

        }

    }

    /**
     * Submission is a three-request chain: the work certificate photo upload, then the certificate
     * info upload, then submitExpertApplication. Each failure path shows its own toast and
     * dismisses the progress dialog, and success dismisses it in submitExpertApplication.
     */
    private void submitCertification() {
        if (surgeryAdapter.getItems().isEmpty()) {
            ToastUtils.show(mContext, getString(R.string.choosed_good_add));
            return;
        }
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.doc_info_upload));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        onEvent("doctor_profile", "");
        //第一步：上传图片
        HashMap<String, File> certPhotoFiles = new HashMap<>();
        // Both uploads send the file under the form field "upload" to the same URL; the parameter
        // name passed to buildCertParams tells them apart.
        certPhotoFiles.put("upload", new File(certPhotoFile.getFileUrl()));
        certPhotoRequest = new FileUploadRequest<>(ApiConfig.idCardUploadUrl, FileUploadRequest.buildCertParams(AccountUtil.getUserId(), "workCertPhotoUrl"), certPhotoFiles,
                BaseResultEntity.class, new ResponseListener() {
            @Override
            public void onResponse(Object data) {
                BaseEntity entity = (BaseEntity) data;
                final String certPhotoUrl;

                // The second upload is started from inside this success branch because it needs
                // certPhotoUrl, so the two uploads never run in parallel.
                if (entity.isSuccess()) {
                    BaseResultEntity uploadResult = (BaseResultEntity) entity.getData();
                    certPhotoUrl = uploadResult.getUrl();

                    HashMap<String, File> certInfoFiles = new HashMap<>();
                    certInfoFiles.put("upload", new File(certInfoFile.getFileUrl()));
                    certInfoRequest = new FileUploadRequest<>(ApiConfig.idCardUploadUrl, FileUploadRequest.buildCertParams(AccountUtil.getUserId(), "workCertInfoUrl"), certInfoFiles,
                            BaseResultEntity.class, new ResponseListener() {
                        @Override
                        public void onResponse(Object data) {
                            BaseEntity entity = (BaseEntity) data;
                            LogUtils.d2("DEV", "succ: 2 " + entity.toString());
                            if (entity.isSuccess()) {
                                BaseResultEntity uploadResult = (BaseResultEntity) entity.getData();
                                submitExpertApplication(certPhotoUrl, uploadResult.getUrl());

                            } else {
                                ToastUtils.show(mContext, getString(R.string.pic_work_cerify_info_upload_failed));
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.d2("DEV", "error: 2" + error.getMessage());
                            ToastUtils.show(mContext, getString(R.string.pic_work_cerify_info_upload_failed));
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    certInfoRequest.send();
                } else {
                    ToastUtils.show(mContext, getString(R.string.pic_work_cerify_upload_failed));
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                LogUtils.d2("DEV", "succ: 1 " + entity.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d2("DEV", "error: 1" + error.getMessage());
                ToastUtils.show(mContext, getString(R.string.pic_work_cerify_upload_failed));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
        certPhotoRequest.send();
    }

    /**
     * Sends both uploaded URLs plus the current tags. On success it disables the button with the
     * waiting text, clears both cached file keys, sets surgeon status 3 on the stored user and
     * closes this screen and DocInfoCheckActivity.
     */
    private void submitExpertApplication(String certPhotoUrl, String certInfoUrl) {
        DoctorApi.getInstance().updateDoctor(certPhotoUrl, certInfoUrl, surgeryAdapter.getItems(), new ResponseListener() {
            @Override
            public void onResponse(Object data) {
                // Returns before touching any view if the activity is already destroyed.
                if (hasDestroyed()) return;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                BaseEntity entity = (BaseEntity) data;
                if (entity.isSuccess()) {
                    submitButton.setText(getString(R.string.waita_check));
                    submitButton.setEnabled(false);
                    SpUtils.remove(mContext, DocInfoCheckActivity.doctorQuaCacheKey);
                    SpUtils.remove(mContext, DocInfoCheckActivity.userCardCacheKey);

                    UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
                    userDetailEntity.getAddtionalInfo().setSurgeonStatus(3);
                    AccountUtil.saveUser(mContext, userDetailEntity);

                    ToastUtils.show(mContext, getString(R.string.waita_check));
                    finish();
                    ActivityStack.finishActivity(DocInfoCheckActivity.class.getName());

                } else {
                    ErrorHandler.showErrorByCode(entity.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the destroyed check, so it is closed even when
                // the rest of the error handling is skipped.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (hasDestroyed()) return;
                ErrorHandler.showNetworkError(error);
            }
        });
    }


    /**
     * Called after each removal; drops the percent by 30 only once the list has become empty.
     */
    private void reducePercentIfEmpty() {
        if (surgeryAdapter.getCount() == 0) {
            profilePercent -= 30;
            updatePercent();
        }
    }

    /**
     * Clamps before broadcasting, e.g. 90+30=120 becomes 100 and 20-30=-10 becomes 0.
     */
    private void updatePercent() {
        if (profilePercent < 0) {
            profilePercent = 0;
        } else if (profilePercent > 100) {
            profilePercent = 100;
        }
        EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_INFO_PERCENT, profilePercent));
        refreshPercentText();
    }

    private void refreshPercentText() {
        // The text is only refreshed when the step layout is visible, which configureByMode sets
        // up in mode 1 only.
        if (stepLayout != null && stepLayout.getVisibility() == View.VISIBLE) {
            if (percentageView != null) {
                percentageView.setText(profilePercent + "%");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event == null) return;
        switch (event.getType()) {
            // Reloads the tags from the stored user, replacing whatever is in the adapter;
            // selectedTags is not updated, so later change checks still compare against the
            // starting snapshot.
            case EventMsg.UPDATE_MY_SURGERY://更新擅长领域
                ArrayList<DBDiseasetag> list = AccountUtil.getCurrentUser2().getAddtionalInfo().getExpertSectionList();
                if (list == null) list = new ArrayList<>();
                surgeryAdapter.clear();
                surgeryAdapter.addItems(list);
                break;

        }
    }

}
