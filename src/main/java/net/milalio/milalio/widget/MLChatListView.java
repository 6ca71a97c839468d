/*
 * A ListView for a chat screen that adds a load-more header, keyboard hiding and tap and
 * long-press gestures. It listens to its own scroll: reaching the first row while a listener is
 * set arms canLoadMore, and coming to rest then calls loadingmore. Every dispatched touch passes a
 * detector that hides the keyboard on scroll or tap. Touches that reach onTouchEvent feed a second
 * detector, which shows the point view on tap and opens the voice recording dialog on long press.
 * The context must be a BaseActivity, because the gesture code casts it.
 */
package net.milalio.milalio.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.msg.view.ChatPagePointView;
import net.milalio.milalio.msg.view.VoiceRecordDialogFragment;
import net.milalio.milalio.utils.KeyboardUtils;

public class MLChatListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 当前是否可以响应加载更多事件
     */
    private Boolean loadingMoreEnabled = true;

    /**
     * 是否可以加载更多，只有canLoadMore=true并且loadingMoreEnabled=true时
     * 才会响应加载更多事件
     */
    private Boolean canLoadMore = false;

    /**
     * 操作引导层的视图实例
     */
    private ChatPagePointView touchView;


    /**
     * 加载更多事件
     */
    private LoadingMoreListener loadingMoreListener;

    /**
     * 加载更多视图
     */
    private View loadingMoreView;

    /**
     * 收键盘手势
     */
    private GestureDetector hideKeyboardDetector;

    /**
     * 聊天界面手势
     */
    private GestureDetector chatDetector;

    /**
     * 当前手势是否生效
     */
    private Boolean gestureEnabled = true;

    /**
     * 首次记录的界面高度
     */
    private int lastHeight;

    /**
     * 界面高度是否发生变化
     */
    private Boolean heightChanged = false;

    private Context context;


    /**
     * All three constructors do the same setup. addLoadingHeader uses getContext(), so it does not
     * depend on the context field assigned after it.
     */
    public MLChatListView(Context context) {
        super(context);
        setOnScrollListener(this);
        hideKeyboardDetector = new GestureDetector(context, new HideKeyboardGestureListener());
        chatDetector = new GestureDetector(context, new VoiceGestureListener());
        addLoadingHeader();
        this.context = context;
    }

    public MLChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        hideKeyboardDetector = new GestureDetector(context, new HideKeyboardGestureListener());
        chatDetector = new GestureDetector(context, new VoiceGestureListener());
        addLoadingHeader();
        this.context = context;
    }

    public MLChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
        hideKeyboardDetector = new GestureDetector(context, new HideKeyboardGestureListener());
        chatDetector = new GestureDetector(context, new VoiceGestureListener());
        addLoadingHeader();
        this.context = context;
    }

    /**
     * 添加加载更多视图
     */
    private void addLoadingHeader() {

        // The loading view is wrapped in a LinearLayout with AbsListView params, and that wrapper
        // becomes the header. setLoadingMoreEnable toggles only the inner view.
        loadingMoreView = LayoutInflater.from(getContext()).inflate(R.layout.msg_listview_loadingmore_header, null);
        ViewGroup.LayoutParams lp_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingMoreView.setLayoutParams(lp_param);

        LinearLayout layout = new LinearLayout(getContext());
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(headerParams);
        layout.addView(loadingMoreView);

        addHeaderView(layout);
    }

    /**
     * On API 23 and up without RECORD_AUDIO, it requests the permission with request code 1 and
     * returns false. The first long press then only asks, and the user has to long-press again
     * after granting. Below API 23 it returns true.
     */
    private Boolean checkRecordPermission() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((BaseActivity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With gestures disabled nothing is dispatched and false is returned, so neither the
        // detector nor the list or its rows see the touch. Otherwise the keyboard detector sees
        // every event before normal dispatch.
        Boolean consume = false;
        if (gestureEnabled) {
            hideKeyboardDetector.onTouchEvent(ev);
            consume = super.dispatchTouchEvent(ev);
        }
        return consume;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header occupies position 0, so firstVisibleItem 0 means the header is at least
        // partly on screen.
        if (firstVisibleItem == 0 && loadingMoreListener != null) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    /**
     * Fires each time the list settles at the top, not just once. loadingMoreEnabled is the switch
     * that stops further calls.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // if scrollState is SCROLL_STATE_IDLE, the listview is not scrolling
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && canLoadMore && loadingMoreEnabled)
            loadingMoreListener.loadingmore();
    }

    /**
     * The first non-zero height becomes the baseline, and heightChanged tells whether the current
     * height differs from it. For sizes 0, 1600 and 1000, lastHeight is 0, 1600, 1600 and
     * heightChanged is false, false, true.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (lastHeight == 0) {
            lastHeight = h;
        }
        heightChanged = (lastHeight != h);
    }

    /**
     * chatDetector sees only the events that reach this view's own onTouchEvent during dispatch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        chatDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * The Boolean is unboxed on every touch, so null must not be passed.
     */
    public void setGestureEnable(Boolean enable) {
        gestureEnabled = enable;
    }

    /**
     * Also shows or hides the header's loading view to match. As with setGestureEnable, null must
     * not be passed.
     */
    public void setLoadingMoreEnable(Boolean enable) {
        loadingMoreEnabled = enable;
        if (loadingMoreEnabled) {
            loadingMoreView.setVisibility(VISIBLE);
        } else {
            loadingMoreView.setVisibility(GONE);
        }
    }

    public void setOnLoadingMoreListener(LoadingMoreListener loadingMoreListener) {
        this.loadingMoreListener = loadingMoreListener;
    }

    public void setTouchView(ChatPagePointView view) {
        touchView = view;
    }

    private class HideKeyboardGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The context is cast to Activity, so the list must be created with an activity
            // context.
            KeyboardUtils.hideKeyboard((Activity) MLChatListView.this.getContext());
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            KeyboardUtils.hideKeyboard((Activity) MLChatListView.this.getContext());
            return super.onSingleTapUp(e);
        }
    }

    private class VoiceGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // The point view appears only while the list has its baseline height. The coordinates
            // are relative to this list.
            if (touchView != null && !heightChanged) {
                int x = (int) e.getX();
                int y = (int) e.getY();

                touchView.show(x, y);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

            super.onLongPress(e);
            // The dialog is shown through the activity's support fragment manager under the tag
            // "milalio". Without the permission, nothing opens on this press.
            if (checkRecordPermission()) {
                VoiceRecordDialogFragment dialog = new VoiceRecordDialogFragment();
                dialog.show(((BaseActivity) MLChatListView.this.context).getSupportFragmentManager(), "milalio");
            }

        }
    }

    public interface LoadingMoreListener {
        void loadingmore();
    }
}
