/*
 * Composes a doctor-circle post. It is either a new post with text and pictures, or a reprint of
 * the ReprintInfoEntity passed in through createIntent. updatePublishButton enables the navigation
 * bar's right button when there is text, a reprint or at least one picture. The back key asks for
 * confirmation while that button is enabled. Pictures arrive through onActivityResult, which
 * either appends to the list or replaces it, and tells the adapter whether exactly 9 are present.
 * Publishing sends the text, the picture list and the reprint entity to UploadFilesService in a
 * single intent.
 */
package net.milalio.milalio.hub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.communal.question.ImageGridAdapter;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.ReprintInfoEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.view.DoctorCircleReprintView;
import net.milalio.milalio.widget.LoadingDialogFragment;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * <p>医圈发布或转发</p>
 * <p>如果是发布 {@code reprintInfo == null}</p>
 * <p>如果是转发 {@code reprintInfo != null}</p>
 */
public class DoctorCirclePublishActivity extends BaseActivity2 {

    EditText contentEdit;
    private RecyclerView picturesView;
    private NavigationBar navigationBar;
    private DoctorCircleReprintView reprintView;
    ImageGridAdapter pictureAdapter;
    /**
     * Text checked by updatePublishButton; null or empty counts as no text.
     */
    String content;
    /**
     * Created only for a new post and stays null in reprint mode, so code that touches it must
     * first check which mode is active.
     */
    ArrayList<FileEntity> pictures;
    ReprintInfoEntity reprintInfo;

    /**
     * A null reprintInfoEntity opens a new post. The Android framework requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not an Activity.
     * The extra key must match the one read in initViews.
     */
    public static Intent createIntent(Context context, ReprintInfoEntity reprintInfoEntity) {
        Intent intent = new Intent(context, DoctorCirclePublishActivity.class);
        intent.putExtra("extra_repaint_entity", reprintInfoEntity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        this.navigationBar = navigationBar;
        navigationBar.setLeftText(R.string.cancel);
        navigationBar.setRightText(R.string.publish);
        navigationBar.setRightButtonOnClickListener(new PublishRightClick(this));
    }

    @Override
    public void onBackPressed() {
        // The enabled state of the publish button stands for "has input", so reprint mode, where
        // the button is always enabled, always asks before leaving.
        if (navigationBar.getRightButtonLayout().isEnabled()) {
            MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
            dialog.setMessage(getString(R.string.doctor_circle_add_cancel_tips));
            dialog.setPositiveButton(getString(R.string.give_up_label), new GiveUpConfirm(this));
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            super.onBackPressed();
            // This exit animation pairs with the enter animation set in onCreate.
            overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        setContentView(R.layout.activity_doctor_circle_publish);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        picturesView = (RecyclerView) findViewById(R.id.recycler_add_picture);
        reprintView = (DoctorCircleReprintView) findViewById(R.id.repaint_view);
        initViews();
    }

    private void initViews() {
        contentEdit.requestFocus();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no parcelable under this key, reprintInfo stays null and the screen opens as a
            // new post.
            reprintInfo = bundle.getParcelable("extra_repaint_entity");
        }
        // 数据不为空时为转发，其余为添加
        if (reprintInfo != null) {
            picturesView.setVisibility(View.GONE);
            reprintView.setVisibility(View.VISIBLE);
            reprintView.setData(reprintInfo);
        } else {
            picturesView.setVisibility(View.VISIBLE);
            reprintView.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            picturesView.setLayoutManager(layoutManager);
            pictures = new ArrayList<>();
            pictureAdapter = new ImageGridAdapter(this, pictures);
            picturesView.setAdapter(pictureAdapter);
            // 最多 9 张图片
            if (9 == pictures.size()) {
                pictureAdapter.setMaxReached(true);
            } else {
                pictureAdapter.setMaxReached(false);
            }
            picturesView.setOnTouchListener(new PublishTouchListener(this));
            pictureAdapter.setOnAddPhotoListener(new PhotoAddListener(this));
        }
        updatePublishButton();
        KeyboardUtils.showKeyboard((Context) this, (View) contentEdit);
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        contentEdit.setFilters(TrackUtils.getLengthFilters(this, 400));
    }

    /**
     * The picture check runs after the text check and can only enable the button. For example,
     * with empty text, no reprint and 2 pictures, the first branch disables the button and the
     * second enables it again.
     */
    final void updatePublishButton() {
        if (!TextUtils.isEmpty(content) || reprintInfo != null) {
            navigationBar.setRightButtonEnable(true);
        } else {
            navigationBar.setRightButtonEnable(false);
        }
        if (pictures != null && pictures.size() > 0) {
            navigationBar.setRightButtonEnable(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results or results without data are ignored entirely, including the call to
        // super.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 4113:
                    // 追加选中的图片
                    ArrayList<FileEntity> photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    // The new photos are appended, and the max flag is set only when the total
                    // equals 9. The list then scrolls to its last item so the latest addition is
                    // visible.
                    if (photos != null) {
                        pictures.addAll(photos);
                    }
                    if (9 == pictures.size()) {
                        pictureAdapter.setMaxReached(true);
                    } else {
                        pictureAdapter.setMaxReached(false);
                    }
                    picturesView.scrollToPosition(pictureAdapter.getItemCount() - 1);
                    updatePublishButton();
                    break;
                case 4114:
                    // 用返回的图片列表替换当前列表
                    ArrayList<FileEntity> showPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    // The list is cleared before the returned photos are added, so a result
                    // without a list leaves no pictures at all. The scroll happens only while the
                    // list is below the max.
                    pictures.clear();
                    if (showPhotos != null) {
                        pictures.addAll(showPhotos);
                    }
                    if (9 == pictures.size()) {
                        pictureAdapter.setMaxReached(true);
                    } else {
                        pictureAdapter.setMaxReached(false);
                        picturesView.scrollToPosition(pictureAdapter.getItemCount() - 1);
                    }
                    updatePublishButton();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null or empty content is sent as an empty string. In reprint mode photos is null; for a new
     * post the reprint entity is null. The service receives all three in one intent.
     */
    final void startUpload(String content, ArrayList<FileEntity> photos, ReprintInfoEntity reprintInfoEntity) {
        String text = "";
        if (!TextUtils.isEmpty(content)) {
            text = content;
        }
        Intent intent = new Intent(this, UploadFilesService.class);
        intent.putExtra("KEY_UPLOAD_SERVICE", "FROM_DOCTOR_CIRCLE_PUBLISH");
        intent.putExtra("extra_content", text);
        intent.putParcelableArrayListExtra("extra_file_list", photos);
        intent.putExtra("extra_repaint_entity", reprintInfoEntity);
        startService(intent);
    }

    /**
     * Always sends a null reprint entity, so this path publishes a new post only.
     */
    private void uploadFiles(String content, ArrayList<FileEntity> photos) {
        startUpload(content, photos, null);
    }

    /**
     * The fragment is handed to its own callback, so that callback can act on this dialog
     * instance.
     */
    final void showLoadingDialog() {
        LoadingDialogFragment fragment = LoadingDialogFragment.newInstance(getString(R.string.answer_add_loading));
        fragment.setCallback(new TagLoadingCallback(this, fragment));
        fragment.show(getSupportFragmentManager(), "doctor_circle_add_tag");
    }

}
