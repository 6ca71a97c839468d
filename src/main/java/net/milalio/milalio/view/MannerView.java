/*
 * Abstract checkbox that shows a formatted count and keeps its state in step with count events
 * from EventBus. setData records type, id, count and checked state. On attach, once a type is set,
 * the sticky EventMsg is replayed into onEventMainThread, then the view registers with the bus,
 * and on detach it unregisters. Subclasses supply isUpView and override onEventMainThread;
 * change() queues one message 0 for MannerStateHandlerCallback, collapsing repeated calls.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.CheckBox;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 带计数的勾选视图基类，通过事件总线同步状态
 */
public abstract class MannerView extends CheckBox {

    /**
     * Checked state from the first setData call only; later calls leave it unchanged.
     */
    protected boolean mInitChecked;

    protected CountEventEntity.CountEventType mType;

    /**
     * Id of the item the count belongs to, read through getDataId.
     */
    protected int mDataId;

    /**
     * Raw count from the last setData call.
     */
    protected int mData;

    StateChangeListener mStateChangeListener;
    private Handler mHandler = new Handler(new MannerStateHandlerCallback(this));

    public MannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MannerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // New visitors get a checkbox that can't be clicked.
        if (AccountUtil.getUserType(getContext()).equals(AccountUtil.UserType.NEW_VISITOR)) {
            setClickable(false);
        }
        // Keeps this checkbox from taking its drawable state, such as pressed, from its parent.
        setDuplicateParentStateEnabled(false);
    }

    protected void change() {
        // Dropping pending what-0 messages first leaves at most one queued; a delay of 0 still
        // runs it on a later pass of the looper, not inline.
        mHandler.removeMessages(0);
        Message message = Message.obtain();
        message.what = 0;
        mHandler.sendMessageDelayed(message, 0);
    }


    public int getDataId() {
        return mDataId;
    }

    public abstract boolean isUpView();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The replay happens before registering and only after setData has given a type; if no
        // sticky event was posted, getStickyEvent returns null and the override receives null.
        if (mType != null) {
            onEventMainThread(EventBus.getDefault().getStickyEvent(EventMsg.class));
        }
        // Guarded because EventBus throws when an object already registered is registered again,
        // as on a reattach.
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

    /**
     * Empty here; it is called by EventBus and also directly from onAttachedToWindow.
     */
    @Subscribe
    public void onEventMainThread(EventMsg<CountEventEntity> eventMsg) {
        //由子类按需处理
    }

    public void setData(CountEventEntity.CountEventType type, int id, int count, boolean isChecked) {
        // mType is still null only on the first setData call.
        if (mType == null) {
            mInitChecked = isChecked;
        }
        mType = type;
        mDataId = id;
        mData = count;
        setChecked(isChecked);
        // The text is the count as formatted by CountFormatter, not the raw number.
        setText(CountFormatter.formatCount(count));
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.mStateChangeListener = stateChangeListener;
    }

    public interface StateChangeListener {
        void increase();
    }
}
