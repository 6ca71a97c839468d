/*
 * Shows a follow count next to a follow icon and keeps it in step with count events posted through
 * EventBus. setData stores the event type and data id and shows the starting count.
 * onEventMainThread replaces the text when an event 101 carries the same type and id. Attaching
 * replays the latest sticky EventMsg and registers the view, and detaching unregisters it.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * 关注状态计数类控件
 */
public class FocusView extends TextView {

    private int mDataId;
    private CountEventEntity.CountEventType mType;

    public FocusView(Context context) {
        super(context);
        init();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // setCompoundDrawables draws with the drawable's current bounds, so without these bounds
        // the icon would have zero size.
        final Drawable drawable = getResources().getDrawable(R.drawable.icon_focus_view);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        setCompoundDrawablePadding(DensityUtils.dpToPx(4));
        setCompoundDrawables(drawable, null, null, null);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replays the latest sticky EventMsg so a count changed while this view was detached shows
        // up on attach. The replay needs a type, which only setData sets.
        if (mType != null) {
            //同步粘性事件
            onEventMainThread(EventBus.getDefault().getStickyEvent(EventMsg.class));
        }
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
            // Only the count is taken from a matching event; its followed flag is ignored here.
            if (message != null && mType.equals(message.getType()) && mDataId == message.getId()) {
                //如果message值具备内容，说明是当前View的事件，数据接收有效
                setText(CountFormatter.formatCount(message.getCount()));
            }
        }
    }

    /**
     * A sticky event already posted is not applied here; it reaches this view only at its next
     * attach.
     */
    public void setData(CountEventEntity.CountEventType type, final int dataId, int count) {
        mType = type;
        mDataId = dataId;
        setText(CountFormatter.formatCount(count));
    }
}
