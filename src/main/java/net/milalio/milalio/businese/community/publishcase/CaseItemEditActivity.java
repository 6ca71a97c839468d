/*
 * Lets the user edit one numbered section of a case as rich text with images, then hands the
 * result back to the caller. The caller passes the section number, its current text list, its
 * photos and a minimum length as intent extras. readIntentExtras loads these into the editor, and
 * a text watcher plus the photo-pick result keep the complete button in step with the edits. On
 * complete, the text list and photos go back under the same extra keys they arrived with. Backing
 * out with changes first asks for confirmation.
 */
package net.milalio.milalio.businese.community.publishcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RichTextView.RichTextEditor;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

public class CaseItemEditActivity extends BaseActivity2 {

    private NavigationBar navigationBar;
    private RichTextEditor richTextEditor;
    private TextView addPicView;

    //病历项目的类型
    private int itemType;

    /**
     * initialContent is the snapshot that hasUnsavedChanges compares against; editedContent is
     * overwritten from the editor on every such check.
     */
    private ArrayList<String> initialContent;
    private ArrayList<String> editedContent;
    /**
     * Starts as the incoming photo list, or an empty list when none was passed, grows with each
     * pick, and is returned as is on complete.
     */
    private ArrayList<FileEntity> photos;

    /**
     * Minimum editor text length required by the complete button; it defaults to 15 when the extra
     * is absent and is also shown in the hint.
     */
    private int leastLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_com_case_item, null);
        setContentView(contentView);
        richTextEditor = (RichTextEditor) contentView.findViewById(R.id.ret_item_edit);
        KeyboardUtils.showKeyboard(mContext, richTextEditor.getFirstEditText());
        addPicView = (TextView) contentView.findViewById(R.id.tv_add_pic);
        addPicView.setOnClickListener(addPicClickListener);
        // Every change in the first edit box re-runs updateRightButton, so typing into an empty
        // section enables complete.
        richTextEditor.getFirstEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRightButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        readIntentExtras();
        // Set after readIntentExtras so the hint formats the minimum actually passed in, not the
        // field's initial 0.
        richTextEditor.getFirstEditText().setHint(getString(R.string.least_case_hint_format, leastLength));
        onJump(getPageName());
    }

    @Override
    protected void initNavigationBar(NavigationBar navigationBar) {
        super.initNavigationBar(navigationBar);
        this.navigationBar = navigationBar;
        mNavigationBar.setTitle(R.string.case_bar_title);
        mNavigationBar.setRightText(R.string.case_complete);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEditedContent() != null) {
                    // Example: with leastLength 30 and 25 characters in the editor, a toast naming
                    // the section title and the minimum 30 is shown and the activity stays open.
                    if (richTextEditor.getEditTextLength() < leastLength) {
                        ToastUtils.show(mContext, getString(R.string.least_case_tip,
                                CaseItemEditActivity.this.navigationBar.getTitle().getText().toString(), leastLength));
                        return;
                    }
                    Intent intent = new Intent();
                    // These keys match the ones CasePublishActivity reads in its onActivityResult
                    // for request codes 1 to 4.
                    intent.putStringArrayListExtra("CASE_CONTENT_EXTRA", richTextEditor.getEditData());
                    intent.putParcelableArrayListExtra("CASE_PHOTOS_EXTRA", photos);
                    setResult(RESULT_OK, intent);
                    KeyboardUtils.hideKeyboard(CaseItemEditActivity.this);
                    finish();
                    //原地踏步
                    overridePendingTransition(0, 0);
                    onEvent(TrackUtils.trackPath("finish"));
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

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // 0 is the fallback when the extra is absent; the sections are numbered 1 to 4.
            itemType = intent.getIntExtra("CASE_ITEM_EXTRA", 0);
            initialContent = intent.getStringArrayListExtra("CASE_CONTENT_EXTRA");
            photos = intent.getParcelableArrayListExtra("CASE_PHOTOS_EXTRA");
            leastLength = intent.getIntExtra("CASE_ITEM_AT_LEAST", 15);
            // A missing list is replaced so that photos.addAll in onActivityResult and the result
            // extra have a list to work with.
            if (photos == null) {
                photos = new ArrayList<>();
            }
            if (itemType == 0) {
                finish();
            }
            // Only numbers 1 to 4 set a title; any other value leaves the bar's title unchanged.
            switch (itemType) {
                case 1:
                    setItemTitle("01", getString(R.string.case_conent_one));
                    break;
                case 2:
                    setItemTitle("02", getString(R.string.case_conent_two));
                    break;
                case 3:
                    setItemTitle("03", getString(R.string.case_conent_thr));
                    break;
                case 4:
                    setItemTitle("04", getString(R.string.case_conent_for));
                    break;
            }
            // Existing content enables complete at once; empty or absent content keeps it disabled
            // until the watcher or a photo pick enables it.
            if (initialContent != null && initialContent.size() > 0) {
                richTextEditor.setData(initialContent, photos);
                mNavigationBar.setRightButtonEnable(true);
            } else {
                mNavigationBar.setRightButtonEnable(false);
            }
        }
    }

    private void setItemTitle(String item, String header) {
        navigationBar.setTitle(header);
    }

    private View.OnClickListener addPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 图片选取器
            PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
            // Allows up to 9 photos per pick; request code 1 is the one handled in
            // onActivityResult.
            intent.setPhotoCount(9);
            startActivityForResult(intent, 1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both photos and the editor untouched.
        if (resultCode == RESULT_OK) {
            ArrayList<FileEntity> pathList = null;
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        pathList = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (pathList != null) {
                        // Picked photos go both into photos, which is returned on complete, and
                        // into the editor as images.
                        photos.addAll(pathList);
                        richTextEditor.insertImages(pathList);
                        // Posted so the focus move runs after this callback returns, once
                        // insertImages has run and getLastEditText refers to the box after the new
                        // images.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                //焦点移到最后一个编辑框并弹出键盘
                                richTextEditor.getLastEditText().requestFocus();
                                richTextEditor.getLastEditText().setSelection(0);
                                KeyboardUtils.showKeyboard(mContext, richTextEditor.getLastEditText());
                            }
                        });
                        // Inserting images changes the editor data, so the button state is
                        // re-checked here as well as in the text watcher.
                        updateRightButton();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With unchanged content the page closes directly; otherwise the dialog decides.
        if (hasUnsavedChanges()) {
            Log.i("HY", "getRichdata" + getEditedContent() + "getRichdata.size" + getEditedContent().size());
            showBackConfirmDialog();
        } else {
            super.onBackPressed();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        // Every close path, whether complete, dialog confirm or plain back, passes through here,
        // so the keyboard is hidden each time.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    private void showBackConfirmDialog() {
        MLAlertDialogFragment noticeDialog = MLAlertDialogFragment.newInstance();
        noticeDialog.setMessage(getString(R.string.case_edit_back_alert_title));
        noticeDialog.setNegativeButton(getString(R.string.cancel), null);
        noticeDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result cancelled, so CasePublishActivity,
                // which only handles RESULT_OK, keeps the section's previous content.
                finish();
                overridePendingTransition(0, 0);
            }
        });
        noticeDialog.show(getSupportFragmentManager(), "dialog");
    }

    private ArrayList<String> getEditedContent() {
        // Returns null only while richTextEditor has not been bound yet.
        return richTextEditor != null ? richTextEditor.getEditData() : null;
    }

    private void updateRightButton() {
        // Enabled when the editor holds any entry or differs from the initial snapshot; an emptied
        // editor that differs from non-empty initial content still counts as a change.
        if ((getEditedContent() != null && getEditedContent().size() > 0)
                || hasUnsavedChanges()) {
            navigationBar.setRightButtonEnable(true);
        } else {
            navigationBar.setRightButtonEnable(false);
        }
    }

    @Override
    public String getPageName() {
        return "page:/add/casem/edit-field";
    }

    private boolean hasUnsavedChanges() {
        // A null snapshot becomes an empty list, so a section opened without content compares
        // against an empty list instead of failing.
        if (initialContent == null) {
            initialContent = new ArrayList<>();
        }
        editedContent = richTextEditor.getEditData();
        // ArrayList.equals compares element by element in order; for example, initial ["a"]
        // against edited ["a"] gives false, and against ["a","b"] gives true.
        return !editedContent.equals(initialContent);
    }
}
