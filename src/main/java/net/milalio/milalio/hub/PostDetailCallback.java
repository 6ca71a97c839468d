/*
 * Stores the fetched post on the fragment and then binds it.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.PostDetailEntity;

/**
 * The circle post for its details page: kept and shown above the comments.
 */
class PostDetailCallback implements ResponseListener<BaseEntity<PostDetailEntity>> {

    private final PostDetailFragment fragment;

    PostDetailCallback(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseEntity<PostDetailEntity> response) {
        // If the fragment is detached, or the answer failed or carries no data, the page stays as
        // it was.
        if (fragment.getActivity() == null || !response.isSuccess() || response.getData() == null) return;
        // The post is stored before bindPostDetails, which works from the fragment's post field.
        fragment.post = response.getData();
        fragment.bindPostDetails();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
