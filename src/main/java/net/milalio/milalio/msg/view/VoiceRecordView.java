/*
 * Shows the press-and-hold voice recording overlay and switches it between a recording look and a
 * cancel look as the finger moves. On construction it inflates its layout and starts a
 * frame-sequence animation on the press indicator. From then on it depends on the caller passing
 * touch coordinates in. initPressCoreView places the indicator under the first touch.
 * movePressCorePosition re-centres it on each move and asks isCancelArea whether the finger has
 * reached the delete icon. Crossing into or out of that area flips isUIRecordingStaus, which makes
 * the text, colour and animation swap run once per crossing rather than on every move.
 */
package net.milalio.milalio.msg.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.view.SequenceAnimation;

public class VoiceRecordView extends FrameLayout {
    /**
     * Half-width of the square probe that isCancelArea builds around the touch point, converted
     * from 20dp to pixels once per instance.
     */
    private int mOffset = DensityUtils.dpToPx(20.0f);
    /**
     * Half the indicator's size: both positioning methods subtract it from the touch point to
     * centre the indicator. For example, a touch at x=500 on a density-2 screen (252px) puts the
     * left edge at 248.
     */
    private int mCompleteOffset = DensityUtils.dpToPx(126.0f);
    private ImageView mPressCore;
    private ImageView mImageDelete;
    private TextView mTextStatus, mTextNotice, mTextTimeUnity, mTextTime;
    /**
     * True while the recording look is shown and false while the cancel look is shown.
     */
    private Boolean isUIRecordingStaus = true;
    /**
     * Bounds of the delete icon in this view's coordinates, filled lazily by isInArea.
     */
    private int mCancelMinX, mCancelMinY, mCancelMaxX, mCancelMaxY;


    public VoiceRecordView(Context context) {
        super(context);
        init();
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout must be inflated into this view before the lookups below, or they would find
        // nothing.
        LayoutInflater.from(getContext()).inflate(R.layout.voice_recoid_view, this);
        mPressCore = (ImageView) findViewById(R.id.press_core);
        mTextStatus = (TextView) findViewById(R.id.tv_status);
        mTextNotice = (TextView) findViewById(R.id.tv_notice);
        mTextTime = (TextView) findViewById(R.id.tv_time);
        mTextTimeUnity = (TextView) findViewById(R.id.tv_unity);
        mImageDelete = (ImageView) findViewById(R.id.iv_delete);
        // The animation starts at construction, so the indicator animates as soon as the view
        // exists.
        startAnim();
    }

    private Boolean isInArea(int x, int y) {
        // Bounds are read on first use rather than in init, because the icon has no layout
        // position until the view is laid out. While the cached left edge is zero, the bounds are
        // read again on every call.
        if (mCancelMinX == 0) {
            mCancelMinX = mImageDelete.getLeft();
            mCancelMaxX = mImageDelete.getRight();
            mCancelMinY = mImageDelete.getTop();
            mCancelMaxY = mImageDelete.getBottom();
        }
        // The comparisons are strict, so a point exactly on the icon's edge counts as outside.
        return x > mCancelMinX && x < mCancelMaxX && y > mCancelMinY && y < mCancelMaxY;
    }

    private void setInCancelAnim() {
        // Scales the delete icon to 120% over 300 ms. The repeated last keyframe holds it at that
        // size for the second half of the animation.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.2f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.2f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mImageDelete, holder1, holder2);
        objectAnimator1.setDuration(300);
        objectAnimator1.start();
    }

    private void setOutCancelAnim() {
        // Reverse of setInCancelAnim: returns the icon from 120% to its normal size.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1.0f, 1.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1.0f, 1.0f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mImageDelete, holder1, holder2);
        objectAnimator1.setDuration(300);
        objectAnimator1.start();
    }

    private void startAnim() {
        // Looks up the drawables msg_voice_record_0 through msg_voice_record_28 by name;
        // getIdentifier returns 0 for a name it cannot find.
        int[] ids = new int[29];
        Resources res = getResources();
        String pkgName = getContext().getPackageName();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = res.getIdentifier("msg_voice_record_" + i, "drawable", pkgName);
        }
        SequenceAnimation sequenceAnim = new SequenceAnimation(mPressCore, ids);
        sequenceAnim.start();
    }

    public void initPressCoreView(int x, int y) {
        // The cast requires the indicator's parent to be an AbsoluteLayout, whose params carry
        // absolute x and y.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mPressCore.getLayoutParams();
        layoutParams.x = x - mCompleteOffset;
        layoutParams.y = y - mCompleteOffset;
        mPressCore.setLayoutParams(layoutParams);
    }

    /**
     * Tests the four corners of a square 2×mOffset wide around the touch point and stops at the
     * first corner inside. The cancel look therefore triggers up to mOffset pixels before the
     * finger itself reaches the icon.
     */
    public Boolean isCancelArea(int x, int y) {
        return isInArea(x - mOffset, y - mOffset) ? true :
                isInArea(x - mOffset, y + mOffset) ? true :
                        isInArea(x + mOffset, y - mOffset) ? true :
                                isInArea(x + mOffset, y + mOffset);
    }

    public void movePressCorePosition(int x, int y) {
        if (mPressCore != null) {
            // Moves the indicator with a direct layout() call on each touch event, unlike
            // initPressCoreView, which updates its layout params.
            mPressCore.layout(x - mCompleteOffset,
                    y - mCompleteOffset,
                    x + mCompleteOffset,
                    y + mCompleteOffset);
            if (isCancelArea(x, y)) {
                // Only the first move into the area swaps texts and runs the scale-up; further
                // moves inside change nothing.
                if (this.isUIRecordingStaus) {
                    mTextStatus.setText(getResources().getString(R.string.msg_voice_status_cancel));
                    mTextStatus.setTextColor(getResources().getColor(R.color.font_color_eb4e7b));
                    mTextNotice.setText(getResources().getString(R.string.msg_voice_notice_cancel));
                    mTextTimeUnity.setTextColor(getResources().getColor(R.color.font_color_eb4e7b));
                    mTextTime.setTextColor(getResources().getColor(R.color.font_color_eb4e7b));
                    setInCancelAnim();
                    this.isUIRecordingStaus = false;
                    mPressCore.setVisibility(INVISIBLE);
                }
            } else {
                // Mirror of the branch above: the first move back out restores the recording
                // texts, colours and indicator.
                if (!isUIRecordingStaus) {
                    mTextStatus.setText(getResources().getString(R.string.msg_voice_status_recording));
                    mTextStatus.setTextColor(getResources().getColor(R.color.black));
                    mTextNotice.setText(getResources().getString(R.string.msg_voice_notice_recording));
                    mTextTimeUnity.setTextColor(getResources().getColor(R.color.common_blue_bg));
                    mTextTime.setTextColor(getResources().getColor(R.color.common_blue_bg));
                    setOutCancelAnim();
                    this.isUIRecordingStaus = true;
                    mPressCore.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void setTimeText(int time) {
        // Concatenating with an empty string turns the int into text, so 12 becomes "12". Passing
        // the int to setText directly would treat it as a string resource id.
        mTextTime.setText("" + time);
    }
}
