/*
 * Holds placeholder rows for feeds that are being uploaded, stacked vertically. Each row is an
 * AsyncUploadFeedView stored in mHoderMap under the entity's local identifier, so child views and
 * map entries must be added and removed together. EventBus messages are turned into tasks posted
 * to this view's message queue. refresh clears everything and asks AppManager to load feeds for
 * this cacheType and circleId through FeedRefreshCallback.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Map;

import net.milalio.milalio.common.manager.AppManager;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * 占位View，用以异步上传数据后，代替数据 显示的占位。
 *
 */
@SuppressWarnings("unchecked")
public class AsyncHeaderView extends LinearLayout {
    /**
     * Maps each local identifier to its placeholder row, one row per identifier.
     */
    Map<String, AsyncUploadFeedView> mHoderMap = new ArrayMap<>();
    int cacheType;
    int circleId;

    public AsyncHeaderView(Context context, int cacheType, int circleId) {
        super(context);
        this.cacheType = cacheType;
        this.circleId = circleId;
        init();
    }

    /**
     * Maps a feed type to a service kind string: case feeds get one value, vote and question feeds
     * share another, and any other type yields null.
     */
    final String checkServiceKind(FeedBaseEntity.TYPE type) {
        String serviceKind = null;
        switch (type) {
            case FEED_TYPE_CASE:
                serviceKind = "FROM_UPLOAD_CASE";
                break;
            case FEED_TYPE_VOTE:
            case FEED_TYPE_QUESTION:
                serviceKind = "FROM_UPLOAD_QUESTION";
                break;
        }
        return serviceKind;
    }

    private void init() {
        setOrientation(VERTICAL);
        refresh();
    }


    private AsyncUploadFeedView initDataView(FeedWrapperItemEntity itemEntity) {
        // Reuses an existing row for the identifier, so a second call for the same entity neither
        // adds a view nor rebinds data. New rows go in at index 0, on top.
        AsyncUploadFeedView dataView = mHoderMap.get(itemEntity.getLocalIndtify());
        if (dataView == null) {
            dataView = new AsyncUploadFeedView(getContext());
            dataView.setData(itemEntity);
            addView(dataView, 0);
            mHoderMap.put(itemEntity.getLocalIndtify(), dataView);
        }
        return dataView;
    }


    private AsyncUploadFeedView initHelpDataView(HelpEntity itemEntity) {
        AsyncUploadFeedView dataView = mHoderMap.get(itemEntity.getLocalIndtify());
        if (dataView == null) {
            dataView = new AsyncUploadFeedView(getContext());
            dataView.setHelpData(itemEntity);
            addView(dataView, 0);
            mHoderMap.put(itemEntity.getLocalIndtify(), dataView);
        }
        return dataView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe()
    public void onEventMainThread(EventMsg eventMsg) {
        // Types 1301 and 1304 post add tasks, 1301 only when cacheType is not 2 and 1304 only when
        // it is. The other four types post their tasks for any cacheType. Posting runs each task
        // later on this view's message queue rather than inside the event dispatch.
        switch (eventMsg.getType()) {
            case 1301:
                if (cacheType != 2) {
                    post(new HomeFeedAddTask(this, eventMsg));
                }

                break;
            case 1302:
                post(new HomeFeedSendFailedTask(this, eventMsg));
                break;
            case 1303:
                post(new HomeFeedSendSucceedTask(this, eventMsg));
                break;
            case 1304:
                if (cacheType == 2) {
                    post(new DocFeedAddTask(this, eventMsg));
                }
                break;
            case 1305:
                post(new DocFeedSendSucceedTask(this, eventMsg));
                break;
            case 1306:
                post(new DocFeedSendFailedTask(this, eventMsg));
                break;
        }
    }

    /**
     * 刷新首页数据，由AsyncHeaderView 负责来调用数据。
     */
    public void refresh() {
        // The views and the map are cleared together so no stale identifier points at a removed
        // row.
        removeAllViews();
        mHoderMap.clear();
        AppManager.getInstance().loadFeeds(cacheType, circleId, new FeedRefreshCallback(this));
    }


    public void sendDocFeedFailed(HelpEntity helpEntity) {
        AsyncUploadFeedView dataView = mHoderMap.get(helpEntity.getLocalIndtify());
        if (dataView != null) {
            // Marks the row failed and wires its resend and delete taps to a listener holding this
            // view, the entity and the row. Nothing happens when no row exists.
            dataView.sendFailed();
            ((AsyncUploadFeedView) dataView).getAsyncGrayView().setResendDeleteListner(new DocFeedResendListener(this,helpEntity, (AsyncUploadFeedView) dataView));
        }
    }

    public void sendDocFeedIng(HelpEntity helpEntity) {
        // Creates or reuses the row, then puts it in the sending state.
        AsyncUploadFeedView dataView = initHelpDataView(helpEntity);
        dataView.sendIng();
    }

    public void sendDocFeedSucced(HelpEntity helpEntity) {
        AsyncUploadFeedView dataView = mHoderMap.get(helpEntity.getLocalIndtify());
        if (dataView != null) {
            // Success removes both the row and its map entry; an unknown identifier is ignored.
            removeView(dataView);
            mHoderMap.remove(helpEntity.getLocalIndtify());
        }
    }


    public void sendHomeFeedFailed(FeedWrapperItemEntity itemEntity) {
        AsyncUploadFeedView dataView = mHoderMap.get(itemEntity.getLocalIndtify());
        if (dataView != null) {
            dataView.sendFailed();
            ((AsyncUploadFeedView) dataView).getAsyncGrayView().setResendDeleteListner(new HomeFeedResendListener(this,itemEntity, (AsyncUploadFeedView) dataView));
        }

    }

    public void sendHomeFeedIng(FeedWrapperItemEntity itemEntity) {
        AsyncUploadFeedView dataView = initDataView(itemEntity);
        dataView.sendIng();
    }

    public void sendHomeFeedSucced(FeedWrapperItemEntity itemEntity) {
        AsyncUploadFeedView dataView = mHoderMap.get(itemEntity.getLocalIndtify());
        if (dataView != null) {
            removeView(dataView);
            mHoderMap.remove(itemEntity.getLocalIndtify());
        }
    }


    public void setFailedList(List<FeedWrapperItemEntity> failedList) {
        if (failedList != null) {
            for (FeedWrapperItemEntity entity : failedList) {
                // Each row is created first so that sendHomeFeedFailed finds it. Because rows go
                // in at index 0, a list [A, B] ends with B above A.
                initDataView(entity);
                sendHomeFeedFailed(entity);//设为失败状态；
            }
        }

    }

    public void setHelpFailedList(List<HelpEntity> failedList) {
        if (failedList != null) {
            for (HelpEntity entity : failedList) {
                initHelpDataView(entity);
                sendDocFeedFailed(entity);
            }
        }
    }


}
