/*
 * Searches topics by keyword, using the same layout as the channel search with a different hint.
 * Editor actions, text changes, load-more and item taps go to listener classes that hold this
 * activity, and the cancel and clear buttons share one click listener. Typing is debounced:
 * scheduleSearch drops any pending message 0 and posts a new one 1000 ms later to
 * SearchDelayHandler. searchSubjects builds one ListRequest on SEARCH_TOPIC with the user's
 * section and id, and afterwards only updates its content parameter. An optional BUNDLE_ARGE extra
 * is kept in argument.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.home.adapter.SubjectAdapter;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.RefreshView;

public class SearchSubjectActivity extends BaseActivity3 {

    /**
     * 清空关键字
     */
    ImageView clearButton;

    /**
     * 取消按钮
     */
    private TextView cancelButton;

    /**
     * 搜索框
     */
    EditText searchEdit;

    /**
     * 带下拉刷新的容器
     */
    RefreshView refreshView;


    /**
     * 搜索结果列表适配器
     */
    SubjectAdapter subjectAdapter;

    /**
     * 根据关键词搜索主题的请求
     */
    ListRequest searchRequest;

    /**
     * 上一页传过来的参数
     */
    String argument = "";

    /**
     * listview
     */
    private ListView listView;

    /**
     * 当前输入的关键字
     */
    String keyword = "";

    /**
     * 用于延迟搜索
     */
    Handler searchHandler = new SearchDelayHandler(this);

    /**
     * 点击事件处理器
     */
    View.OnClickListener clickListener = new ButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_expert_section, null);
        setContentView(rootView);
        bindViews(rootView);
        setupAdapter();
    }

    private void bindViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.search_edittext);
        //占位符换掉原来的
        searchEdit.setHint(getString(R.string.tips_search_section));
        refreshView = (RefreshView) view.findViewById(R.id.refreshview);
        clearButton = (ImageView) view.findViewById(R.id.clear_txt_button);
        refreshView.setOnLoadMoreListener(null);
        // Pull-to-refresh is turned off, so paging happens only through the load-more listener set
        // below.
        refreshView.getRefreshlayout().setEnabled(false);
        listView = refreshView.getListView();
        listView.setDividerHeight(0);

        cancelButton = (TextView) view.findViewById(R.id.button_cancel);
        // Cancel and clear share clickListener, which tells them apart itself.
        cancelButton.setOnClickListener(clickListener);

        clearButton.setOnClickListener(clickListener);

        searchEdit.setOnEditorActionListener(new SubjectSearchActionListener(this));

        searchEdit.addTextChangedListener(new SubjectSearchTextWatcher(this));

        refreshView.setOnLoadMoreListener(new SubjectLoadMoreListener(this));

        listView.setOnItemClickListener(new SubjectItemClickListener(this));
    }

    private void setupAdapter() {
        subjectAdapter = new SubjectAdapter(mContext);
        refreshView.getListView().setAdapter(subjectAdapter);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The empty default is kept only when there are no extras at all. If extras exist
            // without the key, getString returns null.
            argument = extras.getString("BUNDLE_ARGE");
        }
    }

    public void scheduleSearch() {
        // For example, keystrokes at 0 ms and 600 ms remove the first pending message, so a single
        // search message fires at 1600 ms.
        if (searchHandler.hasMessages(0)) {
            searchHandler.removeMessages(0);
        }
        searchHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    private void searchSubjects(String keyword) {
        if (searchRequest == null) {
            HashMap<String, String> params = CommonParams.getInstance().createParams();
            // The index parameter is the string value of the section-and-disease feed type.
            String type = FeedBaseEntity.TYPE.FEED_TYPE_SECTION_AND_DISEASE.getValue();
            params.put("index", type);
            params.put("start", String.valueOf(0));
            params.put("limit", String.valueOf(15));
            // The section and user id are read only when the request is first built; later
            // searches keep those values.
            params.put("sectionId", String.valueOf(UserManager.getCurrentUser().getSectionId()));
            //添加登录用户的Id
            params.put("userId", String.valueOf(UserManager.getUserId()));
            params.put("content", keyword);

            searchRequest = new ListRequest(ApiUrls.SEARCH_TOPIC, params,
                    TopicEntity.class, new SubjectSearchCallback(this));
        } else {
            // Only the keyword changes on later searches, and the other parameters stay as they
            // are in the shared map.
            searchRequest.getParams().put("content", keyword);
        }
    }

    final void finishLoad() {
        // On the first page the spinner stops and old results are cleared; later pages append to
        // what is already listed.
        if (searchRequest.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            subjectAdapter.clear();
        }
        refreshView.getListView().loadMoreComplete();
    }


}
