/*
 * A footer row for a paged list, showing a small spinner and a status text for one of four states.
 * setResultState sets the state, the footer's visibility and the text together; a tap on the row
 * passes the current state to the listener, so the receiver can, say, retry on NetWorkError or
 * ignore TheEnd.
 */
package net.milalio.milalio.view.pullrefresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.milalio.milalio.R;

/**
 * The last row of a paged RecyclerView: loading, more to load, a failure to tap for retry, or the
 * end of the data.
 */
public class LoadingFooterView extends LinearLayout {

    public enum ResultState {
        Normal, Loading, NetWorkError, TheEnd
    }

    public interface OnClickFooterListener {
        void onClickFooter(View v, ResultState resultState);
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private ResultState state = ResultState.Normal;
    private OnClickFooterListener listener;

    public LoadingFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2.0 this is 24 px, used as the vertical padding and as the
        // gap between spinner and text.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(0xFF8C8C93);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onClickFooter(v, state);
                }
            }
        });
        // A new footer starts visible in Normal, showing the load-more text without a spinner.
        setResultState(ResultState.Normal, true);
    }

    public void setOnClickFooterListener(OnClickFooterListener listener) {
        this.listener = listener;
    }

    public ResultState getResultState() {
        return state;
    }

    /**
     * Shows the state; with show false the footer is hidden.
     */
    public void setResultState(ResultState state, boolean show) {
        this.state = state;
        // Visibility follows show alone, not the state, so a footer can hold TheEnd while hidden.
        setVisibility(show ? VISIBLE : GONE);
        // Only Loading shows the spinner; the other three states are text only.
        progressBar.setVisibility(state == ResultState.Loading ? VISIBLE : GONE);
        switch (state) {
            case Loading:
                textView.setText(R.string.listview_customer_loading);
                break;
            case NetWorkError:
                textView.setText("加载失败，点击重试");
                break;
            case TheEnd:
                textView.setText(R.string.widget_loadingview_no_more_data);
                break;
            // Normal lands here.
            default:
                textView.setText("点击加载更多");
                break;
        }
    }
}
