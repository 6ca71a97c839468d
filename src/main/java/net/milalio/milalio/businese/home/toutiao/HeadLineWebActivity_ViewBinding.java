/*
 * Connects the views in HeadLineWebActivity's layout to its fields and routes clicks on the
 * comment, like and share rows to its onClick. The constructor looks up each view by id and fails
 * if one is missing or has the wrong type; it keeps the three clickable views. unbind undoes this
 * by clearing the fields and removing the listeners.
 */
package net.milalio.milalio.businese.home.toutiao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;

public class HeadLineWebActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private HeadLineWebActivity target;

    /**
     * Kept only so that unbind can detach the click listeners.
     */
    private View commentView;
    private View likeView;
    private View shareView;

    @UiThread
    public HeadLineWebActivity_ViewBinding(HeadLineWebActivity target, View source) {
        this.target = target;

        target.mWebContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'mWebContent'", CustomWebView.class);
        target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
        View view;
        // The text passed names both the field and the method, for the error raised when the view
        // is absent.
        view = Utils.findRequiredView(source, R.id.ll_comment, "field 'mLlComment' and method 'onClick'");
        target.mLlComment = Utils.castView(view, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
        commentView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap does not run onClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_like, "field 'mLlLike' and method 'onClick'");
        target.mLlLike = Utils.castView(view, R.id.ll_like, "field 'mLlLike'", LinearLayout.class);
        likeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onClick'");
        target.mLlShare = Utils.castView(view, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mProgressPar = Utils.findRequiredViewAsType(source, R.id.progress_par, "field 'mProgressPar'", ProgressBar.class);
        target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like_num, "field 'mIvLike'", ImageView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    }

    /**
     * Must be called only once; a second call throws because target is already null. The
     * activity's fields are cleared and the listeners removed, so these views no longer reach the
     * activity.
     */
    @CallSuper
    @Override
    public void unbind() {
        HeadLineWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebContent = null;
        target.mTvCommentCount = null;
        target.mLlComment = null;
        target.mTvLikeCount = null;
        target.mLlLike = null;
        target.mLlShare = null;
        target.mProgressPar = null;
        target.mIvLike = null;
        target.mLoadingView = null;

        commentView.setOnClickListener(null);
        commentView = null;
        likeView.setOnClickListener(null);
        likeView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
