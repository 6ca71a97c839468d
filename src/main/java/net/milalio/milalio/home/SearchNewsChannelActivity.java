/*
 * Searches channels by keyword. A channel list arrives in the BUNDLE_DATA extra. Typing, the
 * keyboard action, load-more and item taps are handed to listener classes that hold this activity.
 * searchChannels builds one ListRequest on the channel URL the first time and afterwards only
 * replaces its channelName parameter; it does not execute the request itself. finishLoad resets
 * the list on a first page and then ends load-more. The screen fades in on entry and plays a
 * bottom push animation when it finishes.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ChannelApi;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;
import net.milalio.milalio.home.adapter.ChannelSearchAdapter;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.widget.RefreshView;

/**
 * 关键词搜索订阅的特刊
 */
public class SearchNewsChannelActivity extends BaseActivity3 implements View.OnClickListener {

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
     * 从上一界面传过来的特刊集合
     */
    ArrayList<NewsChannelEntity> channels;

    /**
     * 搜索特刊的请求
     */
    ListRequest searchRequest;

    /**
     * 列表展示
     */
    private ListView listView;

    /**
     * 搜索结果列表适配器
     */
    ChannelSearchAdapter channelSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_expert_section, null);
        setContentView(rootView);
        bindViews(rootView);
        loadChannelsFromIntent();
        setupAdapter();

    }

    @Override
    public void finish() {
        // The exit animation is set right after finish so it replaces the default transition for
        // this close.
        super.finish();
        //退出动画
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    private void loadChannelsFromIntent(){
        // getSerializableExtra returns null when the extra is absent, so channels can be null.
        channels = (ArrayList<NewsChannelEntity>) getIntent().getSerializableExtra("BUNDLE_DATA");
    }

    private void bindViews(View rootView){
        searchEdit = (EditText) rootView.findViewById(R.id.search_edittext);
        refreshView = (RefreshView) rootView.findViewById(R.id.refreshview);
        // The listener is cleared and pull-to-refresh turned off; paging works only through the
        // load-more listener set at the end of this method.
        refreshView.setOnLoadMoreListener(null);
        refreshView.getRefreshlayout().setEnabled(false);
        listView = refreshView.getListView();
        listView.setDividerHeight(0);

        cancelButton = (TextView) rootView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new ChannelSearchActionListener(this));
        searchEdit.addTextChangedListener(new ChannelSearchTextWatcher(this));

        refreshView.setOnLoadMoreListener(new ChannelLoadMoreListener(this));
        listView.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    private void setupAdapter(){
        channelSearchAdapter = new ChannelSearchAdapter(mContext);
        listView.setAdapter(channelSearchAdapter);
    }

    void searchChannels(String keyword){
        // For example, a first search for "news" builds the request. A later search for "sports"
        // rewrites channelName in the same map, so the next execution sends "sports".
        if (searchRequest == null) {
            HashMap<String, String> params = CommonParams.getInstance().createParams();
            params.put("channelName", keyword);

            searchRequest = new ListRequest(ChannelApi.URL_CHANNELS, params,
                    NewsChannelEntity.class, new ChannelSearchCallback(this));
        } else {
            searchRequest.getParams().put("channelName", keyword);
        }
    }

    final void finishLoad(){
        // On the first page the spinner stops and the previous results are cleared; later pages
        // keep what is already listed.
        if (searchRequest.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            channelSearchAdapter.clear();
        }
        refreshView.getListView().onLoadMoreComplete();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the cancel button is handled: the keyboard is hidden before the screen
            // finishes.
            case R.id.button_cancel:
                KeyboardUtils.hideKeyboardFor(mContext, searchEdit);
                finish();
                break;
        }
    }
}
