/*
 * Shows the comment list for one entity with a send-comment bar beneath it. onCreateView stacks a
 * stretching RefreshView and the inflated comment layout in a vertical LinearLayout. It then wires
 * the hint view to CommentHintClickListener, loads the first 15 comments and registers on
 * EventBus. A comment add or delete notice reloads through the same loader. updateTitle writes
 * commentCount into the host's navigation bar title when the host is a BaseNavActivity.
 * onDestroyView unregisters and drops the loader so the next view builds its own.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseNavActivity;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.NewsCommentEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.RefreshView;

public class NewsCommentFragment extends BaseStatisticFragment {

    /**
     * 评论列表展示容器
     */
    private RefreshView refreshView;

    /**
     * 评论列表适配器
     */
    CommentAdapter commentAdapter;

    /**
     * 评论列表请求加载对象
     */
    private ListLoader<FeedBaseEntity> commentRequest;

    /**
     * 实体主键id
     */
    private int entityId;

    /**
     * 当前用户的主键id
     */
    int userId;

    /**
     * 此动态评论总数
     */
    int commentCount;


    @Override
    public String getStatisticName() {
        return "NewsCommentFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = (int) AccountUtil.getUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The entity id is read on each view creation, from the BUNDLE_ID argument.
        entityId = getArguments().getInt("BUNDLE_ID");

        LinearLayout linearContainer = new LinearLayout(getContext());
        linearContainer.setOrientation(LinearLayout.VERTICAL);

        refreshView = (RefreshView) inflater.inflate(R.layout.common_refreshview, null);
        //伸展开
        refreshView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1,1));
        linearContainer.addView(refreshView);
        //把评论view包含进去
        View commentView = inflater.inflate(R.layout.view_send_comment_layout, linearContainer);

        commentAdapter = new CommentAdapter(inflater.getContext(), entityId);
        refreshView.getListView().setAdapter(commentAdapter);

        commentView.findViewById(R.id.comment_hint_view).setOnClickListener(new CommentHintClickListener(this));

        //加载评论列表
        loadComments();
        //注册监听
        EventBus.getDefault().register(this);

        return linearContainer;
    }

    /**
     * 根据评论总数更新title文字
     *
     */
    final void updateTitle() {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, and instanceof is false for
        // null, so the title is then left unchanged.
        if (activity instanceof BaseNavActivity){
            ((BaseNavActivity)activity).getNavigationBar()
                    .setTitle(getString(R.string.label_all_comment)+"("+ commentCount +")");

        }
    }

    private void loadComments() {
        // The loader is built once per view. Comment add and delete notices reload through the same object.
        if (commentRequest == null) {
            HashMap<String, String> params = CommonParams.getInstance().createParams();
            params.put("entityId", String.valueOf(entityId));
            params.put("start", String.valueOf(0));
            params.put("limit", String.valueOf(15));
            // Requests start 0 and limit 15 for this entity. CommentLoadListener receives the load
            // events.
            commentRequest = new ListLoader<>(this, ApiUrls.NEWS_COMMENT_LIST, params,
                    NewsCommentEntity.class, commentAdapter, refreshView);
            commentRequest.setOnLoadListener(new CommentLoadListener(this));
            // An empty result shows the comment-specific empty view.
            commentRequest.setEmptyViewType(LoadingView.EmptyViewType.COMMENTD_EMPTY);
        }
        commentRequest.load();
    }

    @Subscribe
    public void onEventMainThread(NoticeEventMsg eventMsg) {
        // Only comment add and delete notices reload the list; other notice types are ignored.
        if (eventMsg != null &&
                (eventMsg.type.equals(NoticeEventMsg.NoticeType.DEL_NEWS_COMMENT) ||
                        eventMsg.type.equals(NoticeEventMsg.NoticeType.ADD_NEWS_COMMENT))) {
            loadComments();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The loader is cleared so a recreated view builds a new one bound to its new adapter and
        // RefreshView, instead of the destroyed ones.
        commentRequest = null;
    }
}
