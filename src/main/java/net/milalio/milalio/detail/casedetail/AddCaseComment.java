/*
 * Lets the user write a comment on a case, with optional photos. onCreate restores draft text and
 * photos from the launching intent before building the views, and the navigation bar's right
 * button is enabled only while there is text or at least one photo. Publishing packs the content
 * into an AddCommentEntity, hands it to UploadFilesService and shows a loading dialog instead of
 * waiting. Photo picker and preview results add to or replace the shared selectedPhotos list.
 * Pressing back returns the current draft to the caller under the same keys onCreate reads, so it
 * can be passed in again later.
 */
package net.milalio.milalio.detail.casedetail;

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
import net.milalio.milalio.model.AddCommentEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.CustomScrollView;
import net.milalio.milalio.widget.LoadingDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 添加病例评论
 */

public class AddCaseComment extends BaseActivity2 {

    private CustomScrollView scrollView;
    EditText caseContentEdit;
    private RecyclerView imageRecycler;

    /**
     * Draft text from the launching intent, written into the editor by initData when it is not
     * empty.
     */
    private String editedContent;

    boolean hasText;
    private boolean hasPhotos;
    /**
     * Set to -1 when the intent has no case id, in which case publishComment does nothing.
     */
    int caseId;
    private int userId;
    ImageGridAdapter photoAdapter;

    /**
     * Never null once onCreate has run, and the same list reference is handed to photoAdapter in
     * initViews.
     */
    ArrayList<FileEntity> selectedPhotos;

    private void initViews() {
        caseContentEdit = (EditText) findViewById(R.id.case_content_edit);
        scrollView = (CustomScrollView) findViewById(R.id.scroll_view);
        imageRecycler = (RecyclerView) findViewById(R.id.case_image_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(linearLayoutManager);
        // The adapter is built on selectedPhotos, so onCreate must create or restore that list
        // before calling initViews.
        photoAdapter = new ImageGridAdapter(mContext, selectedPhotos);
        imageRecycler.setAdapter(photoAdapter);
        photoAdapter.setPhotoChangeListener(new PhotoChangeListener(this));
        caseContentEdit.addTextChangedListener(new RightButtonClickListener(this));
        scrollView.setScrollViewListener(new ApplyResultCallback(this));
    }

    private void initData() {
        if (!AccountUtil.isNewVisitor()) {
            // For a new visitor userId keeps its default of 0, and 0 is what gets published.
            userId = (int) AccountUtil.getUserId();
        }
        if (!TextUtils.isEmpty(editedContent)) {
            caseContentEdit.setText(editedContent);
            // Puts the cursor after the restored draft so typing continues at the end.
            caseContentEdit.setSelection(editedContent.length());
        }
        // Recomputes hasPhotos from any restored photos, so a draft with only photos starts with
        // the button enabled.
        updateRightButton();
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * 发布病例评论
     */
    final void publishComment() {
        if (caseId == -1) {
            return;
        }
        // Trimmed, so whitespace-only text counts as empty here and is sent without its outer
        // spaces.
        String contentTxt = caseContentEdit.getText().toString().trim();
        // Publishing needs non-blank text or at least one photo.
        if (TextUtils.isEmpty(contentTxt) && selectedPhotos.isEmpty()) {
            return;
        }
        AddCommentEntity addCommentEntity = new AddCommentEntity();
        addCommentEntity.userId = (long) userId;
        addCommentEntity.casemId = caseId;
        addCommentEntity.content = contentTxt;
        addCommentEntity.photoPaths = selectedPhotos;
        // The upload runs in the service, and the marker extra tells it which screen the content
        // came from.
        Intent intent = new Intent(mContext, UploadFilesService.class);
        intent.putExtra("KEY_ADD_CONTENT", addCommentEntity);
        intent.putExtra("KEY_UPLOAD_SERVICE", "FROM_CASE_DETAIL_COMMENT");
        startService(intent);
        showPublishDialog();
    }

    //等动画(加载菊花转的动画)
    private void showPublishDialog() {
        final LoadingDialogFragment fragment = LoadingDialogFragment.newInstance(getString(R.string.publish_ing));
        fragment.show(getSupportFragmentManager(), "post_publish_ing");
        fragment.setCallback(new MessageHandler(this, fragment));
    }


    final void updateRightButton() {
        // hasPhotos is recomputed on every call, while hasText is read as it stands.
        hasPhotos = (selectedPhotos != null && !selectedPhotos.isEmpty());
        if (hasText || hasPhotos) {
            mNavigationBar.setRightButtonEnable(true);
        } else {
            mNavigationBar.setRightButtonEnable(false);
        }
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);

        navigationBar.setTitle(getString(R.string.case_add_comment));
        mNavigationBar.setRightText(R.string.case_comment);
        // Starts disabled, and only updateRightButton turns it on.
        mNavigationBar.setRightButtonEnable(false);
        mNavigationBar.setRightButtonOnClickListener(new MainPagerAdapter(this));
        mNavigationBar.setLeftButtonOnClickListener(new TabClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<FileEntity> select = null;
            switch (requestCode) {
                // Picker result: returned photos are appended to the current list. Exactly 9 marks
                // the adapter full, so 6 held plus 3 picked gives setFull(true).
                case 1:
                    if (data != null)
                        select = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    if (select != null) {
                        selectedPhotos.addAll(select);
                        if (9 == selectedPhotos.size()) {
                            //已选满
                            photoAdapter.setFull(true);
                        } else {
                            photoAdapter.setFull(false);
                        }
                        // Scrolls to the last item so the newly added photos are visible.
                        imageRecycler.scrollToPosition(photoAdapter.getItemCount() - 1);
                        updateRightButton();
                    }
                    break;
                // Preview result: the returned list replaces the current one instead of being
                // appended.
                case 2:    //预览图片返回
                    if (data != null)
                        select = data.getParcelableArrayListExtra("SELECTED_PHOTOS");

                    // Cleared even when no list came back, so such a result leaves no photos and
                    // the button can become disabled.
                    selectedPhotos.clear();
                    if (select != null) {
                        selectedPhotos.addAll(select);
                        if (9 == selectedPhotos.size()) {
                            //已选满
                            photoAdapter.setFull(true);
                        } else {
                            photoAdapter.setFull(false);
                        }
                    }
                    updateRightButton();
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        // The keys match those onCreate reads, so the caller can pass this bundle back to restore
        // the draft.
        bundle.putString("EXTRA_EDIT_CONTNET", caseContentEdit.getText().toString().trim());
        bundle.putParcelableArrayList("EXTRA_BUNDLE_SELECT_PIC", selectedPhotos);
        setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_add_comment);
        Bundle bundle = getIntent().getExtras();
        caseId = bundle.getInt("EXTRA_CASEMID", -1);
        selectedPhotos = bundle.getParcelableArrayList("EXTRA_BUNDLE_SELECT_PIC");
        editedContent = bundle.getString("EXTRA_EDIT_CONTNET");
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        initViews();
        initData();
    }


}
