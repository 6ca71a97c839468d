/*
 * Builds its whole layout in code: a centered vertical column of spinner, icon, message and retry
 * button over a white background. Every state method goes through showState, which records whether
 * the view is loading, makes it visible and shows only the parts given a value. Errors turn server
 * codes and exceptions into messages with the retry button, whose press reaches both kinds of
 * retry listener. A new view starts in the loading state.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.milalio.milalio.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Covers a content area with one of three states: loading (a spinner), empty (an icon and a
 * message) or error (a message and a retry button). dismiss() hides it and shows the content.
 */
public class LoadingView extends FrameLayout {

    /**
     * Error messages shown with the retry button; show(LoadingType) and show(int) read desc
     * directly.
     */
    public enum LoadingType {
        NETWORK_NO_NETWORK("网络不可用，请检查网络设置"),
        NETWORK_SERVER_ERROR("服务器开小差了，请稍后重试");

        private final String desc;

        LoadingType(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Preset empty states, each pairing a message with an icon; constants built with one argument
     * get the default empty icon.
     */
    public enum EmptyViewType {
        DEFAULT_EMPTY("暂无数据"),
        COMMENTD_EMPTY("暂无评论，快来抢沙发吧"),
        MEETING_EMPTY("暂无内容"),
        NO_POST_EMPTY("还没有发布内容"),
        NO_POST_EMPTY_SIGNED("还没有发布内容"),
        HOME_RESULT_EMPTY("暂无相关内容"),
        CONTENT_COMINGSOON("内容即将上线，敬请期待"),
        NO_COLLECT_VIDEO_EMPTY("还没有收藏视频", R.drawable.ic_loadingview_empty_3),
        NO_COLLECT_VIDEO_EMPTY2("还没有收藏视频", R.drawable.ic_loadingview_empty_3),
        HELP_NO_MATCH("暂无匹配结果"),
        CONTENT_HAS_BEEN_DELETED("内容已被删除"),
        UP_FOR_ME_EMPTY("还没有人赞过你"),
        GLOBLE_SEARCH_DATA_EMPTY("没有找到相关内容"),
        CASELIB_SEARCH("没有找到相关病例"),
        HOME_TEAM_DATA_EMPTY("暂无团队"),
        HUANJIAO_EMPTY("暂无患教内容"),
        SEARCH_RESULT_EMPTY("没有找到相关结果"),
        CIRCLE_DETAILS_EMPTY("圈子里还没有内容", R.drawable.loadingview_empty_circle),
        IMPORT_CASES_EMPTY("暂无可导入的病例"),
        NO_FOCUS_DOC_EMPTY("还没有喜欢的医生"),
        NO_FANS_EMPTY("还没有粉丝"),
        NO_APPLY_LIVE("暂无直播申请"),
        VIDEO_CATEGORY_LIST_EMPTY("暂无视频", R.drawable.ic_loadingview_empty_3),
        SECTION_RESULT_EMPTY("没有找到相关科室");

        private final String desc;
        private final int icon;

        /**
         * Falls back to ic_loadingview_empty_2, so only constants that name their own icon look
         * different.
         */
        EmptyViewType(String desc) {
            this(desc, R.drawable.ic_loadingview_empty_2);
        }

        EmptyViewType(String desc, int icon) {
            this.desc = desc;
            this.icon = icon;
        }

        public String getDesc() {
            return desc;
        }

        public int getIcon() {
            return icon;
        }
    }

    /**
     * Told when the retry button is pressed; override the one method you need.
     */
    public abstract static class RetryListener {
        /**
         * Every press calls all five methods in the order onRetry, retry, click, retryRequest,
         * onClick, so a subclass that overrides more than one runs each of them once per press.
         */
        public void onRetry() {
        }

        public void retry() {
        }

        public void click() {
        }

        public void retryRequest() {
        }

        public void onClick() {
        }
    }

    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView messageView;
    private TextView retryButton;
    private OnClickListener retryClickListener;
    private RetryListener retryListener;
    /**
     * Only showState and dismiss change this; isLoading also checks visibility.
     */
    private boolean loading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // A clickable frame takes the touches itself, so the content it covers gets no taps while
        // any state is shown.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        box.addView(progressBar);
        iconView = new ImageView(context);
        box.addView(iconView);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF8C8C93);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, 24, 0, 24);
        box.addView(messageView);
        retryButton = new TextView(context);
        retryButton.setTextColor(0xFF007EFF);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        retryButton.setPadding(48, 16, 48, 16);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked(v);
            }
        });
        box.addView(retryButton);
        // The column is wrap-sized and centered, so each state sits in the middle of whatever area
        // the view covers.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showLoading();
    }

    private void onRetryClicked(View v) {
        // The plain click listener runs first, then the RetryListener; either, both or neither may
        // be set.
        if (retryClickListener != null) {
            retryClickListener.onClick(v);
        }
        if (retryListener != null) {
            retryListener.onRetry();
            retryListener.retry();
            retryListener.click();
            retryListener.retryRequest();
            retryListener.onClick();
        }
    }

    /**
     * Replaces any earlier click listener, and null stops it being called; the RetryListener
     * setter keeps its own field, so both can be active.
     */
    public void setRetryListener(OnClickListener listener) {
        retryClickListener = listener;
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * A zero icon, null message or null retry text hides that part; showLoading, for example,
     * passes 0, null, null and leaves only the spinner.
     */
    private void showState(boolean isLoading, int icon, CharSequence message, CharSequence retryText) {
        loading = isLoading;
        setVisibility(VISIBLE);
        progressBar.setVisibility(isLoading ? VISIBLE : GONE);
        iconView.setVisibility(icon != 0 ? VISIBLE : GONE);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        messageView.setVisibility(message != null ? VISIBLE : GONE);
        messageView.setText(message);
        retryButton.setVisibility(retryText != null ? VISIBLE : GONE);
        retryButton.setText(retryText);
    }

    public void showLoading() {
        showState(true, 0, null, null);
    }

    public boolean isLoading() {
        // True only while the loading state is on screen; if something else hides the view with
        // setVisibility, this reports false even though the flag is still set.
        return loading && getVisibility() == VISIBLE;
    }

    public void dismiss() {
        loading = false;
        setVisibility(GONE);
    }

    public void hide() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }

    public void showEmpty() {
        show(EmptyViewType.DEFAULT_EMPTY);
    }

    public void showEmpty(int messageRes) {
        // Uses the given message with the default empty icon.
        showEmpty(getResources().getText(messageRes), EmptyViewType.DEFAULT_EMPTY.getIcon());
    }

    public void showEmpty(int messageRes, int icon) {
        showEmpty(getResources().getText(messageRes), icon);
    }

    public void showEmpty(CharSequence message, int icon) {
        showState(false, icon, message, null);
    }

    public void showEmptyWithRetryBtn(int buttonTextRes, int messageRes, int icon) {
        showState(false, icon, getResources().getText(messageRes), getResources().getText(buttonTextRes));
    }

    /**
     * An icon, a message and, when showButton is set, a button with buttonTextRes; 0 leaves a part
     * out.
     */
    public void showDefaultView(int icon, int messageRes, int buttonTextRes, int backgroundColor, boolean showButton) {
        // A value of 0 keeps the current background instead of setting one.
        if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        }
        showState(false, icon, messageRes != 0 ? getResources().getText(messageRes) : null,
                showButton && buttonTextRes != 0 ? getResources().getText(buttonTextRes) : null);
    }

    public void show(EmptyViewType type) {
        showEmpty(type.getDesc(), type.getIcon());
    }

    public void showEmpty(EmptyViewType type) {
        show(type);
    }

    public void show(LoadingType type) {
        showError(type.desc);
    }

    /**
     * A server answer code: 0 is success and dismisses; any other shows the server error.
     */
    public void show(int code) {
        // For example, code 500 shows the server error text followed by (500), with the retry
        // button.
        if (code == 0) {
            dismiss();
        } else {
            showError(LoadingType.NETWORK_SERVER_ERROR.desc + "(" + code + ")");
        }
    }

    public void show(Throwable error) {
        showError(error);
    }

    /**
     * No connection, a timeout or any other failure, each with its message and a retry button.
     */
    public void showError(Throwable error) {
        // Looks one cause deep, so a wrapper around an UnknownHostException still counts as no
        // network. A null error gives a null cause, which matches no case and shows the server
        // error.
        Throwable cause = error != null && error.getCause() != null ? error.getCause() : error;
        if (cause instanceof UnknownHostException || cause instanceof ConnectException) {
            show(LoadingType.NETWORK_NO_NETWORK);
        } else if (cause instanceof SocketTimeoutException) {
            showError(getResources().getText(R.string.widget_loadingview_connect_timeout));
        } else {
            show(LoadingType.NETWORK_SERVER_ERROR);
        }
    }

    private void showError(CharSequence message) {
        // Errors shown here have no icon and show the retry button with this fixed text.
        showState(false, 0, message, "重新加载");
    }
}
