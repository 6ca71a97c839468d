/*
 * Shows one news item, chosen by the BUNDLE_ID argument, with its content, view count, first page
 * of comments and related news. onCreateView binds the views, registers with EventBus, wires the
 * more menu and retry button, and posts DelayedLoadRunnable after 800 ms. The load methods build
 * ApiRequest or ListRequest objects whose results go to separate callback classes. Comments can be
 * posted and deleted, and an add or delete notice on the EventBus reloads the comment list.
 * setupShare reads newsDetail, so that must be set before it is called.
 */
package net.milalio.milalio.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.NewsCommentEntity;
import net.milalio.milalio.entity.NewsDetailEntity;
import net.milalio.milalio.entity.NewsEntity;
import net.milalio.milalio.entity.PicEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.settings.WebPagerActivity;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.MoreMenuPopupView;
import net.milalio.milalio.view.NewsDetailContentView;
import net.milalio.milalio.view.NewsDetailsCommentView;
import net.milalio.milalio.view.NewsDetailsRecommendView;
import net.milalio.milalio.view.ViewerCount;
import net.milalio.milalio.widget.CommentViewDialog;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class NewsDetailFragment extends BaseStatisticFragment implements View.OnClickListener {
    NavigationBar navigationBar;
    private ApiRequest<BaseEntity> detailRequest;
    private ListRequest commentRequest;

    //初始数据
    int newsId;
    NewsDetailEntity newsDetail;
    private MoreMenuPopupView moreMenu;
    private CommentViewDialog commentDialog;
    private String shareUrl;

    private TextView titleView;
    private TextView sourceView;
    private TextView timeView;
    ViewerCount viewerCount;
    private NewsDetailContentView contentView;
    NewsDetailsCommentView commentView;
    private NewsDetailsRecommendView recommendView;
    LoadingView loadingView;
    int pageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        newsId = args.getInt("BUNDLE_ID", 0);
        // An id of 0, the default for a missing argument, returns no view, so nothing is bound,
        // registered or scheduled.
        if (newsId == 0) {
            return null;
        }
        onEvent("news_detail", String.valueOf(newsId));
        View view = inflater.inflate(R.layout.fragment_detail_news, null);
        bindViews(view);
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime.
        EventBus.getDefault().register(this);
        moreMenu = new MoreMenuPopupView(getContext());
        // Reads the activity's bar, so this fragment must be hosted by NewsDetailActivity. The
        // bar's right text starts disabled.
        navigationBar = ((NewsDetailActivity) getActivity()).navigationBar;

        navigationBar.setRightButtonOnClickListener(this);
        navigationBar.getRightText().setEnabled(false);
        // Clicks inside the more menu also arrive in onClick.
        moreMenu.setOnClickListener(this);
        loadingView.setRetryListener(new LoadRetryListener(this));
        // Loading starts 800 ms later through DelayedLoadRunnable, not during view creation.
        new Handler().postDelayed(new DelayedLoadRunnable(this), 800);
        return view;
    }

    @Override
    public String getStatisticName() {
        return "NewsDetailFragment";
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too fast are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.relative_send_comment:
                CharSequence defaultText = null;
                int receiverId = 0;
                // Opens the comment dialog with a null hint and receiver id 0.
                showCommentDialog(defaultText, receiverId);
                break;
            case R.id.tv_link:
                // Ignored until the detail has loaded. It then opens the full article URL in
                // WebPagerActivity with receive_h5_finish set.
                if (newsDetail != null) {
                    onEvent("news_detail_full", null);
                    Intent intent = new Intent(getContext(), WebPagerActivity.class);
                    intent.putExtra("web_url", newsDetail.getUrl());
                    intent.putExtra("receive_h5_finish", true);
                    startActivity(intent);
                }
                break;
            case R.id.right_button_layout:
                KeyboardUtils.hideKeyboard(getActivity());
                // The keyboard is hidden first. The menu is shown, anchored to the tapped view,
                // only if it is not already open.
                if (moreMenu != null && !moreMenu.isShowing()) {
                    moreMenu.show(v);
                }
                break;
        }
    }

    final void loadViewCount() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("entityId", String.valueOf(newsId));
        // Builds a new request on every call, unlike the detail and comment requests.
        new ApiRequest<>(ApiUrls.NEWS_VIEW_COUNT, params, CounterEntity.class, new ViewCountCallback(this)).execute(true);
    }

    final void loadNewsDetail() {
        // Built once and reused, so its parameters keep the newsId from the first call. Later
        // calls only execute it again.
        if (detailRequest == null) {
            HashMap<String, String> params = CommonParams.getInstance().getParams();
            params.put("entityId", String.valueOf(newsId));
            detailRequest = new ApiRequest<>(ApiUrls.NEWS_DETAIL,
                    params, NewsDetailEntity.class, new NewsDetailCallback(this));
        }
        detailRequest.execute(true);
    }

    final void loadComments() {
        if (commentRequest == null) {
            HashMap<String, String> params = CommonParams.getInstance().getParams();
            params.put("entityId", String.valueOf(newsId));
            // Asks for 6 comments from offset 0. The request is built once and refresh() is called
            // on it every time, including when an EventBus notice reloads comments.
            params.put("start", String.valueOf(0));
            params.put("limit", "6");
            commentRequest = new ListRequest(ApiUrls.NEWS_COMMENT_LIST, params, NewsCommentEntity.class, new CommentListCallback(this));
        }
        commentRequest.refresh();
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        sourceView = (TextView) view.findViewById(R.id.tv_from);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        viewerCount = (ViewerCount) view.findViewById(R.id.view_num);
        contentView = (NewsDetailContentView) view.findViewById(R.id.tv_content);
        commentView = (NewsDetailsCommentView) view.findViewById(R.id.news_detail_commentview);
        recommendView = (NewsDetailsRecommendView) view.findViewById(R.id.news_detail_recommendview);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);

        view.findViewById(R.id.tv_link).setOnClickListener(this);
        view.findViewById(R.id.relative_send_comment).setOnClickListener(this);

        // The loading view is shown as soon as the views are bound.
        loadingView.showLoading();
    }

    final void showCommentDialog(CharSequence defaultText, int receiverId) {
        // The dialog is created once, but its submit listener is replaced on every call, so the
        // latest receiverId is the one used.
        if (commentDialog == null) {
            commentDialog = CommentViewDialog.newInstance(R.string.answer_comment_hint);
        }
        commentDialog.setSubmitListener(new CommentSubmitListener(this, receiverId));
        commentDialog.setHint(defaultText);
        commentDialog.showDialog(getChildFragmentManager());
    }

    /**
     * 删除评论确认
     *
     * @param entity
     */
    void confirmDeleteComment(NewsCommentEntity entity) {
        MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
        dialogFragment.setMessage(getString(R.string.case_delete_comment_tips));
        dialogFragment.setNegativeButton(getString(R.string.cancel), null);
        // Cancel has no listener. Only Delete passes the chosen comment on, to
        // DeleteCommentListener.
        dialogFragment.setPositiveButton(getString(R.string.delete), new DeleteCommentListener(this, entity));
        dialogFragment.show(getChildFragmentManager(), "dialog");
    }

    /**
     * 设置内容
     *
     * @param newsDetail
     */
    void bindNewsDetail(NewsDetailEntity newsDetail) {
        titleView.setText(newsDetail.getSubhead());
        sourceView.setText(newsDetail.getChannelName());
        contentView.setData(newsDetail.getNewsContent(), newsDetail.getPicList());
        // Entity time is in seconds. Multiplying by 1000L gives a long millisecond value, so
        // 1500000000 becomes 1500000000000.
        timeView.setText(DateUtils.formatTime(newsDetail.getEntityTime() * 1000L));
        recommendView.setData(newsDetail.getRelativeNews());
    }

    /**
     * 提交评论
     *
     * @param entityId     评论对象ID
     * @param targetUserId 被回复人ID
     * @param content      评论内容
     */
    final void sendComment(int entityId, int targetUserId, String content) {
        // The order of checks matters. A destroyed activity stops everything, and no network shows
        // a toast. The statistic event is logged before the blank check, so whitespace-only
        // content is counted but never sent.
        if (isActDestroyed()) {
            return;
        }
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.show(getActivity(), R.string.network_not_connected_tips);
            return;
        }
        onEvent("news_comment", String.valueOf(newsId));
        if (!TextUtils.isEmpty(content.trim())) {
            HashMap<String, String> params = CommonParams.getInstance().getParams();
            params.put("entityId", String.valueOf(entityId));
            params.put("targetUserId", String.valueOf(targetUserId));
            params.put("content", content.trim());

            ApiRequest<NewsEntity> request = new ApiRequest<>(ApiUrls.NEWS_COMMENT_ADD, params,
                    NewsEntity.class, new CommentPostCallback(this));
            request.execute(true);
        }
    }

    /**
     * 删除评论
     *
     * @param deleteComment
     */
    final void deleteComment(NewsCommentEntity deleteComment) {
        // Only the comment id is sent, and the result goes to DeleteCommentCallback.
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("commentId", String.valueOf(deleteComment.getId()));
        ApiRequest<Void> request = new ApiRequest<>(ApiUrls.NEWS_COMMENT_DELETE, params,
                Void.class, new DeleteCommentCallback(this));
        request.execute(true);
    }

    /**
     * share menu
     */
    final void setupShare() {
        // Needs newsDetail and moreMenu set. The title falls back to an empty string, the HTML
        // news content becomes plain text for the share body, and the first picture becomes the
        // share image.
        String title = "";
        if (!TextUtils.isEmpty(newsDetail.getSubhead())) {
            title = newsDetail.getSubhead();
        }
        String content = Html.fromHtml(newsDetail.getNewsContent()).toString();
        shareUrl = getCoverImageUrl();
        // The target link is NEWS_SHARE, a slash and the news id. The share type is the fixed
        // string "5".
        String targetUrl = ApiUrls.NEWS_SHARE + "/" + newsId;
        String shareType = String.valueOf(5);
        String entityId = String.valueOf(newsId);
        moreMenu.setShareData(title, content, shareUrl, targetUrl, shareType, entityId, newsDetail.getChannelName());

        //设置map
        HashMap<ShareSdkHelper.PlatformType, String> shareShowEventMap = new HashMap<>();
        // Each share platform gets its own statistic event name, and the news id is set as the
        // event id.
        shareShowEventMap.put(ShareSdkHelper.PlatformType.SIXIN, "news_share_milalio");
        shareShowEventMap.put(ShareSdkHelper.PlatformType.WECHAT, "news_share_weixin");
        shareShowEventMap.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "news_share_weixinf");
        shareShowEventMap.put(ShareSdkHelper.PlatformType.QQ, "news_share_qq");
        shareShowEventMap.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "news_share_weibo");
        moreMenu.setEventParams(shareShowEventMap);
        moreMenu.setEventId(String.valueOf(newsId));
    }

    private String getCoverImageUrl() {
        // Returns an empty string when the picture list is null or empty.
        List<PicEntity> picList = newsDetail.getPicList();
        String picUrl = "";
        if (picList != null && !picList.isEmpty()) {
            picUrl = picList.get(0).getPicUrl();
        }
        return picUrl;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(NoticeEventMsg msg) {
        // Only the two news comment notices reload comments. Other notice types are ignored.
        if (msg != null && (msg.type.equals(NoticeEventMsg.NoticeType.DEL_NEWS_COMMENT)
                || msg.type.equals(NoticeEventMsg.NoticeType.ADD_NEWS_COMMENT))) {
            loadComments();
        }

    }
}
