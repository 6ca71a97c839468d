/*
 * Scroll listener that reports a task as done, at most once, when a list stops scrolling. This
 * happens either when the anchor view is visible with its top edge unclipped, or when the list
 * shows exactly two items. onScroll keeps the visible item count up to date, and
 * onScrollStateChanged checks the conditions when scrolling settles. The report is sent through
 * the integral service, and its result is ignored; errors are only printed.
 */
package net.milalio.milalio.businese.detail;

import android.graphics.Rect;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TaskDoneEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;

/**
 * 完成任务监听器
 */
public class TaskDoneScrollListener implements AbsListView.OnScrollListener {
    /**
     * Passed to the task service as the second argument.
     */
    private int itemId;
    private FragmentActivity activity;
    /**
     * 锚点view，可见且顶部完整显示时请求完成任务
     */
    private View anchorView;
    /**
     * Sent to the task service as a string.
     */
    private int targetId;
    /**
     * 任务完成请求后，是否还需要进行请求
     */
    private boolean pending = true;
    /**
     * 可见条目数
     */
    private int visibleItemCount;

    public TaskDoneScrollListener(FragmentActivity activity, View anchorView, int targetId, int itemId) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.targetId = targetId;
        this.itemId = itemId;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checks happen only when scrolling has stopped, not on every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (pending) {
                if (anchorView.getVisibility() == View.VISIBLE && isTopVisible(anchorView)) {
                    requestTaskDone();
                    // The flag is cleared even when requestTaskDone returns early for a finishing
                    // activity, so that case is never retried.
                    pending = false;
                } else if (visibleItemCount == 2) {
                    requestTaskDone();
                    pending = false;
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the idle check, because onScrollStateChanged is not given the item count.
        this.visibleItemCount = visibleItemCount;
    }

    private void requestTaskDone() {
        // Sends nothing when there is no activity or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ServiceManager.getIntegralService().taskDone("task_204", itemId, targetId + "")
                .map(new Function<BaseEntity<TaskDoneEntity>, TaskDoneEntity>() {
                    @Override
                    public TaskDoneEntity apply(BaseEntity<TaskDoneEntity> baseEntity) throws Exception {
                        if (baseEntity.isSuccess()) {
                            if (baseEntity.getData() == null) {
                                // A successful reply without data is turned into an empty
                                // TaskDoneEntity, read from a fresh empty Parcel.
                                return TaskDoneEntity.CREATOR.createFromParcel(Parcel.obtain());
                            }
                            return baseEntity.getData();
                        }
                        // An unsuccessful reply is turned into an error, which ends up in the
                        // error consumer below.
                        throw new RuntimeException("taskDone failed!!!");
                    }
                })
                .compose(RxTransformers.<TaskDoneEntity>applySchedulers())
                .subscribe(new Consumer<TaskDoneEntity>() {
                    @Override
                    public void accept(final TaskDoneEntity taskDoneEntity) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Compares the view's visible part in its own coordinates. A top of 0 means the top edge is
     * not clipped; for example, a view scrolled up by 30 pixels has a visible top of 30 and fails.
     */
    private boolean isTopVisible(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top == 0;
    }
}
