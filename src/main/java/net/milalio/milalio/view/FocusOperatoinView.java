/*
 * Shows a follow button with a count and keeps its state in step with other views through sticky
 * EventBus events. The view stays invisible until setData supplies the type, data id, count and
 * followed flag. Clicks on the inner root go to a FocusClickListener, and a FocusCallback is kept
 * as the response listener; both are built with this view. change queues a message for the
 * FocusHandlerCallback, and focusComplete restores the button and posts sticky event 101 with
 * mLastCount and mLastFocued. onEventMainThread applies any event 101 whose type and id match,
 * including the sticky one replayed on attach.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.widget.ThemeProgressBar;

/**
 * 关注计数类控件，使用粘性事件通信
 */
public class FocusOperatoinView extends FrameLayout {

    private TextView mViewFocusOperationStatus;
    private TextView mViewFocusOperationCount;
    View mRootView;
    private CountEventEntity.CountEventType mType;
    int mDataId;

    /**
     * A Handler built with only a callback uses the Looper of the thread that constructs the view.
     */
    private Handler mHandler = new Handler(new FocusHandlerCallback(this));
    ThemeProgressBar mProgressBar;
    private boolean mInitFocued;
    int mLastCount;
    boolean mLastFocued;
    StateChangeListener mStateChangeListener;
    private OnClickListener mInnerClickListener = new FocusClickListener(this);
    ResponseListener<BaseEntity> mCallBack = new FocusCallback(this);

    public FocusOperatoinView(Context context) {
        super(context);
        init();
    }

    public FocusOperatoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FocusOperatoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Removing pending what-0 messages first means quick repeated calls leave at most one queued.
     * A delay of 0 still runs the handler on a later pass of the loop, not inside this call.
     */
    final void change() {
        mHandler.removeMessages(0);
        final Message msg = Message.obtain();
        msg.what = 0;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * The event is posted as sticky, so EventBus keeps it as the latest EventMsg and views
     * attached later can read it through getStickyEvent. Code 101 is the value both subscribers in
     * this document filter on.
     */
    final void focusComplete() {
        mRootView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        CountEventEntity eventMsg = new CountEventEntity(mDataId, mLastCount, mLastFocued, mType);
        EventBus.getDefault().postSticky(new EventMsg<CountEventEntity>(101, eventMsg));
        setClickable(true);
    }

    private void init() {
        // The view stays hidden until setData has given it real data.
        setVisibility(INVISIBLE);

        LayoutInflater.from(getContext()).inflate(R.layout.view_focus_operation, this);
        mViewFocusOperationStatus = (TextView) findViewById(R.id.view_focus_operation_status);
        mViewFocusOperationCount = (TextView) findViewById(R.id.view_focus_operation_count);
        mRootView = findViewById(R.id.view_focus_operation);
        mRootView.setOnClickListener(mInnerClickListener);
        mProgressBar = (ThemeProgressBar) findViewById(R.id.focus_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaying the latest sticky EventMsg lets a view that was bound while detached catch up
        // with a change it missed. It is skipped until setData has set mType, which the handler
        // needs anyway. The stored event may carry a type code other than 101, and the handler's
        // check filters it out.
        if (mType != null) {
            //同步粘性事件
            onEventMainThread(EventBus.getDefault().getStickyEvent(EventMsg.class));
        }
        // EventBus rejects a second registration of the same subscriber, so the guard covers
        // repeated attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg<CountEventEntity> msg) {
        if (msg != null && mType != null && msg.getType() == 101) {
            final CountEventEntity message = msg.getMessage();
            // Example: an event for type VOTE and id 7 updates only views bound with VOTE and 7. A
            // followed state shows the "added" label on bt_cccccc, and an unfollowed state shows
            // the "add" label on bt_ffc002.
            if (message != null && mType.equals(message.getType()) && mDataId == message.getId()) {
                //如果message值具备内容，说明是当前View的事件，数据接收有效
                mViewFocusOperationCount.setText(CountFormatter.formatCount(message.getCount()));
                boolean focued = message.isFlag();
                mViewFocusOperationStatus.setText(focued ? R.string.label_focus_added : R.string.label_focus_add);
                mRootView.setBackgroundResource(focued ? R.drawable.bt_cccccc : R.drawable.bt_ffc002);
            }
        }
    }

    /**
     * Stores the type and id that events must match, plus the count and flag that focusComplete
     * reposts, then draws the same label and background as the event handler and makes the view
     * visible.
     */
    public void setData(CountEventEntity.CountEventType type, final int dataId, int count, boolean focued) {
        mLastCount = count;
        mLastFocued = focued;
        mInitFocued = focued;
        mType = type;
        mDataId = dataId;
        mViewFocusOperationCount.setText(CountFormatter.formatCount(count));
        mViewFocusOperationStatus.setText(focued ? R.string.label_focus_added : R.string.label_focus_add);
        mRootView.setBackgroundResource(focued ? R.drawable.bt_cccccc : R.drawable.bt_ffc002);
        setVisibility(VISIBLE);
    }

    public interface StateChangeListener {
        void onFocus(ResponseListener callback);

        void onUnFocus(ResponseListener callback);
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.mStateChangeListener = stateChangeListener;
    }
}
