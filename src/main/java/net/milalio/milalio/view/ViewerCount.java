/*
 * Shows a formatted view count for one item, identified by the type and id passed to setData.
 * While attached, the view stays registered on the default EventBus. On attach it replays the
 * latest sticky EventMsg, so a count changed while detached is picked up. Only events of type 100
 * for the same item type and id replace the text, and enableIcon decides between the bare number
 * beside an icon and the number inside a label string.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import net.milalio.milalio.R;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.CountFormatter;

public class ViewerCount extends TextView {
    private CountEventEntity.CountEventType mType;
    private int mDataId;
    private boolean mShowIcon;

    public ViewerCount(Context context) {
        super(context);
    }

    public ViewerCount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewerCount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enableIcon(boolean show) {
        // setData and later events read this flag when they format, so text already set keeps its
        // old form until the next update.
        mShowIcon = show;
        if (mShowIcon) {
            Drawable dra = getResources().getDrawable(R.drawable.icon_read);
            dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
            setCompoundDrawablePadding(DensityUtils.dpToPx(4.0F));
            setCompoundDrawables(dra, null, null, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sticky replay is skipped until setData has supplied a type. A null sticky event is
        // ignored by the handler.
        if (mType != null) {
            onEventMainThread(EventBus.getDefault().getStickyEvent(EventMsg.class));
        }
        // The check avoids a second register call when the view is attached again while still
        // registered.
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
    public void onEventMainThread(EventMsg<CountEventEntity> event) {
        if (event != null && mType != null) {
            int type = event.getType();
            // Other event types, and events for a different type or id, leave the text unchanged.
            if (type == 100) {
                CountEventEntity countEventEntity = event.getMessage();
                if (countEventEntity != null) {
                    if (mType.equals(countEventEntity.getType()) && mDataId == countEventEntity.getId()) {
                        if (mShowIcon) {
                            setText(CountFormatter.formatCount(countEventEntity.getCount()));
                        } else {
                            setText(getContext().getString(R.string.home_item_label, CountFormatter.formatCount(countEventEntity.getCount())));
                        }
                    }
                }
            }
        }
    }

    public void setData(CountEventEntity.CountEventType type, int dataId, int data) {
        // Stores the key that later events must match; registration happens only on attach.
        mType = type;
        mDataId = dataId;
        if (mShowIcon) {
            setText(CountFormatter.formatCount(data));
        } else {
            setText(getContext().getString(R.string.home_item_label, CountFormatter.formatCount(data)));
        }
    }
}
