/*
 * A MannerView for the "down" action: it shows a left-hand icon in place of the button graphic and
 * reports false from isUpView. It updates its count and checked state from event bus messages
 * whose type and id match its own. setOnClickListener is overridden to store the outside listener
 * in a field. The view's real click handler is installed from init through the superclass, and
 * only when the view is clickable.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import de.greenrobot.event.Subscribe;

import net.milalio.milalio.R;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.DensityUtils;

public class DownView extends MannerView {
    View.OnClickListener mOutClickListener;
    /**
     * Built at field initialisation, so it exists before init registers it during construction.
     */
    private MannerView.StateChangeListener mInnerListener = new DownViewStateChangeListener(this);

    public DownView(Context context) {
        super(context);
        init();
    }

    public DownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int padding = DensityUtils.dpToPx(4.0f);
        // Padding of 4dp on the left and bottom, and none on the top or right.
        setPadding(padding, 0, 0, padding);
        Drawable d = getResources().getDrawable(R.drawable.icon_down_view);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Replaces the button graphic with a transparent colour, so only the compound drawable on
        // the left shows as the icon.
        setButtonDrawable(R.color.transparent);
        setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        setCompoundDrawablePadding(DensityUtils.dpToPx(4.0f));
        setFocusable(false);
        setStateChangeListener(this.mInnerListener);
        if (isClickable()) {
            // Calls super because this class's own setOnClickListener only stores the listener and
            // never installs it.
            super.setOnClickListener(new DownViewClickListener(this));
        }
    }

    @Override // net.milalio.milalio.view.MannerView
    public boolean isUpView() {
        return false;
    }

    @Override // net.milalio.milalio.view.MannerView
    @Subscribe
    public void onEventMainThread(EventMsg<CountEventEntity> msg) {
        if (msg != null && this.mType != null) {
            int what = msg.getType();
            Object result = msg.getMessage();
            if (result instanceof CountEventEntity) {
                CountEventEntity entity = (CountEventEntity) result;
                if (entity != null) {
                    if (this.mType.equals(entity.getType()) && this.mDataId == entity.getId()) {
                        boolean isChecked = isChecked();
                        if (what == 104) {
                            setData(this.mType, this.mDataId, entity.getCount(), true);
                        } else if (what == 107) {
                            setData(this.mType, this.mDataId, entity.getCount(), false);
                        } else if (what == 103 && isChecked) {
                            setData(this.mType, this.mDataId, --this.mData, false);
                        }
                    }
                }
            }
        }
    }

    @Override // net.milalio.milalio.view.MannerView, android.view.View
    public void setOnClickListener(View.OnClickListener l) {
        this.mOutClickListener = l;
    }
}
