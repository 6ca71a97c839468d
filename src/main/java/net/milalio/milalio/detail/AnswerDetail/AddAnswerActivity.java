/*
 * Edits a draft answer to a question: text plus pictures shown in a horizontal strip. onCreate
 * takes the question id and any earlier draft from the launching intent, builds the views, then
 * restores the draft text and the submit button state. Picture results from other screens either
 * append to or replace the selectedPictures list. Pressing back returns the current text and
 * pictures as a RESULT_OK result, so the caller can keep them as a draft. uploadAnswer hands the
 * question id, text and files to UploadFilesService.
 */
package net.milalio.milalio.detail.AnswerDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.communal.question.ImageGridAdapter;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.widget.LoadingDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 添加答案
 */
public class AddAnswerActivity extends BaseActivity2 {
    /**
     * Read from the BUNDLE_ID extra, and -1 when that extra is absent.
     */
    int questionId;
    ImageGridAdapter pictureAdapter;
    /**
     * Never null after onCreate, because a missing extra is replaced with an empty list. Later
     * picture results only add to or clear this list.
     */
    ArrayList<FileEntity> selectedPictures;
    String editContent;
    private RecyclerView pictureList;
    EditText answerEdit;

    /**
     * Needs initViews to have run first, since it uses answerEdit and pictureAdapter. Restored
     * text puts the cursor at its end; for example, a 12-character draft gets selection 12.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(editContent)) {
			answerEdit.setText(editContent);
			answerEdit.setSelection(editContent.length());
        }
        updateRightButton();
		pictureAdapter.notifyDataSetChanged();
    }
	
    /**
     * Null or empty content becomes "", so the service always gets a non-null content extra.
     * Pictures go as a parcelable list under extra_file_list.
     */
    final void uploadAnswer(int questionId, String content, ArrayList<FileEntity> selectedPictures) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        Intent intent = new Intent(this, UploadFilesService.class);
        intent.putExtra("KEY_UPLOAD_SERVICE", "FROM_QUESTION_ADD_ANSWER");
        intent.putExtra("extra_question_id", questionId);
        intent.putExtra("extra_content", content);
        intent.putParcelableArrayListExtra("extra_file_list", selectedPictures);
        startService(intent);
    }
	
    private void initViews() {
        answerEdit = (EditText) findViewById(R.id.edit_answer_content);
        pictureList = (RecyclerView) findViewById(R.id.recycler_answer_picture);

		answerEdit.requestFocus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pictureList.setLayoutManager(layoutManager);
		pictureAdapter = new ImageGridAdapter(this, selectedPictures);
        pictureList.setAdapter(pictureAdapter);
        // The adapter is marked full only when exactly 9 pictures are held.
        if (9 == selectedPictures.size()) {
            pictureAdapter.setFull(true);
        } else {
            pictureAdapter.setFull(false);
        }
		
		// 内容改变
        answerEdit.addTextChangedListener(new AddAnswerTextWatcher(this));
		
        pictureList.setOnTouchListener(new AddAnswerTouchListener(this));

		pictureAdapter.setPictureListener(new AddAnswerPictureListener(this));
    }

    /**
     * Submit is enabled when there is draft text or at least one picture. For example, no text and
     * 2 pictures still enables it.
     */
    final void updateRightButton() {
        if (!TextUtils.isEmpty(editContent) || (selectedPictures != null && selectedPictures.size() > 0)) {
            mNavigationBar.setRightButtonEnable(true);
        } else {
            mNavigationBar.setRightButtonEnable(false);
        }
    }

    final void showLoadingAndSubmit() {
        LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance(getString(R.string.answer_add_loading));
        loadingDialog.setCallback(new AddAnswerLoadingCallback(this, loadingDialog));
        loadingDialog.show(getSupportFragmentManager(), "question_add_answer_tag");
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        navigationBar.setTitle(R.string.question_add_answer_title);
        navigationBar.setRightText(R.string.question_add_answer);
        // Starts disabled. updateRightButton, run from refreshViews, turns it on once a draft
        // exists.
        mNavigationBar.setRightButtonEnable(false);

        mNavigationBar.setRightButtonOnClickListener(new AddAnswerRightButtonListener(this));
        mNavigationBar.setLeftButtonOnClickListener(new AddAnswerLeftButtonListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Returned pictures are appended to the current list. The strip then scrolls to
                // its last item so the new ones are visible.
                case 4113:
                    if (null != data) {
                        // 追加照片
                        ArrayList<FileEntity> photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null) {
							selectedPictures.addAll(photos);
                        }
                        if (9 == selectedPictures.size()) {
                            pictureAdapter.setFull(true);
                        } else {
                            pictureAdapter.setFull(false);
                        }
                        pictureList.scrollToPosition(pictureAdapter.getItemCount() - 1);
                        updateRightButton();
                    }
                    break;
                case 4114:
                    if (null != data) {
                        // 更新照片
                        ArrayList<FileEntity> photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
						// Returned pictures replace the whole list. A result without a list leaves
						// it empty.
						selectedPictures.clear();
						if (photos != null) {
							selectedPictures.addAll(photos);
						}
                        if (9 == selectedPictures.size()) {
                            pictureAdapter.setFull(true);
                        } else {
                            pictureAdapter.setFull(false);
                        }
                        updateRightButton();
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
		Bundle bundle = new Bundle();
		// The text is trimmed before it is handed back. QuestionActivity reads these two keys as
		// the saved draft.
		bundle.putString("EXTRA_EDIT_CONTNET", answerEdit.getText().toString().trim());
		bundle.putParcelableArrayList("EXTRA_BUNDLE_SELECT_PIC", selectedPictures);
		Intent intent = new Intent().putExtras(bundle);
		setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_answer);

        Bundle extras = getIntent().getExtras();
        questionId = extras.getInt("BUNDLE_ID", -1);
		selectedPictures = extras.getParcelableArrayList("EXTRA_BUNDLE_SELECT_PIC");
		editContent = extras.getString("EXTRA_EDIT_CONTNET");
        // Keeps selectedPictures non-null for the size checks and addAll calls that follow.
        if (selectedPictures == null) {
			selectedPictures = new ArrayList<FileEntity>();
        }
        // initViews must come first, because refreshViews uses the edit box and adapter it
        // creates.
        initViews();
		refreshViews();
    }
}
