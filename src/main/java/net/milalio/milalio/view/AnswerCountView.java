/*
 * Shows a count beside a comment icon and keeps it current from EventBus messages. setData binds
 * the view to a counter type and id and shows the first count. After that, each type 102 EventMsg
 * whose CountEventEntity matches both that type and that id replaces the text. While attached, the
 * view is registered with the default EventBus, and on attach it replays the sticky EventMsg.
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

public class AnswerCountView extends TextView {
    private int mDataId;
    /**
     * Null until setData runs, and while it is null every incoming event is dropped.
     */
    private CountEventEntity.CountEventType mType;

    public AnswerCountView(Context context) {
        super(context);
        init();
    }

    public AnswerCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_comment_view);
        // Drawables passed to setCompoundDrawables need explicit bounds, so the icon is sized to
        // its intrinsic width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        setCompoundDrawablePadding(DensityUtils.dpToPx(4f));
        setCompoundDrawables(drawable, null, null, null);

        setFocusable(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only a bound view replays the sticky message, so a count that changed while the view was
        // detached shows again on attach.
        if (mType != null) {
            onEventMainThread((EventMsg<CountEventEntity>) EventBus.getDefault().getStickyEvent(EventMsg.class));
        }

        // The guard keeps a single registration across repeated attaches.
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
        if (event == null || mType == null) {
            return;
        }

        if (event.getType() == 102) {
            CountEventEntity countEvent = event.getMessage();
            if (countEvent != null && mType.equals(countEvent.getType()) && mDataId == countEvent.getId()) {
                setText(CountFormatter.formatCount(countEvent.getCount()));
            }
        }
    }

    public void setData(CountEventEntity.CountEventType type, int dataId, int count) {
        mDataId = dataId;
        mType = type;
        setText(CountFormatter.formatCount(count));
    }
}
