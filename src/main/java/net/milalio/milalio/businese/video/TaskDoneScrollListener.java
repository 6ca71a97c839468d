/*
 * Completes a watch task on the server once: the first time scrolling settles while the video view
 * shows its top edge on screen, or failing that the anchor view does. onScrollStateChanged checks
 * visibility only at SCROLL_STATE_IDLE and only while pending is true. The first hit fires
 * completeTask and clears pending, so later idle states do nothing. completeTask sends the request
 * through the shared API service, turns the response into a TaskDoneEntity, and subscribes with an
 * empty success handler and a stack-trace error handler.
 */
package net.milalio.milalio.businese.video;

import android.graphics.Rect;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TaskDoneEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;

public class TaskDoneScrollListener extends RecyclerView.OnScrollListener {

    private FragmentActivity activity;
    private View videoView;
    private View anchorView;
    private int videoId;
    private int taskId;
    /**
     * Starts true and is cleared right after the first request is sent, whatever its outcome;
     * nothing sets it back to true.
     */
    private boolean pending = true;

    public TaskDoneScrollListener(FragmentActivity activity, View videoView, View anchorView, int videoId, int taskId) {
        this.activity = activity;
        this.videoView = videoView;
        this.anchorView = anchorView;
        this.videoId = videoId;
        this.taskId = taskId;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && pending) {
            // The video view decides only while it is VISIBLE. When it is hidden or its top is
            // clipped, the anchor view is checked instead.
            if (videoView.getVisibility() == View.VISIBLE && isViewVisible(videoView)) {
                completeTask();
                pending = false;
            } else if (isViewVisible(anchorView)) {
                completeTask();
                pending = false;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    private void completeTask() {
        // When the activity is null or finishing, no request is sent, yet the caller still clears
        // pending.
        if (null != activity && !activity.isFinishing()) {
            // videoId + "" sends the id as its decimal string, so 37 becomes "37".
            ServiceManager.getApiService().taskDone("task_204", taskId, videoId + "").map(new Function<BaseEntity, TaskDoneEntity>() {
                @Override
                public TaskDoneEntity apply(BaseEntity baseEntity) throws Exception {
                    return toTaskDone(baseEntity);
                }

                public TaskDoneEntity toTaskDone(BaseEntity<TaskDoneEntity> response) throws Exception {
                    // An unsuccessful response throws here, which sends the stream to the error
                    // consumer below instead of onTaskDone.
                    if (!response.isSuccess()) {
                        throw new RuntimeException("taskDone failed!!!");
                    }
                    if (response.getData() == null) {
                        // A successful response with no data yields an entity built from a freshly
                        // obtained, empty Parcel, so a default entity goes downstream instead of
                        // null. The finally block returns the Parcel to the pool even if creation
                        // throws.
                        Parcel parcel = Parcel.obtain();
                        try {
                            return TaskDoneEntity.CREATOR.createFromParcel(parcel);
                        } finally {
                            parcel.recycle();
                        }
                    }
                    return response.getData();
                }
            }).compose(RxTransformers.defaultTransformer())
                    .subscribe(new Consumer<TaskDoneEntity>() {
                        @Override
                        public void accept(TaskDoneEntity response) throws Exception {
                            onTaskDone(response);
                        }

                        public void onTaskDone(TaskDoneEntity response) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private boolean isViewVisible(View videoView) {
        Rect rect = new Rect();
        // getLocalVisibleRect is true when any part of the view is on screen. Also requiring
        // rect.top == 0 means a view scrolled partly off the top fails, while one cut off only at
        // the bottom passes.
        return videoView.getLocalVisibleRect(rect) && rect.top == 0;//顶部未被遮挡
    }

}
