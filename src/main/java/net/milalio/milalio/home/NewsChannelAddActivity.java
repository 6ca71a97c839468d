/*
 * Edits the user's set of subscribed channels. onCreate loads the current subscriptions through
 * channelRequest into ChannelListCallback, and loadPagedChannels pages through all channels with a
 * PagedChannelLoader that fills the same adapter. Channels picked on another screen come back
 * through onActivityResult and are added to the adapter. On save, the adapter's list is compared
 * by id with originalChannels. The screen then either just finishes or shows a progress dialog and
 * posts the list through ChannelApi. While alive, the activity listens on EventBus for channel
 * add, delete and change notices and reloads the subscriptions when one arrives.
 */
package net.milalio.milalio.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ChannelApi;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.home.adapter.ChannelAdapter;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class NewsChannelAddActivity extends BaseActivity2 {

    /**
     * 搜索界面
     */
    private LinearLayout searchLayout;

    /**
     * 带下拉刷新的listView
     */
    private RefreshView refreshView;

    /**
     * 初始订阅的特刊列表
     */
    List<NewsChannelEntity> originalChannels;

    /**
     * 查看订阅特刊的请求对象
     */
    private ListRequest channelRequest;

    /**
     * 标题栏的保存按钮
     */
    TextView saveButton;

    /**
     * 列表适配器
     */
    ChannelAdapter channelAdapter;

    /**
     * 加载分页特刊列表的加载对象
     */
    private ListLoader pagedRequest;

    /**
     * 是否需要重新加载
     */
    boolean reloadPending = false;

    /**
     * 是否需要从服务器刷新订阅的特刊
     */
    boolean refreshNeeded = true;

    /**
     * 保存操作进度提示
     */
    ProgressDialog savingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_news_channel_add, null);
        setContentView(rootView);

        bindViews(rootView);
        setupAdapter();
        // The spinner is started before the first request so the list shows a loading state until
        // the callback runs.
        refreshView.startRefreshing();
        loadChannels();

        EventBus.getDefault().register(this);
    }

    private void bindViews(View view){
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_news_channel_search_lay);
        refreshView = (RefreshView) view.findViewById(R.id.refreshview);

        searchLayout.setOnClickListener(new SearchLayoutClickListener(this));
    }

    private void setupAdapter(){
        channelAdapter = new ChannelAdapter(mContext);
        refreshView.getListView().setAdapter(channelAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that carries data adds a channel; a cancelled or empty reply
        // changes nothing.
        if (data != null && resultCode == RESULT_OK) {
            NewsChannelEntity entity = data.getParcelableExtra("BUNDLE_DATA");
            channelAdapter.addChannel(entity);

        }

    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.add_news_channel);
        navigationBar.setRightText(R.string.save);
        //保存时获取保存中提示对象
        saveButton = navigationBar.getRightText();
        //默认不可保存
        saveButton.setEnabled(false);
        // Saving stays disabled from the line above until other code enables the button.
        navigationBar.setLeftButtonOnClickListener(new CloseClickListener(this));
        navigationBar.setRightButtonOnClickListener(new SaveClickListener(this));
    }

    final void loadChannels() {
        // reloadPending is reset only when the request is first built. Event-driven reloads
        // re-execute the same request object.
        if (channelRequest == null) {
            //重置
            reloadPending = false;
            HashMap<String, String> params = CommonParams.getInstance().createParams();
            channelRequest = new ListRequest(ChannelApi.URL_SUBSCRIBED_CHANNELS, params, NewsChannelEntity.class, new ChannelListCallback(this));
        }
        channelRequest.execute();
    }

    final void loadPagedChannels() {
        if (pagedRequest == null) {
            // The loader is created lazily and shares channelAdapter and refreshView, so paged
            // results land in the same list as the subscriptions.
            pagedRequest = new PagedChannelLoader(this, ChannelApi.URL_CHANNELS,
                    CommonParams.getInstance().createParams(), NewsChannelEntity.class, channelAdapter, refreshView);
        }

        pagedRequest.load();
    }

    final void saveChannels() {
        ArrayList<NewsChannelEntity> result = channelAdapter.getChannels();

        // With no original subscriptions, an empty result just finishes the screen. A non-empty
        // result goes on to save. With original subscriptions, an empty result also goes on to
        // save, which posts the empty list.
        if (originalChannels.isEmpty()) {
            if (result.isEmpty()) {
                finish();
                return;
            }
        } else {
            if (!result.isEmpty()) {
                int length1 = result.size();
                int length2 = originalChannels.size();
                if (length1 == length2){
                    // flag counts pairs with equal ids across both lists. For example, original
                    // [3,5] and result [5,3] give flag 2, equal to the length, so the screen
                    // finishes without saving. Original [5,7] and result [3,5] give flag 1, so the
                    // save goes ahead.
                    int flag = 0;
                    //长度相等，再比较一轮
                    for (int i = 0; i < length1; i++) {
                        NewsChannelEntity entity = result.get(i);
                        for (int j = 0; j < length2; j++) {
                            NewsChannelEntity orig = originalChannels.get(j);
                            if (entity.getId() == orig.getId()){
                                flag++;
                            }
                        }
                    }

                    //所有特刊都一样，无需保存
                    if (flag == length1) {
                        finish();
                        return;
                    }
                }
            }
        }

        // The dialog is created once and reused on later saves. Touching outside it does not
        // dismiss it.
        if(savingDialog == null){
            savingDialog = new ProgressDialog(mContext);
            savingDialog.setMessage(getString(R.string.news_channel_saving));
            savingDialog.setCanceledOnTouchOutside(false);
        }
        savingDialog.show();

        // The dialog is shown before the call, and the call's outcome is handled by
        // SaveChannelsCallback, which holds this activity.
        ChannelApi.getInstance().saveChannels(result, new SaveChannelsCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(NoticeEventMsg eventMsg) {
        // Only the three channel notice types trigger a reload; a null message or any other type
        // is ignored.
        if (eventMsg != null &&
                (NoticeEventMsg.NoticeType.ADD_NEWS_CHANNEL.equals(eventMsg.type) ||
                        NoticeEventMsg.NoticeType.DEL_NEWS_CHANNEL.equals(eventMsg.type) ||
                        NoticeEventMsg.NoticeType.CHANGE_NEWS_CHNNEL.equals(eventMsg.type))) {
            // The spinner is shown and refreshNeeded is raised before the shared request is
            // re-executed.
            refreshView.getRefreshlayout().setRefreshing(true);
            refreshNeeded = true;
            loadChannels();
        }
    }


}
