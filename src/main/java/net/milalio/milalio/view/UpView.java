/*
 * Extends MannerView into an icon-and-count button. init swaps the button graphic for a left icon
 * and installs an inner state listener, plus an inner click listener when the view is clickable.
 * Count events whose type and id match the inherited mType and mDataId rewrite the shown count
 * through setData. Outside click listeners are only stored, so the inner listener stays attached.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.greenrobot.event.Subscribe;

import net.milalio.milalio.R;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.DensityUtils;

public class UpView extends MannerView {
    public UpView(Context context) {
        super(context);
        init();
    }

    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Field initializers run after the super constructor returns but before each constructor calls
     * init, so this listener already exists when init registers it.
     */
    private MannerView.StateChangeListener mInnerListener = new UpStateChangeListener(this);
    OnClickListener mOutClickListener;

    private void init() {
        int padding = DensityUtils.dpToPx(4.0F);
        setPadding(padding, 0, 0, padding);
        Drawable dra = getResources().getDrawable(R.drawable.icon_up_view);
        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
        setButtonDrawable(R.color.transparent);
        setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
        setCompoundDrawablePadding(DensityUtils.dpToPx(4.0F));
        setFocusable(false);

        setStateChangeListener(mInnerListener);
        // Calls super.setOnClickListener because this class's override only stores the listener.
        // The inner listener is installed only if the view is clickable at construction time.
        if (isClickable()) {
            super.setOnClickListener(new UpClickListener(this));
        }
    }

    @Override
    public boolean isUpView() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMsg<CountEventEntity> event) {
        // Views whose mType is still null ignore every event. Events for another type or id change
        // nothing. Type 104 lowers the inherited mData by one, and only while the view is checked,
        // so an unchecked view keeps its count.
        if (event != null && mType != null) {
            int type = event.getType();
            if (event.getMessage() instanceof CountEventEntity) {
                CountEventEntity countEventEntity = event.getMessage();
                if (countEventEntity != null) {
                    LogUtils.d2("dev", "onEventMsg=" + countEventEntity.toString() + ",mType=" + mType + ",id=" + mDataId + ",data=" + mData);
                    if (mType.equals(countEventEntity.getType()) && mDataId == countEventEntity.getId()) {
                        if (type == 103) {
                            setData(mType, mDataId, countEventEntity.getCount(), true);
                        } else if (type == 106) {
                            setData(mType, mDataId, countEventEntity.getCount(), false);
                        } else if (type == 104) {
                            if (isChecked()) {
                                setData(mType, mDataId, --mData, false);
                            }
                        }
                    }
                }
            }
        }
    }

    // 只保存外部监听，视图自身的点击监听在 init 中设置
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Passing null clears only the stored outer listener; the inner listener set in init stays
        // attached.
        mOutClickListener = l;
    }
}
