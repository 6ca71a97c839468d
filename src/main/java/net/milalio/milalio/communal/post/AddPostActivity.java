/*
 * Compose screen for a post made of text and photos. The two static starters check login, pack an
 * AddPostParamsEntity under the "KEY_ADD_CONTENT" extra and start the screen for a result.
 * onCreate reads those params before initViews, which depends on them. The text watcher, photo
 * picker results and PublishClickListener all feed updateRightButton and submit. Submitting fills
 * the params, hands them to UploadFilesService and shows a loading dialog whose outcome goes to
 * PublishCallback. The enabled state of the publish button also decides whether pressing back asks
 * before discarding.
 */
package net.milalio.milalio.communal.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseNavActivity;
import net.milalio.milalio.communal.question.ImageGridAdapter;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.hub.MessageType;
import net.milalio.milalio.model.AddPostParamsEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.CustomScrollView;
import net.milalio.milalio.widget.LoadingDialogFragment;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 发布帖子 活动页
 */
public class AddPostActivity extends BaseNavActivity {

    EditText contentEdit;
    private CustomScrollView scrollView;
    private RecyclerView imageList;
    ImageGridAdapter imageAdapter;
    /**
     * The same list instance is given to ImageGridAdapter, so onActivityResult changes what the
     * adapter shows.
     */
    ArrayList<FileEntity> photos = new ArrayList<>();
    private AddPostParamsEntity params;

    private void readParams() {
        final Intent intent = getIntent();
        // The same key is used by both starters and by startUploadService. If the extra is absent,
        // params is null and initViews fails on getType.
        params = intent.getParcelableExtra("KEY_ADD_CONTENT");
    }

    /**
     * Returns without opening anything when AccountUtil.needLogin reports that a login is needed.
     * Otherwise it starts the screen for a result, carrying the type and a circle id.
     */
    public static final void startWithCircle(BaseActivity context, MessageType type, int
            circleId, int requestCode) {
            if (AccountUtil.isNotLoggedIn(context)) {
                return;
            }
            // Only the type and circle id are set here; the topic fields are set by startWithTopic
            // instead.
            AddPostParamsEntity params = new AddPostParamsEntity();
            params.setType(type);
            params.setCircleId(circleId);
            Intent intent = new Intent(context, AddPostActivity.class);
            intent.putExtra("KEY_ADD_CONTENT", params);
            context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same login gate as startWithCircle, written as a positive check. It carries a topic id and
     * name, which initViews uses to prefill the text for the sickroom post type.
     */
    public static final void startWithTopic(BaseActivity context, MessageType type, int topicId,
                                            String topicName, int requestCode) {
        if (!AccountUtil.isNotLoggedIn(context)) {
            AddPostParamsEntity params = new AddPostParamsEntity();
            params.setType(type);
            params.setTopicName(topicName);
            params.setTopicId(topicId);
            Intent intent = new Intent(context, AddPostActivity.class);
            intent.putExtra("KEY_ADD_CONTENT", params);
            context.startActivityForResult(intent, requestCode);
        }
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.edit_content);
        contentEdit.addTextChangedListener(new ContentWatcher(AddPostActivity.this));
        // For the sickroom post type the text is limited to 280 characters and prefilled with the
        // topic name, with the cursor at its end; a 5-character name puts the cursor at 5.
        if(params.getType() == MessageType.POST_IN_SICKROOM) {
            contentEdit.setFilters(TrackUtils.getLengthFilters(AddPostActivity.this, 280));
            if (!TextUtils.isEmpty(params.getTopicName())) {
                contentEdit.setText(params.getTopicName());
                contentEdit.setSelection(params.getTopicName().length());
            }
        }
        imageList = (RecyclerView) findViewById(R.id.post_image_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The photo strip scrolls sideways, which is why onActivityResult scrolls to the last
        // position after adding.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(layoutManager);
        imageAdapter = new ImageGridAdapter(mContext, photos);
        imageList.setAdapter(imageAdapter);
        imageAdapter.setOnPhotoChangeListener(new PhotoChangeListener(AddPostActivity.this));

        scrollView = (CustomScrollView) this.findViewById(R.id.scroll_view);

        scrollView.setScrollViewListener(new ScrollListener(AddPostActivity.this));

    }

    /**
     * Publish is enabled when the trimmed text is non-empty or at least one photo is attached.
     * Only spaces and no photos leaves it disabled; the same spaces plus one photo enables it.
     */
    final void updateRightButton() {
        boolean emptyEdit = TextUtils.isEmpty(contentEdit.getText().toString().trim());
        if (!emptyEdit ? true : !photos.isEmpty()) {
            mNavigationBar.setRightButtonEnable(true);
        } else {
            mNavigationBar.setRightButtonEnable(false);
        }
    }

    /**
     * Photo cap: 9 by default and 1 for the sickroom post type. onActivityResult compares against
     * it to set the adapter's max flag.
     */
    final int maxPhotoCount() {
        int count = 9;
        switch (params.getType()) {
            case POST_IN_SICKROOM:
                count = 1;
                break;
        }
        return count;
    }

    /**
     * Content and photos must be written into params before startUploadService, because the
     * service receives the params through the intent.
     */
    final void submit() {
        params.setContent(contentEdit.getText().toString().trim());
        params.setmPhotoPaths(photos);
        startUploadService();
        showPublishDialog();
    }

    final void startUploadService() {
        Intent intentService = new Intent(mContext, UploadFilesService.class);
        intentService.putExtra("KEY_ADD_CONTENT", params);
        // Tells UploadFilesService that this upload comes from the post screen.
        intentService.putExtra("KEY_UPLOAD_SERVICE", "FROM_UPLOAD_POST");
        startService(intentService);
    }

    private void showPublishDialog() {
        final LoadingDialogFragment loading = LoadingDialogFragment.newInstance(getString(R.string
                .publish_ing));
        loading.show(getSupportFragmentManager(), "post_publish_ing");
        // PublishCallback keeps the dialog reference so it can act on the dialog when publishing
        // ends.
        loading.setCallback(new PublishCallback(AddPostActivity.this, loading));
    }

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        bar.setTitle(getString(R.string.post_add_label));
        bar.setRightText(getString(R.string.publish));
        bar.setRightButtonEnable(false);
        bar.setRightButtonOnClickListener(new PublishClickListener(AddPostActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Either request code ends by recomputing the publish
        // button from the new photo list.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList photoPaths;
            switch (requestCode) {
                // Request 1 appends the newly picked photos. With the sickroom cap of 1, picking
                // one photo makes the count equal the cap, so the adapter is told the maximum is
                // reached.
                case 1:
                    photoPaths = null;
                    if (data != null) {
                        photoPaths = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (photoPaths != null) {
                        photos.addAll(photoPaths);
                        if (maxPhotoCount() == photos.size()) {
                            imageAdapter.setMaxReached(true);
                        } else {
                            imageAdapter.setMaxReached(false);
                        }
                    }
                    // Runs even when nothing was added, so the strip always ends on its last item.
                    imageList.scrollToPosition(imageAdapter.getItemCount() - 1);
                    break;
                // Request 2 replaces the whole list. Photos are cleared before the null check, so
                // a result with no data leaves the list empty.
                case 2:
                    photoPaths = null;
                    if (data != null) {
                        photoPaths = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    }
                    photos.clear();
                    if (photoPaths != null) {
                        photos.addAll(photoPaths);
                        if (maxPhotoCount() == photos.size()) {
                            imageAdapter.setMaxReached(true);
                        } else {
                            imageAdapter.setMaxReached(false);
                        }
                    }
                    break;
            }
            updateRightButton();
        }
    }

    @Override
    public void onBackPressed() {
        // An enabled publish button means there is text or a photo to lose, so a give-up
        // confirmation is shown; otherwise back works as usual.
        View rightLayout = mNavigationBar.getRightButtonLayout();
        if (rightLayout.isEnabled()) {
            MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
            dialogFragment.setMessage(mContext.getString(R.string.post_giveup_edit_tips));
            dialogFragment.setPositiveButton(mContext.getString(R.string.give_up_label), new GiveUpListener
                    (AddPostActivity.this));
            dialogFragment.setNegativeButton(mContext.getString(R.string.cancel), null);
            dialogFragment.show(mContext.getSupportFragmentManager(), "dialog");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_add);
        readParams();
        initViews();
    }

}
