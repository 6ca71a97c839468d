/*
 * A centred footer that switches among loading, finished, empty and error states. Every public
 * show method ends in showState, which sets the spinner's visibility, the text and whether the row
 * is tappable; only the error state makes it tappable, using the retry listener stored beforehand.
 * Empty states take their text from the EmptyViewType's description.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;

/**
 * The footer row of a paged list: a spinner with "loading", a finish text at the end of the
 * data, an empty text, or an error that retries when tapped.
 */
public class ListFooterView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    private OnClickListener retryListener;
    private LoadingView.EmptyViewType emptyType = LoadingView.EmptyViewType.DEFAULT_EMPTY;

    public ListFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; also used as the text's left padding to separate it from the
        // spinner.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(0xFF8C8C93);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
    }

    private void showState(boolean loading, CharSequence text, boolean retry) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(text);
        // setOnClickListener with a listener also turns clickability on, so setClickable after it
        // settles the final state; with retry off the row neither fires nor consumes taps.
        setOnClickListener(retry ? retryListener : null);
        setClickable(retry);
    }

    public void setFooterRetryOnClickListener(OnClickListener listener) {
        // Read only when showError runs, so it must be set before the error state is shown.
        retryListener = listener;
    }

    public void showLoading() {
        showLoading(getResources().getString(R.string.listview_customer_loading));
    }

    public void showLoading(String text) {
        showState(true, text, false);
    }

    public void showFinish(String text) {
        showState(false, text, false);
    }

    public void showListEnd() {
        showFinish(getResources().getString(R.string.widget_loadingview_no_more_data));
    }

    public void setEmptyType(LoadingView.EmptyViewType type) {
        emptyType = type;
    }

    public void showEmptyView(LoadingView.EmptyViewType type) {
        showState(false, type.getDesc(), false);
    }

    public void showEmptyState(LoadingView.EmptyViewType type) {
        // A null type falls back to the one from setEmptyType, DEFAULT_EMPTY if that was never
        // called.
        showEmptyView(type != null ? type : emptyType);
    }

    /**
     * The failure and a tap-to-retry hint.
     */
    public void showError(Throwable error) {
        showState(false, "加载失败，点击重试", true);
    }

    public void setBottomColor(int color) {
        setBackgroundColor(color);
    }
}
