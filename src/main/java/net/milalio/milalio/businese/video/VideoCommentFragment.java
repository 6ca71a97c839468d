/*
 * Shows a video's details as a header above its comment list, and handles deleting, replying to
 * and acting on comments. bindVideo is called from onActivityCreated with the arguments that
 * newInstance writes, and can be called again later by the host. It fills the header and, only
 * when the video id changes, runs loadComments. loadComments fetches hot comments into the header
 * and has the list controller build a loader through create; CommentListCallback replaces the rows
 * when the response succeeds. Event-bus registration lasts from onCreateView to onDestroyView:
 * new-comment events trigger a reload, and vote changes are copied onto a matching row. Focus
 * changes from the header go to a host that implements VideoFocusChangeListener.
 */
package net.milalio.milalio.businese.video;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.VideoApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.detail.HotCommentApi;
import net.milalio.milalio.businese.detail.IdDataHolder;
import net.milalio.milalio.businese.detail.ReplyEventData;
import net.milalio.milalio.businese.detail.adapter.CommentDetailAdapter;
import net.milalio.milalio.businese.detail.casedetail.ComCommentListAdapter;
import net.milalio.milalio.businese.home.support.PullRefreshController;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.businese.video.view.VideoDetailsView;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.common.listener.ProgressListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.ReplyListEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ImageUrlUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.widget.BottomDialogBuilder;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.actionsheet.ActionSheetClickListener;
import net.milalio.milalio.widget.actionsheet.ActionSheetItem;
import net.milalio.milalio.widget.pullrefreshview.HeaderAdapter;

public class VideoCommentFragment extends BaseFragment implements PullRefreshController.PresenterFactory<CaseReplyEntity> {
    /**
     * Id of the video shown. It starts at 0, and bindVideo compares against it to decide whether a
     * bind is a change that needs a reload.
     */
    private int currentVideoId;
    protected PullRefreshController<CaseReplyEntity> listController;
    private MultiTypeAdapter adapter;
    /**
     * Set when a different video is bound and cleared after the next successful page load. The
     * first load for a new video therefore scrolls to position 0, while later reloads of the same
     * video scroll to position 1.
     */
    private boolean needsScrollToTop;
    private PullRefreshRecyclerView refreshRecyclerView;
    private VideoDetailsView detailsView;
    /**
     * Set in onAttach only when the host context implements VideoFocusChangeListener; otherwise it
     * stays null and focus changes are not forwarded.
     */
    private VideoFocusChangeListener focusListener;
    private VideoDetailsEntity videoDetails;
    private ComCommentListAdapter.OnCommentItemClickListener commentItemClickListener;
    /**
     * The scroll listener currently attached. loadComments removes it before adding a new one, so
     * repeated reloads never stack listeners on the recycler.
     */
    private TaskDoneScrollListener taskDoneScrollListener;

    /**
     * The two keys written here must match those read in onActivityCreated. VideoDirectoryFragment
     * also reads the same details key.
     */
    public static VideoCommentFragment newInstance(VideoDetailsEntity videoDetailsEntity, boolean hasCourse) {
        VideoCommentFragment fragment = new VideoCommentFragment();
        Bundle arguments = new BundleBuilder()
                .putBoolean("key_video_commentlist_has_course", hasCourse)
                .putParcelable("key_video_commentlist_details", videoDetailsEntity)
                .getBundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are only handled while this
        // fragment's view exists.
        EventBusUtils.register(this);
        refreshRecyclerView = new PullRefreshRecyclerView(inflater.getContext());
        // The pull-to-refresh gesture is off; the list is reloaded only through loadComments.
        refreshRecyclerView.getRefreshlayout().setEnabled(false);
        setupViews();
        return refreshRecyclerView;
    }

    private void setupViews() {
        detailsView = new VideoDetailsView(getContext());
        detailsView.getShortcutMenu().setFocusCountChangeListener(new ProgressListener() {
            @Override
            public void onProgress(long videoId, int focusCount, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusCountChanged(videoId, focusCount, hasFocus);
                }
            }
        });

        // One listener serves both the comment rows and the selected comments in the header, so
        // both open the same action sheet.
        commentItemClickListener = new ComCommentListAdapter.OnCommentItemClickListener() {

            @Override
            public void onCommentClick(View itemView, final int position, @Nullable final CaseReplyEntity caseReply, @Nullable final ReplyListEntity replyList) {
                // Position 0 means the top-level comment in caseReply, and any other position
                // means a reply in replyList. The matching argument must be non-null; for example,
                // position 0 with a null caseReply does nothing.
                boolean isCaseReply = position == 0;
                if ((!isCaseReply || caseReply != null) && (isCaseReply || replyList != null)) {
                    UserBaseEntity user = isCaseReply ? caseReply.getUser() : replyList.getUser();
                    ActionSheetItem actionSheetItem;
                    // The signed-in user's own comment offers delete; anyone else's comment offers
                    // reply.
                    boolean self = user.getId() == AccountUtil.getUserId();
                    if (self) {
                        final boolean isCase = isCaseReply;
                        actionSheetItem = new ActionSheetItem(AppResources.getString(R.string.delete),
                                new ActionSheetClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        onEvent(TrackUtils.buildEventName("comment/delete"));
                                        // Exactly one id is non-zero. Deleting a reply with id 42
                                        // sends (0, 42), and deleting a top-level comment with id
                                        // 7 sends (7, 0).
                                        int caseReplyId = isCase ? caseReply.getId() : 0;
                                        int replyListId = !isCase ? replyList.getId() : 0;
                                        confirmDeleteComment(caseReplyId, replyListId);
                                    }
                                });
                    } else {
                        /**
                         * 点击回复
                         * 1、未登录去登录
                         * 2、跳转回复详情页
                         */
                        actionSheetItem = new ActionSheetItem(AppResources.getString(R.string.reply), new ActionSheetClickListener() {
                            @Override
                            public void onClick(int position) {
                                // New visitors are sent to login instead, with the reply event
                                // recorded as where they came from.
                                if (AccountUtil.isNewVisitor()) {
                                    setFrom(TrackUtils.buildEventName("comment/reply"));
                                    ActivityNavigator.start(getActivity(), LoginActivity.class);
                                } else {
                                    onEvent(TrackUtils.buildEventName("comment/reply"));
                                    String title = "回复:" + user.getName();
                                    // A reply to a top-level comment uses that comment's id with
                                    // replyAnswerId 0. A reply to a reply targets its parent video
                                    // comment and passes the reply's own id as replyAnswerId.
                                    int commentId = isCaseReply ? caseReply.getId() : replyList.getVideoCommentId();
                                    int replyAnswerId = isCaseReply ? 0 : replyList.getId();
                                    String content = isCaseReply ? caseReply.getContent() : replyList.getContent();
                                    ActivityNavigator.startCommentReply(getActivity(), currentVideoId,
                                            768, commentId, user.getId(), replyAnswerId,
                                            false, title, videoDetails, user.getName(), content);
                                }
                            }
                        });
                    }
                    VideoCommentFragment.this.showActionSheet(actionSheetItem);
                }
            }
        };

        adapter = new MultiTypeAdapter(new Items());
        adapter.register(CaseReplyEntity.class, new CommentDetailAdapter(commentItemClickListener));
        // This fragment is handed to the controller as its factory, which is how the page loader
        // comes from create.
        listController = new PullRefreshController<>(refreshRecyclerView, adapter, this);

        refreshRecyclerView.setRecyclerViewAdapter(adapter);
        // Load-more is off, so only the first page requested in create (limit 15) is shown.
        listController.setLoadMoreEnabled(false);
        detailsView.setOnCommentItemClickListener(commentItemClickListener);

        // The recycler view's own adapter is a HeaderAdapter. Adding detailsView to it places the
        // video details above the comment rows.
        HeaderAdapter headerAdapter = (HeaderAdapter) refreshRecyclerView.getRecyclerView().getAdapter();
        headerAdapter.addHeaderView(detailsView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the bundle written by newInstance.
        Bundle arguments = getArguments();
        VideoDetailsEntity videoDetailsEntity = arguments.getParcelable("key_video_commentlist_details");
        boolean hasCourse = arguments.getBoolean("key_video_commentlist_has_course");
        bindVideo(videoDetailsEntity, hasCourse);
    }

    /**
     * Public so the host can switch videos. A null entity, or one with the same id as
     * currentVideoId, is ignored, so rebinding the same video does not refetch. The entity's
     * counter supplies the follow count that seeds the focus state.
     */
    public void bindVideo(VideoDetailsEntity videoDetailsEntity, boolean hasCourse) {
        if (videoDetailsEntity != null && videoDetailsEntity.getId() != currentVideoId) {
            needsScrollToTop = true;
            currentVideoId = videoDetailsEntity.getId();
            videoDetails = videoDetailsEntity;
            detailsView.setDetails(videoDetailsEntity, hasCourse);
            detailsView.getShortcutMenu().setShareParams(buildShareParams(videoDetailsEntity));
            detailsView.getShortcutMenu().initFocusState(videoDetailsEntity.getId(),
                    videoDetailsEntity.getCounterEntity().getFollow(), videoDetailsEntity.isFocus(), CountEventEntity.CountEventType.VIDEO);
            loadComments();
        }
    }

    /**
     * The share link is the share base URL, then "/", then the video id; for example, id 15 gives
     * base + "/15". The cover image is resized to a THUMB_SIZE square.
     */
    private ShareContentParams buildShareParams(VideoDetailsEntity videoDetailsEntity) {
        String url = ApiConfig.shareVideoUrl + "/" + videoDetailsEntity.getId();
        int size = ImageUrlUtil.THUMB_SIZE;
        String iconUrl = ImageUrlUtil.resize(videoDetailsEntity.getCoverUrl(), size, size);
        return new ShareContentParams.Builder()
                .title(videoDetailsEntity.getTitle()).content(videoDetailsEntity.getContent())
                .imageUrl(iconUrl).targetUrl(url)
                .type(13)
                .targetId(videoDetailsEntity.getId())
                .subtitle(videoDetailsEntity.getTitle())
                .build();
    }

    private void loadComments() {
        // When rows are already shown, a dialog spinner covers them; an empty list gets the
        // full-page loading view instead.
        if (adapter.getItemCount() > 0) {
            showDialogLoading();
        } else {
            refreshRecyclerView.showLoading();
        }

        // Hot comments load separately from the list, through Retrofit, and only fill the header.
        observeCommentSelection();

        // Has the controller build a fresh loader through create, which requests the first page at
        // once.
        listController.createPresenter();
        if (taskDoneScrollListener != null) {
            refreshRecyclerView.getRecyclerView().removeOnScrollListener(taskDoneScrollListener);
        }
        // The new listener captures the current video id and the selected-comments and count
        // views, so it is rebuilt on every load.
        taskDoneScrollListener = new TaskDoneScrollListener(getActivity(), this.detailsView.getSelectedCommentsView(),
                this.detailsView.getCommentCountText(), this.currentVideoId, 20);
        refreshRecyclerView.getRecyclerView().addOnScrollListener(taskDoneScrollListener);
    }

    private void observeCommentSelection() {
        HotCommentApi hotVideoCommentApi = RetrofitClient.getInstance().createService(HotCommentApi.class);
        // The subscription is dropped when the fragment stops, so a late response never reaches a
        // stopped view.
        LifecycleTransformer<ReplyEventData> lifecycleTransformer = bindUntilEvent(FragmentEvent.STOP);
        hotVideoCommentApi.hotVideoComments(currentVideoId)
                .compose(lifecycleTransformer)
                .compose(RxTransformers.applySchedulers())
                .filter(new Predicate<ReplyEventData>() {
                    @Override
                    public boolean test(ReplyEventData replyEventData) throws Exception {
                        // Only code 0 with non-null data reaches the header. Other responses, and
                        // errors, which are only printed, leave the selected comments as they
                        // were.
                        return replyEventData.getCode() == 0 && replyEventData.getData() != null;
                    }
                })
                .subscribe(new Consumer<ReplyEventData>() {
                    @Override
                    public void accept(ReplyEventData replyEventData) throws Exception {
                        detailsView.setSelectedCommentsData(replyEventData.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Events that arrive after the activity is destroyed are dropped.
        if (null == eventMsg || isActDestroyed()) {
            return;
        }
        switch (eventMsg.getType()) {
            case EventMsg.PUBLISH_COMMENT_SUCCESS:
                // Only a comment on the video currently shown triggers a reload and a +1 count.
                if (eventMsg.getArg1() == currentVideoId) {
                    loadComments();
                    updateCommentCount(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the stored comment count by one and shows the result: 5 becomes 6 after a new comment,
     * or 4 after a delete. The new value is written into videoDetails' counter entity.
     */
    private void updateCommentCount(boolean addCount) {
        CounterEntity counterEntity = videoDetails.getCounterEntity();
        int count = addCount ? counterEntity.getCommentCount() + 1 : counterEntity.getCommentCount() - 1;
        counterEntity.setCommentCount(count);
        detailsView.setCommentCount(counterEntity.getCommentCount());
    }

    @Subscribe
    public void onEventMainThread(final IdDataHolder<CaseReplyEntity> data) {
        // Id 1 carries a comment whose vote state changed. The comment is added to the header's
        // selected comments and copied onto the matching list row.
        if (data != null && data.getData() != null) {
            switch (data.getId()) {
                case 1:
                    final CaseReplyEntity reply = data.getData();
                    detailsView.addSelectedComment(reply);

                    List<CaseReplyEntity> items = (List<CaseReplyEntity>) adapter.getItems();
                    if (items != null) {
                        LifecycleTransformer<CaseReplyEntity> lifecycleTransformer = bindUntilEvent(FragmentEvent.STOP);
                        // Walks the current rows and keeps the last one with the same id. If none
                        // matches, lastElement completes empty and nothing changes.
                        Observable.fromIterable(items)
                                .compose(RxTransformers.applySchedulers())
                                .compose(lifecycleTransformer)
                                .filter(new Predicate<CaseReplyEntity>() {
                                    @Override
                                    public boolean test(CaseReplyEntity caseReplyEntity) throws Exception {
                                        return caseReplyEntity.getId() == reply.getId();
                                    }
                                })
                                .lastElement()
                                .subscribe(new Consumer<CaseReplyEntity>() {
                                    @Override
                                    public void accept(CaseReplyEntity caseReplyEntity) throws Exception {
                                        // Only the vote status and counters are copied; the row's
                                        // other fields are kept.
                                        caseReplyEntity.setUpDownStatus(reply.getUpDownStatus());
                                        caseReplyEntity.setCounterEntity(reply.getCounterEntity());
                                        // Notifies the recycler view's own adapter, which holds
                                        // the header as well as the rows.
                                        refreshRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirming shows the dialog spinner before the request starts; deleteComment hides it again
     * on success, failure or network error.
     */
    private void confirmDeleteComment(final int caseReplyId, final int replyListId) {
        MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
        dialogFragment.setMessage(MilalioApp.getApplication().getString(R.string.video_comment_delete_tips));
        dialogFragment.setPositiveButton(MilalioApp.getApplication().getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCommentFragment.this.showDialogLoading();
                deleteComment(caseReplyId, replyListId);
            }
        });
        dialogFragment.setNegativeButton(MilalioApp.getApplication().getString(R.string.cancel), null);
        dialogFragment.show(getFragmentManager(), "comment_delete_tag");
    }

    private void showActionSheet(ActionSheetItem actionSheetItem) {
        // Builds a sheet with two entries: the given action, and a cancel entry that only records
        // a tracking event.
        BottomDialogBuilder.Builder builder = new BottomDialogBuilder.Builder(getChildFragmentManager(), getActivity());
        builder.addEntry(actionSheetItem).addItem(VideoCommentFragment.this.getString(R.string.cancel), new ActionSheetClickListener() {
            @Override
            public void onClick(int i) {
                onEvent(TrackUtils.buildEventName("comment/cancel"));
            }
        }).build().show();
    }

    private void deleteComment(int caseReplyId, int replyListId) {
        // Both ids go to VideoApi.getComment. A successful result reloads the list and lowers the
        // count by one. A failed result or a network error only shows a toast.
        VideoApi.getInstance().getComment(caseReplyId, replyListId, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                // Responses that arrive after the activity is destroyed touch no UI.
                if (!isActDestroyed()) {
                    hideDialogLoading();
                    if (baseEntity.isSuccess()) {
                        ToastUtils.show(MilalioApp.getApplication(), R.string.case_reply_delete_success);
                        loadComments();
                        updateCommentCount(false);
                    } else {
                        ToastUtils.show(MilalioApp.getApplication(),
                                R.string.video_comment_delete_failed);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isActDestroyed()) {
                    hideDialogLoading();
                    ToastUtils.show(MilalioApp.getApplication(),
                            R.string.video_comment_delete_failed);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    /**
     * Lets the host push a focus state, such as one changed on another screen, into the header's
     * shortcut menu.
     */
    public void updateFocusView(long videoId, int focusCount, boolean hasFocus) {
        detailsView.getShortcutMenu().updateFocusView(videoId, focusCount, hasFocus);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host context that implements the interface receives focus-count changes.
        if (context instanceof VideoFocusChangeListener) {
            focusListener = ((VideoFocusChangeListener) context);
        }
    }

    @Override
    public PageRequestLoader create(PullRefreshController<CaseReplyEntity> controller, PullRefreshRecyclerView refreshRecyclerView, RecyclerView.Adapter adapter) {
        String url = ApiConfig.videoAnswerWithCommentListUrl;
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("videoId", String.valueOf(currentVideoId));

        PageRequestLoader pageRequestLoader = new PageRequestLoader(url, params, CaseReplyEntity.class, new CommentListCallback());
        pageRequestLoader.requestFirst();
        return pageRequestLoader;
    }

    /**
     * Handles the page response. finishLoading runs before items are appended, so the clearing it
     * does on a successful load happens first, and a reload replaces the rows instead of
     * duplicating them.
     */
    class CommentListCallback implements ResponseListener<BaseListEntity> {
        @Override
        public void onResponse(BaseListEntity response) {
            onListLoaded(response);
        }

        private void finishLoading(boolean success) {
            hideDialogLoading();
            refreshRecyclerView.getRefreshlayout().setRefreshing(false);
            // Old rows are removed only while the controller is loading and the request succeeded.
            // For example, 15 existing rows are cleared with notifyItemRangeRemoved(0, 15).
            if (listController.isLoading() && success && adapter != null && adapter.getItemCount() > 0) {
                int itemCount = adapter.getItemCount();
                adapter.getItems().clear();
                adapter.notifyItemRangeRemoved(0, itemCount);
            }
            refreshRecyclerView.getSwipeRefreshHelper().onLoadComplete(success);
        }

        public void onListLoaded(BaseListEntity response) {
            if (!isActDestroyed()) {
                finishLoading(response.isSuccess());
                refreshRecyclerView.showContent();
                if (response.isSuccess()) {
                    List<?> list = response.getData().getList();
                    // 处理返回数据
                    if (list != null && adapter != null) {
                        appendItems(list);
                    }
                    if (listController.isLoading() && adapter.getItemCount() > 0) {
                        // After binding a new video the list scrolls to position 0; a reload of
                        // the same video scrolls to position 1.
                        refreshRecyclerView.scrollToPosition(needsScrollToTop ? 0 : 1);
                    }
                    needsScrollToTop = false;
                    refreshEmptyState();
                } else {
                    showErrorState(response.getCode());
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }
        }

        private void appendItems(List<?> list) {
            // Only the new range is notified: with 3 rows already present and 15 arriving,
            // positions 3 to 17 are reported as inserted.
            int i = adapter.getItemCount();
            ((Items) adapter.getItems()).addAll(list);
            adapter.notifyItemRangeInserted(i, list.size());
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (!isActDestroyed()) {
                ErrorHandler.showNetworkError(volleyError);
                finishLoading(false);
            }
        }

        /**
         * 回调错误
         */
        protected void showErrorState(int statusCode) {
            // An error keeps any rows already shown; only an empty list switches to the
            // empty-comments view.
            boolean hasDatas = adapter != null && adapter.getItemCount() > 0;
            if (!hasDatas) {
                refreshRecyclerView.getSwipeRefreshHelper().showEmptyView(LoadingView.EmptyViewType.COMMENTD_EMPTY);
            }
        }

        private void refreshEmptyState() {
            boolean hasDatas = adapter != null && adapter.getItemCount() > 0;
            if (!hasDatas) {
                refreshRecyclerView.getSwipeRefreshHelper().showEmptyView(LoadingView.EmptyViewType.COMMENTD_EMPTY);
            } else {
                refreshRecyclerView.showContent();
                // When rows are present, the footer shows either no-more-data or load-more,
                // depending on the controller.
                if (!listController.hasMoreData()) {
                    refreshRecyclerView.getSwipeRefreshHelper().showNoMoreData(adapter.getItemCount());
                } else {
                    refreshRecyclerView.getSwipeRefreshHelper().showLoadMore();
                }
            }
        }
    }

    /**
     * Implemented by the host activity to learn of follow-count changes made in the header.
     */
    public interface VideoFocusChangeListener {
        public void onFocusCountChanged(long targetId, int count, boolean hasFocus);
    }

}
