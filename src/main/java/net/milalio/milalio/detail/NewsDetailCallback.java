/*
 * Receives the news detail request's result and moves the page from loading to either content or
 * an error view. On success it stores the entity on the fragment and starts the comment and
 * view-count loads.
 */
package net.milalio.milalio.detail;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.NewsDetailEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The news detail answer: shows the article, readies sharing, then loads comments and the view
 * count.
 */
class NewsDetailCallback implements ResponseListener<BaseEntity> {

    private final NewsDetailFragment fragment;

    NewsDetailCallback(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // Answers that arrive after the activity is destroyed are dropped, both here and in
        // onErrorResponse.
        if (fragment.isActDestroyed()) {
            return;
        }
        if (response.isSuccess() && response.getData() != null) {
            fragment.newsDetail = (NewsDetailEntity) response.getData();
            // newsDetail is stored before binding and share setup, so both work from the same
            // entity the fragment keeps.
            fragment.bindNewsDetail(fragment.newsDetail);
            fragment.setupShare();
            fragment.navigationBar.getRightText().setEnabled(true);
            fragment.loadingView.dismiss();
            // Comments and the view count load only after a successful detail, so a failed detail
            // sends neither request.
            fragment.loadComments();
            fragment.loadViewCount();
        } else {
            ErrorHandler.showErrorByCode(response.getCode());
            fragment.loadingView.show(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!fragment.isActDestroyed()) {
            fragment.loadingView.showError(error);
        }
    }
}
