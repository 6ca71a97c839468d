/*
 * Shows a pull-to-refresh, load-more list of doctor circle posts, with an unread-message badge and
 * a title bar. onCreate finds the views first, then initData registers for EventBus events, starts
 * the first page request and attaches listeners. Most later changes arrive as EventMsg events.
 * Favors, comments and single deletions are applied to the adapter's list in place and followed by
 * notifyDataSetChanged, while new posts, unmatched deletions and type 360 trigger a full refresh.
 * shouldRefresh uses a stored entry time to decide whether fifteen minutes have passed.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.DoctorCircleItemEntity;
import net.milalio.milalio.entity.FavorItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.adapter.DoctorCircleAdapter;
import net.milalio.milalio.prefs.CommonPrefs;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.CommentViewDialog;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 类名称：DoctorCircleActivity
 * 类描述：医脉圈
 */
public class DoctorCircleActivity extends BaseActivity2 {

    /**
     * Holds the last count from MED_CIRCLE_UNREAD; the read and clear events set it to 0 before
     * the badge is refreshed.
     */
    int unreadCount = 0;
    boolean hasLoaded = false;

    RefreshView refreshView;
    TextView newMsgText;
    DoctorCircleAdapter adapter;

    /**
     * Created once in initData and reused by DOCTOR_CIRCLE_ADD to load when the list is empty.
     */
    ListRequest request;

    CommentViewDialog.KeyListener commentListener = new CommentKeyListener(this);

    /**
     * Must run after the views are found, since it hides newMsgText and uses refreshView.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        newMsgText.setVisibility(View.GONE);

        request = ApiClient.getInstance().loadDoctorCircleList(0, 15, new RefreshCallback(this));
        // If the returned request is already running, refresh(false) is called on it instead of
        // showing the loading view and starting loadMore.
        if (request.isRunning()) {
            request.refresh(false);
        } else {
            refreshView.showLoading();
            request.loadMore();
        }

        bindListeners();
    }

    private void bindListeners() {
        newMsgText.setOnClickListener(new NewMsgClickListener(this));
        refreshView.setOnRefreshListener(new RefreshListener(this));
        refreshView.setOnLoadMoreListener(new LoadMoreListener(this));
        refreshView.getLoadingView().setRetryListener(new LoadErrorRetryListener(this));
    }

    /**
     * 赞
     */
    private void addFavor(int doctorCircleId) {
        // Ignores non-positive ids and a missing or empty adapter; only the first post with a
        // matching id is changed.
        if (doctorCircleId > 0 && adapter != null && adapter.getCount() > 0) {
            List<DoctorCircleItemEntity> list = adapter.getDataList();
            for (DoctorCircleItemEntity entity : list) {
                if (doctorCircleId == entity.getId()) {
                    // The current user is appended as a new favor entry built from their id, name
                    // and type, and the post is marked favored.
                    FavorItemEntity favorItemEntity = new FavorItemEntity();
                    favorItemEntity.setId(AccountUtil.getCurrentUser2().getId());
                    favorItemEntity.setName(AccountUtil.getCurrentUser2().getName());
                    favorItemEntity.setType(AccountUtil.getCurrentUser2().getType());
                    entity.getFavorItemEntityList().add(favorItemEntity);
                    entity.setFavored(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 取消赞
     */
    private void removeFavor(int doctorCircleId) {
        if (doctorCircleId > 0 && adapter != null && adapter.getCount() > 0) {
            List<DoctorCircleItemEntity> list = adapter.getDataList();
            for (DoctorCircleItemEntity entity : list) {
                if (doctorCircleId == entity.getId()) {
                    List<FavorItemEntity> favorItemEntityList = entity.getFavorItemEntityList();
                    if(favorItemEntityList != null && favorItemEntityList.size() != 0) {
                        // Removes the first favor entry whose id matches the current user and
                        // returns at once, so the for-each loop is never advanced after the list
                        // has changed.
                        for(FavorItemEntity favorItemEntity : favorItemEntityList) {
                            if(AccountUtil.getCurrentUser2().getId() == favorItemEntity.getId()) {
                                favorItemEntityList.remove(favorItemEntity);
                                entity.setFavored(false);
                                adapter.notifyDataSetChanged();
                               return;
                            }
                        }
                    }
                    // A matching post without the user's favor is left untouched; the search stops
                    // at the first post with that id.
                    return;
                }
            }
        }
    }

    /**
     * 评论
     */
    private void addComment(int doctorCircleId, CommentItemEntity entity) {
        // Unlike the favor methods there is no id > 0 check; an id that matches no post adds
        // nothing.
        if (adapter != null && adapter.getCount() > 0) {
            List<DoctorCircleItemEntity> list = adapter.getDataList();
            for (DoctorCircleItemEntity ientity : list) {
                if (doctorCircleId == ientity.getId()) {
                    ientity.getCommentItemEntityList().add(entity);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * @param commentid 删除评论
     */
    private void removeComment(int doctorCircleId, int commentid) {
        if (adapter != null && adapter.getCount() > 0) {
            List<DoctorCircleItemEntity> list = adapter.getDataList();
            for (DoctorCircleItemEntity entity : list) {
                if (doctorCircleId == entity.getId()) {
                    List<CommentItemEntity> commentlist = entity.getCommentItemEntityList();
                    if(commentlist == null || commentlist.size() == 0) {
                        return;
                    }
                    // Follows the same pattern as removeFavor: it returns right after removing,
                    // and an unmatched comment id changes nothing.
                    for(CommentItemEntity commentItemEntity : commentlist) {
                        if(commentid == commentItemEntity.getId()) {
                            commentlist.remove(commentItemEntity);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    private void refreshWithDelay(boolean isShowProgress) {
        refreshView.getRefreshlayout().setRefreshing(true);
        // The refreshing indicator shows at once. RefreshDelayTask runs 600 ms later when
        // isShowProgress is true, otherwise on the next pass of the current thread's message queue
        // (delay 0).
        new Handler().postDelayed(new RefreshDelayTask(this), isShowProgress ? 600 : 0);
    }


    /**
     * @desc 删除医生圈
     */
    private void removeDoctorCircle(int id) {
        // There is no adapter check here; the DOCTOR_CIRCLE_DELETE branch calls this only after
        // checking the adapter and its count.
        List<DoctorCircleItemEntity> list = adapter.getDataList();
        for (DoctorCircleItemEntity entity : list) {
            if (id == entity.getId()) {
                list.remove(entity);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * @desc 检查是否需要重新加载
     */
    final boolean shouldRefresh() {
        // Returns true and saves the current time when no time is stored (0) or when more than
        // 900,000 ms (15 min) have passed. Example: stored 1,000,000 and now 1,950,000 gives a gap
        // of 950,000 > 900,000, so it returns true and saves the new time. At 1,800,000 the gap is
        // 800,000, so it returns false without saving, which means the window counts from the last
        // true result.
        long time = CommonPrefs.getLong(MilalioApp.getAppContext(), "k_doctor_circle_enter_time");
        if (time != 0 && System.currentTimeMillis() - time > 15 * 60 * 1000) {
            saveEnterTime();
            return true;
        } else if (time == 0) {
            saveEnterTime();
            return true;
        }
        return false;
    }

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setTitle(R.string.doctor_circle);
        actionBar.setRightIcon(R.drawable.home_tab_edit);

        actionBar.setTitleOnClickListener(new TitleClickListener(this));
        actionBar.setRightButtonOnClickListener(new ActionRightClickListener(this));
    }

    final void loadUnreadCount() {
        // The result goes to UnreadCountCallback, which is built with this activity.
        ApiClient.getInstance().loadUnreadCount(new UnreadCountCallback(this));
    }

    /**
     * @desc 保存进入时间
     */
    final void saveEnterTime() {
        CommonPrefs.saveLong(MilalioApp.getAppContext(), "k_doctor_circle_enter_time", System.currentTimeMillis());
    }

    private void saveUnreadNumber() {
        // Deletes, rather than writes, the unread count stored under a key ending in the current
        // user's id.
        SpUtils.remove(MilalioApp.getAppContext(), "med_circle_unread_number" + AccountUtil.getUserId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_circle);
        refreshView = (RefreshView) findViewById(R.id.view_refresh);
        newMsgText = (TextView) findViewById(R.id.tv_new_msg_text);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in initData; the check avoids unregistering a subscriber that was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg == null) {
            return;
        }

        if (EventMsg.MED_CIRCLE_UNREAD == msg.getType()) {
            Object object = msg.getMessage();
            // A payload that is not an Integer is ignored and the badge is left as it is.
            if (object instanceof Integer) {
                unreadCount = (Integer) object;
                refreshUnreadBadge();
            }

        } else if (EventMsg.DOCTOR_CIRCLE_READ_MESSAGE == msg.getType()) {
            unreadCount = 0;
            refreshUnreadBadge();
            // The read event also clears the stored per-user count; the clear event below only
            // resets the badge.
            saveUnreadNumber();

        } else if (EventMsg.DOCTOR_CIRCLE_CLEAR_MESSAGE == msg.getType()) {

            unreadCount = 0;
            refreshUnreadBadge();

        } else if (EventMsg.DOCTOR_CIRCLE_ADD == msg.getType()) {

            // With rows present the list is refreshed through the delayed path; with none, it
            // shows the loading view and loads through the request created in initData.
            if (adapter != null && adapter.getCount() > 0) {
                refreshList();
            } else {
                refreshView.showLoading();
                request.loadMore();
            }

        } else if (EventMsg.DOCTOR_CIRCLE_ADD_FAVOR == msg.getType()) { //赞

            int doctorCircleId = msg.getArg1();
            addFavor(doctorCircleId);

        } else if (EventMsg.DOCTOR_CIRCLE_DELETE_FAVOR == msg.getType()) { //取消赞

            int doctorCircleId = msg.getArg1();
            removeFavor(doctorCircleId);

        } else if (EventMsg.DOCTOR_CIRCLE_ADD_COMMENT == msg.getType()) { //评论

            Object object = msg.getMessage();
            if (object instanceof CommentItemEntity) {
                CommentItemEntity entity = (CommentItemEntity) object;
                addComment(msg.getArg1(), entity);
            }
        } else if (EventMsg.DOCTOR_CIRCLE_DELETE_COMMENT == msg.getType()) { //删除评论

            Object object = msg.getMessage();
            if (object instanceof Integer) {
                int commentid = (Integer) object;
                removeComment(msg.getArg1(), commentid);
            }
        } else if (EventMsg.DOCTOR_CIRCLE_DELETE == msg.getType()) { //删除医生圈

            int doctorCircleId = msg.getArg1();
            // Removes the post locally only for a positive id and a non-empty list; otherwise the
            // whole list is refreshed.
            if (doctorCircleId > 0 && adapter != null && adapter.getCount() > 0) {
                removeDoctorCircle(doctorCircleId);
            } else {
                refreshList();
            }

        } else if (EventMsg.DOCTOR_CIRCLE_EMPTY == msg.getType()) {
            refreshView.dismissLoading();
        } else if (360 == msg.getType()) { //刷新列表
            refreshList();
        }
    }

    final void refreshUnreadBadge() {
        // runOnUiThread ensures RefreshRunnable runs on the UI thread, whichever thread calls
        // this.
        runOnUiThread(new RefreshRunnable(this));
    }

    final void refreshList() {
        // Always passes false, so the refresh task is posted with no delay.
        refreshWithDelay(false);
    }
}
