/*
 * Lists doctor-circle messages. On creation it shows a loading state and asks ApiClient for
 * messages through MessageSyncCallback. Older messages are read from MessageDao in pages of 10
 * through the load-more listener and the history footer. Saving messages and marking everything
 * read each start a new background thread. The navigation bar's right button is enabled only while
 * the adapter holds at least one message. Tapping a row opens DoctorCircleDetailsActivity with the
 * feed id and the deleted flag under the keys that activity reads.
 */
package net.milalio.milalio.hub;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.DoctorCircleMessageEntity;
import net.milalio.milalio.entity.DoctorCircleWrapperEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.adapter.MessageAdapter;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoRefreshView;

public class DoctorCircleMessageActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    NoRefreshView noRefreshView;
    private NavigationBar navigationBar;
    MessageAdapter messageAdapter;
    View footerView;
    /**
     * Passed along with lastTime to the local query; lastTime is what moves the page forward.
     */
    int pageOffset = 0;

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        this.navigationBar = navigationBar;
        navigationBar.setTitle(R.string.doctor_circle_message);
        navigationBar.setRightText(R.string.message_empty);
        navigationBar.setRightButtonOnClickListener(new MessageRightButtonClick(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_circle_message);
        noRefreshView = (NoRefreshView) findViewById(R.id.view_no_refresh);
        initViews();
    }

    private void initViews() {
        noRefreshView.getListView().setSelector(R.drawable.list_item_default_selector);
        // The footer layout is inflated without a parent and its root is added to the list, but
        // the click listener and visibility changes apply to the inner history view.
        View rootView = View.inflate(this, R.layout.view_doctor_circle_history_message_footer, null);
        footerView = rootView.findViewById(R.id.relative_history_message);
        TextView textView = (TextView) footerView.findViewById(R.id.tv_look_history_message);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noRefreshView.getListView().addFooterView(rootView);
        messageAdapter = new MessageAdapter(this);
        noRefreshView.getListView().setAdapter(messageAdapter);
        // 清空按钮可点击状态
        updateRightButton();
        // 显示加载动画
        noRefreshView.showLoading();
        // 同步服务器数据
        syncMessages();
        // 绑定事件
        bindListeners();
    }

    final void syncMessages() {
        // 远程同步
        ApiClient.getInstance().getDoctorCircleMessages(new MessageSyncCallback(this));
    }

    /**
     * Each call starts a separate thread, so two calls close together can run at the same time.
     */
    final void saveMessages(List<DoctorCircleMessageEntity> messageList) {
        new Thread(new MessageSaveTask(this, messageList)).start();
    }

    /**
     * 加载本地消息记录（每页 10 条）
     */
    final void loadLocalMessages() {
        // The query continues after the last row shown: lastTime is 0 while the adapter is empty,
        // and otherwise is the create time of the last row. For example, after a first page of 10
        // rows it is the 10th row's create time.
        List<DoctorCircleMessageEntity> data = null;
        long lastTime = 0;
        if (messageAdapter.getCount() > 0) {
            lastTime = messageAdapter.getDataList().get(messageAdapter.getCount() - 1).getCreateTime();
        }
        data = MessageDao.getInstance().queryMessages(lastTime,
                pageOffset, 10);
        // A null or empty result also ends paging, through showNoMore.
        if (data != null && data.size() != 0) {
            messageAdapter.add(data);
            noRefreshView.getListView().onLoadMoreComplete();
            // Load-more stays on only when this page came back full (10 rows). With a shorter
            // page, no more is shown.
            if (data.size() >= 10) {
                noRefreshView.getListView().enableLoadMore();
            } else {
                noRefreshView.getListView().showNoMore();
            }
        } else {
            noRefreshView.getListView().showNoMore();
        }
        // Re-evaluated after every load, so the clear button turns on once the first rows arrive.
        updateRightButton();
    }

    private void bindListeners() {
        noRefreshView.getListView().setOnItemClickListener(this);
        noRefreshView.setOnLoadMoreListener(new MessageLoadMoreListener(this));
        noRefreshView.getLoadingView().setRetryListener(new MessageRetryListener(this));
        footerView.setOnClickListener(new MessageHistoryClick(this));
    }

    /**
     * 隐藏历史消息入口并继续加载本地消息
     */
    final void refreshList() {
        footerView.setVisibility(View.GONE);
        // Load-more is switched on before loading, so that loadLocalMessages can still switch it
        // to no-more if the first page comes back short.
        noRefreshView.getListView().enableLoadMore();
        loadLocalMessages();
    }


    final void updateRightButton() {
        if (messageAdapter.getCount() > 0) {
            navigationBar.setRightButtonEnable(true);
        } else {
            navigationBar.setRightButtonEnable(false);
        }
    }

    /**
     * The adapter is emptied before updateRightButton, so the button ends up disabled. The
     * read-marking runs on its own thread, and the EventBus message tells other screens that the
     * messages were cleared.
     */
    final void clearMessages() {
        footerView.setVisibility(View.GONE);
        messageAdapter.clear();
        updateRightButton();
        noRefreshView.showEmpty();
        // 清空操作
        markAllRead();
        EventBus.getDefault().post(new EventMsg<>(EventMsg.DOCTOR_CIRCLE_CLEAR_MESSAGE, null));
    }

    private void markAllRead() {
        new Thread(new MessageMarkReadTask(this)).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into the adapter's list; the only guard is
        // that the list is non-null and non-empty.
        List<DoctorCircleMessageEntity> data = messageAdapter.getDataList();
        if (data != null && data.size() > 0) {
            DoctorCircleWrapperEntity entity = data.get(position).getCircleWrapperEntity();
            if (entity != null) {
                Bundle bundle = new Bundle();
                // These keys and the deleted flag are exactly what
                // DoctorCircleDetailsActivity.initData reads, so a flag of 1 opens the details
                // screen in its deleted state.
                bundle.putInt("doctor_circle_feed_id", entity.getId());
                bundle.putInt("doctor_circle_feed_delete_flag", data.get(position).getDeleted());
                ActivityNavigator.startActivity(this, DoctorCircleDetailsActivity.class, bundle);
            }
        }
    }

}
