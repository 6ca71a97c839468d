/*
 * Collects a case, made of a title and four rich-text sections, into an AddUploadEntity, restoring
 * from a draft when one is passed in, and publishes it through a background upload service.
 * Tapping a section preview opens CaseItemEditActivity with the section number as request code;
 * the returned list is stored into the entity through RichContentUtils.saveContent and shown in
 * the preview. Next is enabled only when the title has at least 10 trimmed characters and section
 * one has content. It opens the label screen, whose result decides whether submitPublish runs. On
 * back, the entity is compared with a clone taken at start to choose between closing and offering
 * a draft.
 */
package net.milalio.milalio.businese.community.publishcase;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.LabelAddActivity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.model.CaseContent;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.DraftUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.RichContentUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.PreviewView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.ObserverScrollView;
import net.milalio.milalio.widget.UploadingPopup;

public class CasePublishActivity extends BaseActivity2 {

    /**
     * Working copy edited throughout this screen; it is what gets sent to the upload service or
     * saved as a draft.
     */
    private AddUploadEntity uploadEntity;
    //用于判断是否有操作
    private AddUploadEntity originalEntity;

    /**
     * Latest text list per section. It is null until restored from a draft or returned by the
     * editor, is passed back to the editor as its initial content, and is copied into the entity
     * by syncEntityFields(true).
     */
    private ArrayList<String> caseOneContent;
    private ArrayList<String> caseTwoContent;
    private ArrayList<String> caseThreeContent;
    private ArrayList<String> caseFourContent;

    /**
     * Both flags must be true for the next button; they are updated by the title watcher,
     * restorePreviews and the section-one result.
     */
    private boolean titleValid;
    private boolean contentValid;

    @BindView(R.id.preview_case_one) PreviewView mCasePreviewOne;
    @BindView(R.id.preview_case_two) PreviewView mCasePreviewTwo;
    @BindView(R.id.preview_case_three) PreviewView mCasePreviewThree;
    @BindView(R.id.preview_case_for) PreviewView mCasePreviewFor;
    @BindView(R.id.scroll_view) ObserverScrollView mViewScroll;
    @BindView(R.id.case_title_edit) EditText mTitleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.activity_com_case_form, null));
        ButterKnife.bind(this);

        bindListeners();
        initEntity();
        onJump(getPageName());
    }

    private void bindListeners() {
        //文本项目预览
        mCasePreviewOne.setOnClickListener(previewClickListener);
        mCasePreviewTwo.setOnClickListener(previewClickListener);
        mCasePreviewThree.setOnClickListener(previewClickListener);
        mCasePreviewFor.setOnClickListener(previewClickListener);
        // The title box is limited by the filters TrackUtils builds for 60.
        InputFilter[] inputFilters = TrackUtils.lengthFilters(mContext, 60);
        mTitleEdit.setFilters(inputFilters);
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = s.toString().trim();
                // Example: "   short   " trims to 5 characters, so the title is invalid and next
                // stays disabled whatever the content.
                titleValid = !TextUtils.isEmpty(trim) && trim.length() >= 10;
                if (titleValid && contentValid) {
                    mNavigationBar.setRightButtonEnable(true);
                } else {
                    mNavigationBar.setRightButtonEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mViewScroll.setScrollViewListener(new ObserverScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(int oldX, int oldY) {
                // Any scroll hides the keyboard for the title box.
                KeyboardUtils.hideKeyboardFor(mContext, mTitleEdit);
            }

            @Override
            public void onScrollStopped(int oldY) {

            }
        });
        // Leaves the title box unfocused after setup.
        clearTitleFocus();
    }

    private void initEntity() {
        Intent intent = getIntent();
        // "BUNDLE_ARGE" carries a draft entity; without one, editing starts from a new empty
        // entity.
        uploadEntity = intent.getParcelableExtra("BUNDLE_ARGE");
        if (uploadEntity != null) {
            restorePreviews();
        } else {
            uploadEntity = new AddUploadEntity();
        }
        String extra = getIntent().getStringExtra("extra");
        // Copied before the clone below, so the extra value appears in both and never counts as a
        // user change on back.
        uploadEntity.extra = extra;
        //用于判断是否有操作
        originalEntity = uploadEntity.clone();
    }

    private void restorePreviews() {
        // setText fires the title watcher, whose result is then overwritten by the validity check
        // below.
        mTitleEdit.setText(uploadEntity.title);
        //填充草稿的数据
        RichContentUtils.restoreContent(1, uploadEntity, caseOneContent);
        RichContentUtils.restoreContent(2, uploadEntity, caseTwoContent);
        RichContentUtils.restoreContent(3, uploadEntity, caseThreeContent);
        RichContentUtils.restoreContent(4, uploadEntity, caseFourContent);
        // Each section is restored only when the draft has it; its list is kept so the editor
        // opens with the draft content.
        if (uploadEntity.contentOne != null) {
            caseOneContent = uploadEntity.contentOne.richDataEntityList;
            mCasePreviewOne.setListData(caseOneContent);
        }
        if (uploadEntity.contentTwo != null) {
            caseTwoContent = uploadEntity.contentTwo.richDataEntityList;
            mCasePreviewTwo.setListData(caseTwoContent);
        }
        if (uploadEntity.contentThree != null) {
            caseThreeContent = uploadEntity.contentThree.richDataEntityList;
            mCasePreviewThree.setListData(caseThreeContent);
        }
        if (uploadEntity.contentFour != null) {
            caseFourContent = uploadEntity.contentFour.richDataEntityList;
            mCasePreviewFor.setListData(caseFourContent);
        }
        // Overrides what the watcher set during setText above: a non-blank restored title counts
        // as valid only with at least 10 characters, as while typing.
        titleValid = !TextUtils.isEmpty(mTitleEdit.getText().toString().trim())
                && mTitleEdit.getText().toString().trim().length() >= 10;
        // For a restored draft, section one counts as present when its content string is
        // non-empty, whereas a fresh editor result checks the list size instead.
        contentValid = uploadEntity.contentOne != null && !TextUtils.isEmpty(uploadEntity.contentOne.content);
        if (titleValid && contentValid) {
            mNavigationBar.setRightButtonEnable(true);
        } else {
            mNavigationBar.setRightButtonEnable(false);
        }
    }

    @Override
    protected void initNavigationBar(NavigationBar navigationBar) {
        super.initNavigationBar(navigationBar);
        mNavigationBar.setTitle(R.string.case_bar_title);
        mNavigationBar.setRightText(R.string.next_step);
        // Stays disabled until both the title and section-one checks pass.
        mNavigationBar.setRightButtonEnable(false);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防抖动
                if (!ClickUtils.isFastDoubleClick()) {
                    //填充数据的打包处理
                    Intent intent = new Intent(mContext, LabelAddActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the current labels so the label screen can show them; request code 5
                    // does not clash with the section codes 1 to 4.
                    bundle.putParcelableArrayList("BUNDLE_ARGE", uploadEntity.selectLabeles);
                    bundle.putInt("page_type", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 5);
                    //跟踪用户行为
                    setFrom(TrackUtils.trackPath("next"));
                }
            }
        });
        mNavigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void submitPublish() {
        // With false, only the title is copied; the section lists are left as the entity already
        // holds them.
        syncEntityFields(false);
        //团队id
        int teamid = getIntent().getIntExtra("BUNDLE_TEAM_ID", 0);
        // 将病历交给后台UploadFilesService上传
        Intent serviceIntent = new Intent(mContext, UploadFilesService.class);
        serviceIntent.putExtra("KEY_ADD_CONTENT", uploadEntity);
        serviceIntent.putExtra("KEY_UPLOAD_SERVICE", "FROM_UPLOAD_CASE");
        serviceIntent.putExtra("BUNDLE_TEAM_ID", teamid);
        startService(serviceIntent);

        // The popup is shown and the screen closes while the upload continues in the service.
        new UploadingPopup(mContext, UploadingPopup.UploadStatus.TYPE_CASE).show();
        finish();
    }

    View.OnClickListener previewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // fileList stays null, so a section without a content object opens with no photos.
            ArrayList<FileEntity> fileList = null;
            switch (v.getId()) {
                case R.id.preview_case_one:
                    // Minimum lengths passed per section are 30, 30, 15 and 30 for sections 1 to
                    // 4.
                    openCaseItemEditor(1, caseOneContent, uploadEntity.contentOne != null ?
                            uploadEntity.contentOne.fileList : fileList, 30);
                    break;
                case R.id.preview_case_two:
                    openCaseItemEditor(2, caseTwoContent, uploadEntity.contentTwo != null ?
                            uploadEntity.contentTwo.fileList : fileList, 30);
                    break;
                case R.id.preview_case_three:
                    openCaseItemEditor(3, caseThreeContent, uploadEntity.contentThree != null ?
                            uploadEntity.contentThree.fileList : fileList, 15);
                    break;
                case R.id.preview_case_for:
                    openCaseItemEditor(4, caseFourContent, uploadEntity.contentFour != null ?
                            uploadEntity.contentFour.fileList : fileList, 30);
                    break;
            }
        }
    };

    /**
     * 分段式病历编辑打开编辑拉列表
     */
    private void openCaseItemEditor(int itemId, ArrayList<String> initList, ArrayList<FileEntity> photos, int atLeast) {
        Intent caseEdit = new Intent(mContext, CaseItemEditActivity.class);
        caseEdit.putExtra("CASE_ITEM_EXTRA", itemId);
        caseEdit.putExtra("CASE_ITEM_AT_LEAST", atLeast);
        caseEdit.putStringArrayListExtra("CASE_CONTENT_EXTRA", initList);
        caseEdit.putParcelableArrayListExtra("CASE_PHOTOS_EXTRA", photos);
        // The section number doubles as request code, which is how onActivityResult knows which
        // section returned.
        startActivityForResult(caseEdit, itemId);

        //原地踏步
        overridePendingTransition(0, 0);
        //记录用户行为
        setFrom(TrackUtils.trackPath("field/" + (itemId - 1)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, such as a discarded edit, change nothing here.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 5) {
                // Labels are stored whenever the label screen returns OK; publishing starts only
                // when its "BUNDLE_ARGE" flag is true.
                boolean ifsubmit = data.getBooleanExtra("BUNDLE_ARGE", false);
                uploadEntity.selectLabeles = data.getParcelableArrayListExtra("BUNDLE_ARGE_TWO");
                if (ifsubmit) {
                    submitPublish();
                }
            } else switch (requestCode) {
                case 1:
                    caseOneContent = data.getStringArrayListExtra("CASE_CONTENT_EXTRA");
                    RichContentUtils.saveContent(requestCode, uploadEntity, caseOneContent);
                    mCasePreviewOne.setListData(caseOneContent);
                    // Only section one affects contentValid; an empty returned list disables next
                    // again.
                    contentValid = caseOneContent != null && caseOneContent.size() > 0;
                    if (titleValid && contentValid) {
                        mNavigationBar.setRightButtonEnable(true);
                    } else {
                        mNavigationBar.setRightButtonEnable(false);
                    }
                    break;
                case 2:
                    // Sections 2 to 4 update only the entity and their preview, never the next
                    // button.
                    caseTwoContent = data.getStringArrayListExtra("CASE_CONTENT_EXTRA");
                    RichContentUtils.saveContent(requestCode, uploadEntity, caseTwoContent);
                    mCasePreviewTwo.setListData(caseTwoContent);
                    break;
                case 3:
                    caseThreeContent = data.getStringArrayListExtra("CASE_CONTENT_EXTRA");
                    RichContentUtils.saveContent(requestCode, uploadEntity, caseThreeContent);
                    mCasePreviewThree.setListData(caseThreeContent);
                    break;
                case 4:
                    caseFourContent = data.getStringArrayListExtra("CASE_CONTENT_EXTRA");
                    RichContentUtils.saveContent(requestCode, uploadEntity, caseFourContent);
                    mCasePreviewFor.setListData(caseFourContent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹出对话框保存草稿
     */
    private void showDraftDialog() {
        MLAlertDialogFragment noticeDialog = MLAlertDialogFragment.newInstance();
        noticeDialog.setMessage(getString(R.string.case_back_alert_title));
        noticeDialog.setPositiveButton(getString(R.string.case_back_alert_left), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未数据保存的：保留并提示
                DraftUtils.saveDraft(mContext, uploadEntity, AccountUtil.getUserId());
                ToastUtils.show(mContext, getString(R.string.drafts_is_saved));
                // RESULT_OK is reported to the caller only on this save path; the discard button
                // below just closes.
                setResult(RESULT_OK);
                finish();
            }
        });
        noticeDialog.setNegativeButton(getString(R.string.question_back_alert_right), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noticeDialog.show(getSupportFragmentManager(), "dialog");
    }

    //手机返回键
    @Override
    public void onBackPressed() {
        // true copies every section list into the entity so the comparison below sees all edits,
        // not just the title.
        syncEntityFields(true);
        //如果还没有开始编辑就不会走弹出了
        if (uploadEntity.isEmpty() || uploadEntity.equals(originalEntity)
                || DraftUtils.containsDraft(mContext, uploadEntity, AccountUtil.getUserId())) {
            finish();
        } else {
            showDraftDialog();
        }
    }

    //界面关闭事件
    @Override
    public void finish() {
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }


    /**
     * everything=false copies only the title; true also attaches each non-null section list to its
     * CaseContent.
     */
    private void syncEntityFields(boolean everything) {
        uploadEntity.title = mTitleEdit.getText().toString();
        if (everything) {
            if (caseOneContent != null) {
                // A CaseContent is created on demand so a section edited for the first time has
                // somewhere to hold its list.
                if (uploadEntity.contentOne == null) {
                    uploadEntity.contentOne = new CaseContent();
                }
                uploadEntity.contentOne.richDataEntityList = caseOneContent;
            }
            if (caseTwoContent != null) {
                if (uploadEntity.contentTwo == null) {
                    uploadEntity.contentTwo = new CaseContent();
                }
                uploadEntity.contentTwo.richDataEntityList = caseTwoContent;
            }
            if (caseThreeContent != null) {
                if (uploadEntity.contentThree == null) {
                    uploadEntity.contentThree = new CaseContent();
                }
                uploadEntity.contentThree.richDataEntityList = caseThreeContent;
            }
            if (caseFourContent != null) {
                if (uploadEntity.contentFour == null) {
                    uploadEntity.contentFour = new CaseContent();
                }
                uploadEntity.contentFour.richDataEntityList = caseFourContent;
            }
        }
    }

    private void clearTitleFocus() {
        mTitleEdit.clearFocus();
    }

    @Override
    public String getPageName() {
        return "page:/add/casem";
    }
}
