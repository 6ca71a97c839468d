/*
 * Shows a scrolling ticker of recent messages. The FrameLayout holds an overlay item for the
 * newest message and a vertical list of up to five rows for older ones, both pinned to the bottom.
 * addNewMessage appends to mData and calls update, which rebinds each row from mData by index,
 * slides the list up by one item height and fades the overlay in with the newest text. The row
 * count is fixed when the view is built, from the flipperItemSize attribute capped at five.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

import net.milalio.milalio.R;

/**
 * 新消息从底部淡入，列表向上滚动，超出显示数量后移除最旧消息
 * 默认显示3条，最多显示5条
 */

public class RecordViewFlipper extends FrameLayout {

    private final int MAX_SHOW_ITEM_SIZE = 5;
    private final int mShowItemSize;
    /**
     * Overlay item that displays the last element of mData; it starts invisible and appears after
     * the first message.
     */
    private View mLastItemView;

    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private Animation mCommonAnimation;

    private LinearLayout mLinearLayout;
    /**
     * Messages in oldest-first order; row i shows element i and the overlay shows the last one.
     */
    private LinkedList<SpannableString> mData;

    public RecordViewFlipper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordViewFlipper(Context context) {
        this(context, null);
    }

    public RecordViewFlipper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordViewFlipper, defStyleAttr, 0);
        try {
            // The item count defaults to 3.
            mShowItemSize = typedArray.getInt(R.styleable.RecordViewFlipper_flipperItemSize, 3);
        } finally {
            typedArray.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        mLastItemView = createItemView();
        LayoutParams paramsA = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsA.gravity = Gravity.BOTTOM;
        addView(mLastItemView, paramsA);
        mLastItemView.setVisibility(INVISIBLE);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mLinearLayout, paramsA);

        mData = new LinkedList<>();

        // Creates min(mShowItemSize, 5) hidden rows: an attribute value of 8 still yields 5, and a
        // value of 0 or less yields none.
        for (int i = 0; i < mShowItemSize && i != MAX_SHOW_ITEM_SIZE; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.angel_item_record_view, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            view.setVisibility(GONE);
            mLinearLayout.addView(view,params);
        }
    }

    private View createItemView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.angel_item_record_view, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measureChild(mLastItemView, widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at three overlay item heights whatever the configured row count, with
        // the overlay measured using this view's own specs.
        setMeasuredDimension(widthMeasureSpec, mLastItemView.getMeasuredHeight() * 3);
    }

    public void addNewMessage(SpannableString speeches) {
        // TextUtils.isEmpty rejects both null and empty text, so nothing is stored or animated for
        // them.
        if (TextUtils.isEmpty(speeches)) {
            return;
        }
        mData.add(speeches);
        // Up to one message per list row plus the newest one in the overlay are kept. With 3,
        // a fifth message drops the oldest.
        if (mData.size() > Math.min(mShowItemSize, MAX_SHOW_ITEM_SIZE) + 1) {
            mData.pollFirst();
        }
        update();
    }

    private void update() {
        // The animations are built on the first update because the slide distance uses
        // mLastItemView's measured height; that distance is kept for every later message.
        if (mFadeInAnimation == null || mCommonAnimation == null) {

            mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);

            mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

            mCommonAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -mLastItemView.getMeasuredHeight());
            mCommonAnimation.setFillAfter(true);
            mCommonAnimation.setDuration(1000);
            System.out.println(" child height = " + mLastItemView.getMeasuredHeight() + "; " + mLastItemView.getHeight());
        }
        // With a single message only the overlay shows. From the second message on, the rows are
        // rebound and the list gets the slide-up animation, which holds its end position because
        // of setFillAfter.
        if (mData.size() > 1) {
            int childCount = mLinearLayout.getChildCount();
            Log.i("HY", "childCount: " + childCount);
            for (int i = 0; i < childCount; i++) {
                View view = mLinearLayout.getChildAt(i);
                view.clearAnimation();

                getItemView(view, i);
            }
            mLinearLayout.clearAnimation();
            mLinearLayout.setAnimation(mCommonAnimation);
        }
        TextView tvTitle = (TextView) mLastItemView.findViewById(R.id.tv_title);
        tvTitle.setText(mData.getLast());
        mLastItemView.setVisibility(View.VISIBLE);
        mLastItemView.setAnimation(mFadeInAnimation);

        mFadeInAnimation.startNow();
        mCommonAnimation.startNow();
        // The listener is attached after startNow; its callbacks fire once the animation actually
        // runs during drawing.
        mCommonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                updateItemAlpha();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("HY", "mLinearLayout.getChildCount(): " + mLinearLayout.getChildCount());
                // Removes the top row only when the list holds more rows than mShowItemSize.
                if (mLinearLayout.getChildCount() > mShowItemSize) {
                    mLinearLayout.removeViewAt(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void updateItemAlpha() {
        int childCount = mLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mLinearLayout.getChildAt(i);
            if (view != null) {
                // Alpha repeats in groups of three: rows 0, 1, 2, 3 and 4 get 0.6, 0.6, 0.8, 0.6
                // and 0.6.
                if (i % 3 == 0 || i % 3 == 1) {
                    view.setAlpha(0.6f);
                } else if (i % 3 == 2) {
                    view.setAlpha(0.8f);
                }
            }
        }
    }


    private View getItemView(View view, int setPosition) {
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        try {
            // The row at the last message index is hidden because the
            // overlay already shows that message. E.g. with 3 messages, rows 0 and 1 show and row
            // 2 is hidden.
            if (mData.size() >= 2 && setPosition == mData.size() -1) {
                view.setVisibility(GONE);
            }else{
                textView.setText(mData.get(setPosition));
                view.setVisibility(VISIBLE);
            }
        }catch (Exception e){
            // Row indexes past the end of mData make get throw, and this branch clears and hides
            // that row. With 2 messages and 3 rows, row 0 shows message 0, row 1 is hidden by the
            // rule above and row 2 lands here.
            textView.setText(null);
            view.setVisibility(GONE);
        }

        return view;
    }

}
