/*
 * Wraps a content view in a FrameLayout that takes its place in the parent, stacks a loading, an
 * empty and a retry view over it, and keeps exactly one of the four visible. The constructor does
 * the swap once, the listener picks each state's layout and wires the retry view, and the show
 * methods then switch between states.
 */
package net.milalio.milalio.view.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Puts a content view in a frame with loading, empty and retry views and shows one at a time.
 */
public class LoadingAndRetryManager {

    private final View content;
    private final View loading;
    private final View empty;
    private final View retry;

    /**
     * Replaces content in its parent by the frame; content must already have a parent.
     */
    public static LoadingAndRetryManager generate(View content, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(content, listener);
    }

    private LoadingAndRetryManager(View content, OnLoadingAndRetryListener listener) {
        this.content = content;
        Context context = content.getContext();
        // The cast and removal need content already attached to a ViewGroup; with no parent this
        // throws before anything changes.
        ViewGroup parent = (ViewGroup) content.getParent();
        // Index and layout params are read before removal so the frame takes the content's slot
        // and size, e.g. content at index 2 leaves the frame at index 2.
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        parent.removeView(content);
        FrameLayout frame = new FrameLayout(context);
        parent.addView(frame, index, lp);
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = inflate(frame, listener.generateLoadingLayoutId(), new ProgressBar(context));
        empty = inflate(frame, listener.generateEmptyLayoutId(), text(context, "暂无数据"));
        retry = inflate(frame, listener.generateRetryLayoutId(), text(context, "加载失败，点击重试"));
        // Runs after inflation so the listener gets the retry view actually attached to the frame.
        listener.setRetryEvent(retry);
        showContent();
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    private static View inflate(FrameLayout frame, int layoutId, View fallback) {
        // A nonzero id is inflated against the frame for its layout params but not attached;
        // addView below attaches it.
        View view = layoutId != 0 ? LayoutInflater.from(frame.getContext()).inflate(layoutId, frame, false) : fallback;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        // Params from an inflated root are kept; fallback views get wrap-content, centred.
        frame.addView(view, view.getLayoutParams() instanceof FrameLayout.LayoutParams ? view.getLayoutParams() : lp);
        return view;
    }

    private void show(View shown) {
        for (View view : new View[]{content, loading, empty, retry}) {
            // Passing null matches no view, so all four are hidden.
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    public void showContent() {
        show(content);
    }

    public void showLoading() {
        show(loading);
    }

    public void showEmpty() {
        show(empty);
    }

    public void showRetry() {
        show(retry);
    }

    /**
     * Hides everything, content included.
     */
    public void setVisibleGone() {
        show(null);
    }
}
