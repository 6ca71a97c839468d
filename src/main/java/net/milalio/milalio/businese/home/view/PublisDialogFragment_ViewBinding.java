/*
 * Connects PublisDialogFragment's annotated fields and click handler to its inflated layout. The
 * constructor finds each required view by id, checks its type and assigns it to the fragment. It
 * also gives the root and the four menu items click listeners that forward to onViewClicked.
 * unbind undoes all of this and may be called only once.
 */
package net.milalio.milalio.businese.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class PublisDialogFragment_ViewBinding implements Unbinder {

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private PublisDialogFragment target;
    private View llRootView;
    private View tvPublishLinkView;
    private View tvPublishCasemView;
    private View tvPublishPostView;
    private View tvPublishLiveView;

    @UiThread
    public PublisDialogFragment_ViewBinding(final PublisDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the description text if the id is missing from the layout,
        // and castView fails if the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_root, "field 'llRoot' and method 'onViewClicked'");
        target.llRoot = Utils.castView(view, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        llRootView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so one tap cannot run
        // onViewClicked several times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_link, "field 'tvPublishLink' and method 'onViewClicked'");
        target.tvPublishLink = Utils.castView(view, R.id.tv_publish_link, "field 'tvPublishLink'", LinearLayout.class);
        tvPublishLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_casem, "field 'tvPublishCasem' and method 'onViewClicked'");
        target.tvPublishCasem = Utils.castView(view, R.id.tv_publish_casem, "field 'tvPublishCasem'", LinearLayout.class);
        tvPublishCasemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_post, "field 'tvPublishPost' and method 'onViewClicked'");
        target.tvPublishPost = Utils.castView(view, R.id.tv_publish_post, "field 'tvPublishPost'", LinearLayout.class);
        tvPublishPostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_live, "field 'tvPublishLive' and method 'onViewClicked'");
        target.tvPublishLive = Utils.castView(view, R.id.tv_publish_live, "field 'tvPublishLive'", LinearLayout.class);
        tvPublishLiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The caption views are bound by type only and get no listeners.
        target.tvAwardLink = Utils.findRequiredViewAsType(source, R.id.tv_award_link, "field 'tvAwardLink'", TextView.class);
        target.tvAwardCasem = Utils.findRequiredViewAsType(source, R.id.tv_award_casem, "field 'tvAwardCasem'", TextView.class);
        target.tvAwardPost = Utils.findRequiredViewAsType(source, R.id.tv_award_post, "field 'tvAwardPost'", TextView.class);
        target.tvAwardLive = Utils.findRequiredViewAsType(source, R.id.tv_award_live, "field 'tvAwardLive'", TextView.class);
    }

    /**
     * Subclasses must call through. A second call throws, because target is cleared first.
     */
    @Override
    @CallSuper
    public void unbind() {
        PublisDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and listeners drops every reference between the fragment and its old
        // views, so neither holds the other after the view is destroyed.
        target.llRoot = null;
        target.tvPublishLink = null;
        target.tvPublishCasem = null;
        target.tvPublishPost = null;
        target.tvPublishLive = null;
        target.tvAwardLink = null;
        target.tvAwardCasem = null;
        target.tvAwardPost = null;
        target.tvAwardLive = null;

        llRootView.setOnClickListener(null);
        llRootView = null;
        tvPublishLinkView.setOnClickListener(null);
        tvPublishLinkView = null;
        tvPublishCasemView.setOnClickListener(null);
        tvPublishCasemView = null;
        tvPublishPostView.setOnClickListener(null);
        tvPublishPostView = null;
        tvPublishLiveView.setOnClickListener(null);
        tvPublishLiveView = null;
    }
}
