/*
 * Searches the stored messages of one group conversation and lists the matches; tapping a match
 * opens the chat with that message's index. The group id and the chat user come from the launching
 * intent. Typing switches the right-hand button between search and cancel. Either the keyboard's
 * search or enter key or that button starts a background query, and any earlier query is cancelled
 * first. The results reach the refresh view unless the screen is finishing or destroyed. The soft
 * keyboard is hidden while results are shown and reopens after a delay when the field is cleared.
 */
package net.milalio.milalio.msg;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heaven7.adapter.QuickAdapter;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.MainWorker;
import com.heaven7.core.util.TextWatcherAdapter;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.RefreshView;

/**
 * 聊天记录搜索界面
 */

public class ChatSearchActivity extends BaseActivity {

    LinearLayout mLl_content;
    ClearableEditText mEt_search;
    TextView mTv_right;
    RefreshView mRefreshView;
    InputMethodManager mIm;

    /**
     * True while the field holds any text; it decides whether the button searches or leaves, and
     * it gates the keyboard action.
     */
    boolean mHaveSearchContent = false;

    private SearchContentTask mSearchTask;
    private int mGroupId;
    public UserDetailEntity mChatingUser;

    /**
     * Set in onDestroy so that onPostExecute drops a result that arrives late.
     */
    private boolean mDestroied = false;
    //输入法是否已经收起。在show的时候，重置状态。
    private boolean mInputClosed = false;
    /**
     * Posted by showSoftInput after a delay; it is removed before each repost, so at most one is
     * pending.
     */
    private final Runnable mShowInputRunnable = new Runnable() {
        @Override
        public void run() {
            mIm.showSoftInput(mEt_search, 0);
        }

    };

    /**
     * Casts every target to MilalioImageView, so it only works with views of that type.
     */
    public static final ViewHelper.IImageLoader sImageLoader = new ViewHelper.IImageLoader() {
        @Override
        public void load(String url, ImageView iv) {
            ((MilalioImageView) iv).setHeadImageUrl(url);
        }
    };

    @Override
    public void onBackPressed() {
        mIm.hideSoftInputFromWindow(mEt_search.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read before the layout is built, so the group id and user are set
        // before any listener can use them.
        getData();
        setContentView(R.layout.ac_chat_msg_search);
        initViews();
    }

    @Override
    protected void onDestroy() {
        mDestroied = true;
        cancelSearchTask();
        super.onDestroy();
    }

    private void cancelSearchTask() {
        if (mSearchTask != null) {
            // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute for this
            // task.
            mSearchTask.cancel(true);
            mSearchTask = null;
        }
    }

    final void doSearchContent() {
        // Loading is shown first. A blank query passes null, so the empty state replaces it at
        // once with no database query.
        mRefreshView.showLoading();
        String content = mEt_search.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showSearchContent(null);
        } else {
            // Cancelling the previous task ensures that only the latest query's result is shown.
            cancelSearchTask();
            mSearchTask = new SearchContentTask();
            // The thread pool keeps the query from waiting behind other AsyncTasks on the default
            // serial executor.
            mSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
        }
    }

    private void getData() {
        // With no group_id extra the id is 0.
        mGroupId = getIntent().getIntExtra("group_id", 0);
        mChatingUser = getIntent().getParcelableExtra("user");
    }

    /**
     * 隐藏输入法
     */
    final void hideSoftInput() {
        // Records that the keyboard was closed on purpose, which lets showSoftInput reopen it
        // later.
        mInputClosed = true;
        mIm.hideSoftInputFromWindow(mEt_search.getWindowToken(), 0);
    }

    private void initViews() {
        mIm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mLl_content = (LinearLayout) findViewById(R.id.ll_content);
        mEt_search = (ClearableEditText) findViewById(R.id.et_search);
        mTv_right = (TextView) findViewById(R.id.tv_right);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_view);
        mEt_search.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts, even spaces, so the button can read search for a query
                // that trims to empty; that search then shows the empty state.
                if (s.length() > 0) {
                    mTv_right.setText(R.string.search);
                    mHaveSearchContent = true;
                } else {
                    // Emptying the field hides the results and turns the button into cancel.
                    mLl_content.setVisibility(View.GONE);
                    mTv_right.setText(R.string.cancel);
                    mHaveSearchContent = false;
                    showSoftInput();
                }
            }
        });
        mEt_search.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        String query = v.getText().toString().trim();
                        boolean handled = false;
                        boolean ensureSearch;
                        // Any real action id counts only if it is the search action, so for
                        // example a done action does not search. IME_NULL means a key event
                        // triggered the call, and only the enter key counts then.
                        if (actionId != EditorInfo.IME_NULL) {
                            ensureSearch = (actionId == EditorInfo.IME_ACTION_SEARCH);
                        } else {
                            //其它actionId，通常都是带有event
                            ensureSearch = (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                        }
                        // A search runs only when the trimmed query is non-empty, the action
                        // counts and the field has text. Otherwise false lets the default handling
                        // go on.
                        if (!(TextUtils.isEmpty(query) || !ensureSearch) && mHaveSearchContent) {
                            hideSoftInput();
                            doSearchContent();
                            handled = true;
                        }
                        return handled;
                    }
                }
        );
        mTv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text, the button searches; without text, it opens the chat with the same
                // user and leaves this screen.
                if (mHaveSearchContent) {
                    doSearchContent();
                } else {
                    ActivityNavigator.navigate(v.getContext(), MsgChatActivity.class, new BundleHelper().putParcelable("user",
                            mChatingUser).getBundle());
                    onBackPressed();
                }
            }
        });
    }

    private void showSearchContent(List<MLMessage> list) {
        hideSoftInput();
        mLl_content.setVisibility(View.VISIBLE);
        // A null list and an empty list both show the empty state.
        if (list == null || list.size() == 0) {
            mRefreshView.showEmpty();
        } else {
            mRefreshView.showContent();
            // A new adapter is set on every search, so old results are fully replaced.
            mRefreshView.getListView().setAdapter(new QuickAdapter<MLMessage>(R.layout.item_chat_search_result, list) {
                @Override
                protected void onBindData(Context context, int position, final MLMessage msg, int viewType, ViewHelper
                        helper) {
                    helper.setText(R.id.tv_user_name, msg.getSenderName()).setText(R.id.tv_comment_time,
                            DateUtils.formatTime(msg
                            .getTime())).setText(R.id.tv_comment_content, msg.getContent()).setImageUrl(R.id.med_iv,
                            msg
                            .getSenderAvatar(), sImageLoader).setRootOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The message's search index is passed under click_chat_message for
                            // the opened chat, and this screen then finishes.
                            ActivityNavigator.navigate(v.getContext(), MsgChatActivity.class, new BundleHelper()
                                    .putParcelable("user", mChatingUser).putInt("click_chat_message",
                                    msg.getSearchIndex()).getBundle());
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * 显示输入法，延时300毫秒。
     */
    final void showSoftInput() {
        // The keyboard is reopened only if hideSoftInput closed it. The flag is reset, so clearing
        // the field a second time posts nothing.
        if (mInputClosed) {
            MainWorker.remove(mShowInputRunnable);
            // The 300 ms delay is counted from the latest call, because any earlier pending post
            // was removed.
            MainWorker.postDelay(300, mShowInputRunnable);
            mInputClosed = false;
        }
    }

    class SearchContentTask extends AsyncTask<String, Void, List<MLMessage>> {
        @Override
        protected List<MLMessage> doInBackground(String... params) {
            // The raw query goes through TrackUtils.filterKeyword before it reaches the database.
            String content = TrackUtils.filterKeyword(params[0]);
            // This runs on a worker thread, so the query does not block the UI.
            List<MLMessage> list = MsgDataBaseManager.getInstance().queryGroupMessageByConversation(mGroupId,
                    content);
            return list;
        }

        @Override
        protected void onPostExecute(List<MLMessage> mlMessages) {
            // The result is dropped if the activity was destroyed or is finishing, because its
            // views should no longer be updated.
            if (mDestroied || isFinishing()) {
                return;
            }
            showSearchContent(mlMessages);
        }
    }
}
