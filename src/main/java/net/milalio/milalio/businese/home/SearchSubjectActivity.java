/*
 * Searches topics by keyword and lists the matches in a paged list. Typing schedules a search one
 * second after the last change through a Handler message, while the keyboard's search action or
 * Enter searches at once. Both paths go through search, which creates a PageRequestLoader on first
 * use and afterwards only replaces its keyword, followed by requestFirst. The loader's response is
 * shared, so a first page clears old results before new ones are appended. Tapping a result posts
 * SELECT_LABLE with the topic when the activity was opened with "FROM_CASE_EDIT" in BUNDLE_ARGE.
 */
package net.milalio.milalio.businese.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.home.adapter.TopicSearchAdapter;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

public class SearchSubjectActivity extends BaseActivity {

    private EditText mSearchEdit;
    private RefreshView mRefreshView;
    private ImageView mClearButton;
    private ListView mListView;
    private TextView mCancelButton;
    private String mFromSource = "";
    private String mKeyword = "";
    private TopicSearchAdapter mAdapter;

    private PageRequestLoader mSearchRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_expert_section, null);
        setContentView(contentView);
        bindViews(contentView);
        initAdapter();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed search so the handler does not start a request after the
        // activity is gone, and cancels the request that is already running.
        mSearchHandler.removeCallbacksAndMessages(null);
        if (mSearchRequest != null) {
            mSearchRequest.cancelRequest();
        }
        super.onDestroy();
    }

    private void bindViews(View rootView) {
        mSearchEdit = (EditText) rootView.findViewById(R.id.search_edittext);
        mSearchEdit.setHint(getString(R.string.tips_search_section));
        mRefreshView = (RefreshView) rootView.findViewById(R.id.refreshview);
        mClearButton = (ImageView) rootView.findViewById(R.id.clear_txt_button);

        mRefreshView.setOnLoadMoreListener(null);
        mListView = mRefreshView.getListView();
        mListView.setDividerHeight(0);
        mCancelButton = (TextView) rootView.findViewById(R.id.button_cancel);
        mCancelButton.setOnClickListener(mClickListener);
        mClearButton.setOnClickListener(mClickListener);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 0 comes with a key event and counts only when that key is Enter, while
                // IME_ACTION_SEARCH always counts. In any other case, or when the trimmed text is
                // empty, a toast is shown and no search runs.
                String content = v.getText().toString().trim();
                boolean needSearch = false;
                switch (actionId) {
                    case 0:
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            needSearch = true;
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        needSearch = true;
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(content) && needSearch) {
                    // search must run before requestFirst because it creates mSearchRequest on the
                    // first search; requestFirst then sends the first page.
                    search(content);
                    mSearchRequest.requestFirst();
                    KeyboardUtils.hideKeyboardFor(mContext, mSearchEdit);
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.no_words_tips));
                }
                return true;
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, and the trimmed text becomes mKeyword, which the handler
                // reads when the delay runs out.
                String content = mSearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    mKeyword = content;
                    if (mSearchRequest != null) {
                        // Cancelling here stops an earlier keyword's request before the next one
                        // is scheduled.
                        mSearchRequest.cancelRequest();
                    }
                    searchDelayed();
                    mClearButton.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the text resets the screen: the spinner stops, the clear button
                    // hides, the running request is cancelled, results are emptied, and any
                    // pending delayed search is removed.
                    mRefreshView.getRefreshlayout().setRefreshing(false);
                    mClearButton.setVisibility(View.GONE);
                    if (mSearchRequest != null) {
                        mSearchRequest.cancelRequest();
                    }
                    mAdapter.clear();
                    if (mSearchHandler.hasMessages(0)) {
                        mSearchHandler.removeMessages(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRefreshView.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Further pages are requested only while the loader reports more data.
                if (mSearchRequest.hasMoreData()) {
                    mSearchRequest.loadNextPage();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicEntity topicDetail = (TopicEntity) parent.getAdapter().getItem(position);
                // The extra may be missing, and a switch on a null String throws
                // NullPointerException, so null is mapped to "".
                if (mFromSource == null) {
                    mFromSource = "";
                }
                // Only "FROM_CASE_EDIT" does anything; from any other source, a tap on a result
                // has no effect.
                switch (mFromSource) {
                    case "FROM_CASE_EDIT":
                        EventBus.getDefault().post(new EventMsg<Object>(EventMsg.SELECT_LABLE, topicDetail));
                        break;
                }
            }
        });
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the clear and cancel buttons; any id other than the clear button, which
            // here means cancel, closes the screen.
            switch (v.getId()) {
                case R.id.clear_txt_button:
                    //点击叉叉后清空文本框的内容
                    mSearchEdit.setText("");
                    // The keyboard is hidden and focus is then given back to the emptied field.
                    KeyboardUtils.hideKeyboardFor(mContext, mSearchEdit);
                    mSearchEdit.requestFocus();

                    break;
                default:
                    finish();
                    break;
            }
        }
    };
    /**
     * Created without a Looper, the Handler binds to the thread that builds the activity, so
     * search and the view updates it triggers run there.
     */
    private Handler mSearchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads mKeyword when the message fires, not when it was sent, so the latest typed
            // text is what gets searched.
            search(mKeyword);
            mSearchRequest.requestFirst();
        }
    };

    // Restarts the one-second delay before searching for the typed keyword
    public void searchDelayed() {
        // Typing "a", "ab" and "abc" less than a second apart leaves only the last message, so one
        // search for "abc" runs one second after the final keystroke.
        if (mSearchHandler.hasMessages(0)) {
            mSearchHandler.removeMessages(0);
        }
        mSearchHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    private void initAdapter() {
        mAdapter = new TopicSearchAdapter(mContext);
        mRefreshView.getListView().setAdapter(mAdapter);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // A missing BUNDLE_ARGE entry can store null here; the item click handler turns it
            // back into "".
            mFromSource = data.getString("BUNDLE_ARGE");
        }
    }

    private void search(String content) {
        // The spinner is stopped later by onSearchFinished on success, or by the error paths in
        // the listener.
        mRefreshView.getRefreshlayout().setRefreshing(true);
        if (mSearchRequest != null) {
            // Later searches reuse the loader and change only "keyword"; the other parameters stay
            // as they were set at creation.
            mSearchRequest.getParams().put("keyword", content);
        } else {

            HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
            // Requests pages of 15 topics, starting at offset 0, with the common request
            // parameters added.
            params.put("type", "6");
            params.put("start", String.valueOf(0));
            params.put("limit", String.valueOf(15));
            params.put("keyword", content);
            mSearchRequest = new PageRequestLoader(ApiConfig.searchV6Url,
                    params, TopicEntity.class, new ResponseListener<BaseListEntity<TopicEntity>>() {
                @Override
                public void onResponse(BaseListEntity<TopicEntity> response) {
                    // Responses arriving after the activity began finishing are ignored, so views
                    // are not updated while it closes.
                    if (!isFinishing()) {
                        if (response.isSuccess()) {
                            mRefreshView.showContent();
                            // onSearchFinished runs before the topics are added, so for a first
                            // page the old results are cleared and the new ones are not.
                            onSearchFinished();
                            // The adapter receives the page along with the current trimmed text of
                            // the search field.
                            mAdapter.addTopics(response.getData().getList(), mSearchEdit.getText().toString().trim());
                        } else {
                            mRefreshView.getRefreshlayout().setRefreshing(false);
                            ErrorHandler.showErrorByCode(response.getCode());
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    mRefreshView.getRefreshlayout().setRefreshing(false);
                    ErrorHandler.showNetworkError(error);
                }
            });
        }
    }

    private void onSearchFinished() {
        // A first page replaces the list, while later pages from load-more append to it.
        if (mSearchRequest.isFirstPage()) {
            mAdapter.clear();
        }
        mRefreshView.getRefreshlayout().setRefreshing(false);
        // Ends the list's loading state and passes the "no more data" text to the footer.
        mRefreshView.getListView().finishLoading(getString(R.string.widget_loadingview_no_more_data));
    }


}
