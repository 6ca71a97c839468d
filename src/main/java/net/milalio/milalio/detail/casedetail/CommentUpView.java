/*
 * A CheckBox that shows a feed item's up count beside an icon and is checked when the item's
 * up/down status is 1. bind copies the id, count, status and the item itself into fields and
 * attaches the UpClickListener built with this view. Every constructor calls setupDrawable, so the
 * icon is present however the view is created.
 */
package net.milalio.milalio.detail.casedetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.util.DensityUtil;
import net.milalio.milalio.util.NumberFormatter;

public class CommentUpView extends CheckBox {
    int upDownStatus;
    int upCount;
    int position;
    int feedId;

    FeedItemEntity feedItem;

    public CommentUpView(Context context) {
        super(context);
        setupDrawable();
    }

    public CommentUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawable();
    }

    public CommentUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupDrawable();
    }

    @SuppressWarnings("deprecation")
    private void setupDrawable() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_up_view);
        // setCompoundDrawables uses the drawable's current bounds, so they are set to its
        // intrinsic size first or it would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        setCompoundDrawablePadding(DensityUtil.dp2px(4.0F));
        setCompoundDrawables(drawable, null, null, null);
        // Not focusable, so the box inside a list row does not take focus away from the row.
        setFocusable(false);
    }

    public void bind(int position, FeedItemEntity feedItem) {
        this.position = position;
        this.feedId = feedItem.getId();
        // Copies taken from the item at bind time; position is the row index given by the caller.
        upCount = feedItem.getCounterEntity().getUpCount();
        this.upDownStatus = feedItem.getUpDownStatus();
        this.feedItem = feedItem;

        setText(NumberFormatter.format(upCount));
        // Only status 1 checks the box and any other value unchecks it, so a recycled view never
        // keeps an earlier state.
        if (upDownStatus == 1) {
            setChecked(true);
        } else {
            setChecked(false);
        }
        setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new UpClickListener(this);
}
