/*
 * Paged comment loader for a circle post. Each load and each refresh also request the post itself,
 * and fragment.postDetailCallback receives that answer. The post request and the comment page
 * request are sent separately, so their answers may arrive in either order.
 */
package net.milalio.milalio.hub;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.CommentPagedLoader;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.PostDetailEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * Comments of a circle post; each (re)load also fetches the post itself for the page's header.
 */
class CommentListLoader extends CommentPagedLoader<BaseEntity<PostDetailEntity>, CommentItemEntity> {

    private static final String postDetailUrl = ApiConfig.apiBaseUrl + "/post/detail";

    private final PostDetailFragment fragment;

    /**
     * The page, URL, params, entity class, adapter and refresh view go unchanged to
     * CommentPagedLoader; only the fragment is kept here.
     */
    CommentListLoader(PostDetailFragment fragment, Object page, String url, HashMap<String, String> params,
                      Class entity, ListItemAdapter<List<CommentItemEntity>> adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.fragment = fragment;
    }

    private void loadPost() {
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        // postId is read from the fragment at call time, so it must be set before load or refresh
        // is called.
        params.put("postId", String.valueOf(fragment.postId));
        new EntityRequest<>(postDetailUrl, params, PostDetailEntity.class, fragment.postDetailCallback).load();
    }

    @Override
    public void load() {
        loadPost();
        super.load();
    }

    @Override
    public void refresh() {
        loadPost();
        super.refresh();
    }
}
