/*
 * Composes a community post made of a title, a rich-text body with images, and an optional vote.
 * onCreate binds the views, sets up listeners, and then restores a draft passed in when the launch
 * source is "FROM_HOME". All edits gather in draftEntity, which the vote screen result (request 9)
 * and the label screen result (request 1) update. The next button validates the post and opens the
 * label screen. When the label screen returns with its done flag, submitPost fills in the title
 * and body and hands the draft to UploadFilesService. Going back compares the draft with
 * originalDraft and the saved drafts to decide whether to offer saving it.
 */
package net.milalio.milalio.businese.community.publishpost;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.LabelAddActivity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.VoteOptionEntity;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.DraftUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.PostDraftUtils;
import net.milalio.milalio.utils.RichContentUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.VoteItemView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.ObserverScrollView;
import net.milalio.milalio.widget.RichTextView.RichTextEditor;
import net.milalio.milalio.widget.UploadingPopup;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

public class PostPublishActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * These fields are package-visible so the generated PostPublishActivity_ViewBinding can assign
     * them when ButterKnife.bind runs.
     */
    @BindView(R.id.que_edit_title)
    EditText mTitleEdit;
    @BindView(R.id.ret_item_edit)
    RichTextEditor mRichEditor;
    @BindView(R.id.que_text_addvote)
    TextView mQueTextAddVote;
    @BindView(R.id.tv_add_pic)
    TextView mIcAddPic;
    @BindView(R.id.scroll_view)
    ObserverScrollView mScrollView;

    @BindView(R.id.ll_vote)
    LinearLayout mVoteLay;

    /**
     * The working draft. initViews creates a blank one, and loadIntentData may replace it with a
     * restored draft. Vote, label and submit steps all write into it.
     */
    private AddUploadEntity draftEntity;
    /**
     * Stays null unless a draft was restored. When set, it is an untouched copy that onBackPressed
     * compares against to detect edits.
     */
    private AddUploadEntity originalDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_com_question);
        // Binding must come before initViews, because initViews uses the bound fields.
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews. initViews assigns a fresh blank draftEntity, and the reverse order
        // would overwrite a restored draft with it.
        loadIntentData();
        onJump(getPageName());
    }

    private void initViews() {
        draftEntity = new AddUploadEntity();
        InputFilter[] lengthFilter = TrackUtils.lengthLimitFilters(mContext, 60);
        mTitleEdit.setFilters(lengthFilter);
        mIcAddPic.setOnClickListener(this);
        mQueTextAddVote.setOnClickListener(this);
        // setFlags replaces all paint flags, which also clears anti-aliasing. That is why the next
        // line turns anti-aliasing back on.
        mQueTextAddVote.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mQueTextAddVote.getPaint().setAntiAlias(true);//去掉锯齿

        // On finger-up the keyboard opens for the editor's last text field. Returning false lets
        // the editor still handle the touch itself.
        mRichEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.showKeyboard(mContext, mRichEditor.getLastEditText());
                }
                return false;
            }
        });
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();

                // The next button is enabled only when the trimmed title has at least 10
                // characters. "  abcdefghij " trims to 10 and enables it, while 9 characters
                // disable it.
                if (!TextUtils.isEmpty(content) && content.length() >= 10) {
                    mNavigationBar.setRightButtonEnable(true);
                } else {
                    mNavigationBar.setRightButtonEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Any scroll movement hides the soft keyboard.
        mScrollView.setScrollViewListener(new ObserverScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(int scrollY, int oldScrollY) {
                KeyboardUtils.hideKeyboardFor(mContext, mTitleEdit);
            }

            @Override
            public void onScrollStopped(int scrollY) {

            }
        });

        KeyboardUtils.showKeyboard(mContext, mTitleEdit);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        final String from = intent.getStringExtra("EXTRA_INTENT_FROM");
        String extra = intent.getStringExtra("extra");
        // Only a "FROM_HOME" launch restores a draft. In every case the "extra" string is copied
        // into the draft afterwards, and it may be null.
        if ("FROM_HOME".equals(from)) {
            draftEntity = intent.getParcelableExtra("BUNDLE_ARGE");
            if (draftEntity == null) {
                draftEntity = new AddUploadEntity();
            } else {
                // The snapshot is taken before any edits, so a back press with nothing changed
                // closes without a prompt.
                originalDraft = draftEntity.clone();
                mTitleEdit.setText(draftEntity.title);
                if (draftEntity.richDataEntityList != null) {
                    mRichEditor.setData(draftEntity.richDataEntityList);
                }
                renderVoteOptions(draftEntity.voteOptionList);
                updateVoteButtonText();
            }
        }
        draftEntity.extra = extra;
    }

    @Override
    protected void setupNavigationBar(NavigationBar navBar) {
        super.setupNavigationBar(navBar);
        mNavigationBar.setTitle(R.string.add_post);
        mNavigationBar.setRightText(R.string.next_step);
        // Starts disabled, and the title watcher enables it once the title is long enough.
        mNavigationBar.setRightButtonEnable(false);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //下一步
                if (ClickUtils.isFastClick()) {
                    // Ignores rapid repeated taps, so the label screen is not opened twice.
                    return;
                }
                // Exactly one vote option blocks progress. A null or empty list means no vote, and
                // two or more are accepted. One option can remain after the user deletes option
                // rows here.
                if (draftEntity.voteOptionList != null && draftEntity.voteOptionList.size() == 1) {
                    ToastUtils.showToast(mContext, getString(R.string.add_post_tip));
                } else if (mRichEditor.getEditTextLength() < 30) {
                    ToastUtils.showToast(mContext, getString(R.string.least_post_tip));
                } else {
                    setFrom(TrackUtils.buildEventName("next"));
                    Intent intent = new Intent(mContext, LabelAddActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the labels chosen so far. The result comes back as request code 1.
                    bundle.putParcelableArrayList("BUNDLE_ARGE", draftEntity.selectLabeles);
                    bundle.putInt("page_type", 2);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_pic: // 添加图片
                // Images are added only while the title field does not have focus. Up to 9 photos
                // can be picked, and they return as request 13.
                if (getCurrentFocus() != mTitleEdit) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setSelectMaxCount(9);
                    startActivityForResult(intent, 13);
                }
                break;
            case R.id.que_text_addvote://添加投票
                Bundle dataBundle = new Bundle();
                // Passes the current vote list, which may be null, so the vote screen can prefill
                // its fields. The result returns as request 9.
                dataBundle.putParcelableArrayList("VOTE_ADD_RESULT", draftEntity.voteOptionList);
                ActivityNavigator.navigateWithBundle(mContext, AddVoteActivity.class, dataBundle, 9);
                setFrom(TrackUtils.buildEventName("add-vote"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelling the vote screen leaves the existing vote
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The chosen labels are stored every time. The post is published only when the
                    // done flag is true.
                    boolean isDone = data.getBooleanExtra("BUNDLE_ARGE", false);
                    draftEntity.selectLabeles = data.getParcelableArrayListExtra("BUNDLE_ARGE_TWO");
                    if (isDone) {
                        submitPost();
                    }
                    break;
                case 9:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // This can be null after the vote screen's delete action. In that case
                            // the vote rows are emptied and the button goes back to its add text.
                            draftEntity.voteOptionList = bundle.getParcelableArrayList("VOTE_ADD_RESULT");
                            renderVoteOptions(draftEntity.voteOptionList);
                            updateVoteButtonText();
                        }
                    }
                    break;
                case 13: //照片选择
                    if (data != null) {
                        ArrayList photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null) {
                            mRichEditor.addImages(photos);
                            // The focus and keyboard work is posted to run after the current
                            // callback, once addImages has changed the editor. The cursor lands at
                            // the start of the last text field.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mRichEditor.getLastEditText().requestFocus();
                                    mRichEditor.getLastEditText()
                                            .setSelection(0);
                                    KeyboardUtils.showKeyboard(mContext, mRichEditor.getLastEditText());
                                }
                            });
                        }

                    }
                    break;
            }
        }
    }

    private void submitPost() {
        // The title is trimmed on submit. onBackPressed stores it untrimmed.
        draftEntity.title = mTitleEdit.getText().toString().trim(); //标题
        RichContentUtils.fillPhotoPaths(draftEntity, mRichEditor.getEditData());
        draftEntity.richDataEntityList = mRichEditor.getEditData();
        // The upload service gets the draft and the activity finishes. The publish events below
        // still fire, because finish does not stop this method.
        startUploadAndFinish();

        onEvent("qa_publish", "");
        // The vote event is sent only when the post carries at least one vote option.
        if (draftEntity.voteOptionList != null && !draftEntity.voteOptionList.isEmpty()) {
            onEvent("vote_publish", "");
        }
    }

    private void startUploadAndFinish() {
        // Team id from the launching intent, defaulting to 0 when absent, forwarded to the upload
        // service.
        int tid = getIntent().getIntExtra("BUNDLE_TEAM_ID", 0);
        Intent intent = new Intent(mContext, UploadFilesService.class);
        intent.putExtra("KEY_ADD_CONTENT", draftEntity);
        intent.putExtra("KEY_UPLOAD_SERVICE", "FROM_UPLOAD_QUESTION");
        intent.putExtra("BUNDLE_TEAM_ID", tid);
        startService(intent);
        //显示弹窗
        UploadingPopup uploadingPopup = new UploadingPopup(mContext.getApplicationContext(), UploadingPopup.UploadStatus.TYPE_POST);
        uploadingPopup.show();
        //关闭
        finish();
    }

    private void showBackConfirmDialog() {
        MLAlertDialogFragment alertDialog = MLAlertDialogFragment.newInstance();
        alertDialog.setMessage(getString(R.string.question_back_alert_title));
        // The positive button saves the draft for the current user and returns RESULT_OK. The
        // negative button just closes and discards the edits.
        alertDialog.setPositiveButton(getString(R.string.case_back_alert_left), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDraftUtils.saveDraft(mContext, draftEntity, AccountUtil.getUserId());
                ToastUtils.showToast(mContext, getString(R.string.drafts_is_saved));
                setResult(RESULT_OK);
                finish();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.question_back_alert_right), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alertDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onBackPressed() {
        // 未输入，内容未修改，已保存的草稿三种情况下不弹窗。
        draftEntity.title = mTitleEdit.getText().toString();
        RichContentUtils.fillPhotoPaths(draftEntity, mRichEditor.getEditData());
        if (draftEntity.isQuesEmpty()
                || draftEntity.equals(originalDraft)
                || DraftUtils.containsDraft(mContext, draftEntity, AccountUtil.getUserId())) {
            finish();
        } else {
            showBackConfirmDialog();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before the base finish runs.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    /**
     * Rebuilds all vote rows from the given list. A null or empty list leaves the layout empty.
     */
    private void renderVoteOptions(ArrayList<VoteOptionEntity> options) {
        mVoteLay.removeAllViews();
        if (options != null && options.size() > 0) {
            int c = options.size();
            for (int i = 0; i < c; i++) {
                VoteItemView itemView = new VoteItemView(mContext);
                final VoteOptionEntity option = options.get(i);
                itemView.setTag(option);
                itemView.setDataVoteStr(option.getContent());
                itemView.setOnImgClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at click time because earlier removals shift
                        // positions. With [A, B, C], after removing A, tapping C finds index 1,
                        // not 2. The view and the list entry are removed together, which keeps
                        // them aligned.
                        int index = draftEntity.voteOptionList.indexOf(option);
                        mVoteLay.removeViewAt(index);
                        draftEntity.voteOptionList.remove(option);
                        updateVoteButtonText();
                    }
                });

                mVoteLay.addView(itemView);
            }
        }
    }

    /**
     * The label switches between update and add text depending on whether the draft holds any vote
     * options.
     */
    private void updateVoteButtonText() {
        if (draftEntity.voteOptionList != null && !draftEntity.voteOptionList.isEmpty()) {
            mQueTextAddVote.setText(mContext.getText(R.string.question_update_voto));
        } else {
            mQueTextAddVote.setText(mContext.getText(R.string.question_add_voto));
        }
    }

    @Override
    public String getPageName() {
        // Tracking path reported through onJump when the screen is created.
        return "page:/add/question";
    }
}
