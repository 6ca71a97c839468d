/*
 * Vertical layout that scrolls its own content between 0 and the top view's height, so a header
 * slides away until the indicator reaches the top and the content fills the rest. The top,
 * indicator and content children are found by resource ids read from XML; onMeasure sets the
 * content height and onLayout sets the scroll range. Touch moves are intercepted according to the
 * current offset and an optional IStickyDelegate. onTouchEvent then scrolls this view, or hands
 * the step to the delegate once a limit is reached. Releasing flings or snaps through
 * smoothScrollBy and computeScroll, every position passes through the clamping scrollTo, and
 * progress goes to an OnScrollChangeListener or to the context.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import java.lang.ref.WeakReference;

import net.milalio.milalio.R;

public class StickyNavigationLayout extends LinearLayout {
    private static final boolean DEBUG = false;
    private static final String TAG = "StickyNavLayout";
    /**
     * Minimum gap in ms between smoothScrollBy calls for the later one to animate; a call sooner
     * than this jumps straight to its target.
     */
    private static final long ANIMATED_SCROLL_GAP = 250L;

    /**
     * Values passed to IStickyDelegate.shouldIntercept: HIDE when the top view is fully scrolled
     * out, SHOW otherwise.
     */
    public static final int VIEW_STATE_SHOW = 1;
    public static final int VIEW_STATE_HIDE = 2;
    /**
     * Scroll states sent to OnScrollChangeListener; adjustState makes a drag report START once,
     * then SETTING until it goes back to IDLE.
     */
    public static final int SCROLL_STATE_IDLE = 1;
    public static final int SCROLL_STATE_START = 2;
    public static final int SCROLL_STATE_SETTING = 3;

    /**
     * Child ids read from XML in the constructor, resolved in onFinishInflate and kept in the
     * instance state.
     */
    private int mTopViewId;
    private int mIndicatorId;
    private int mContentId;

    private View mTop;
    private View mIndicator;
    private View mContentView;
    /**
     * Scroll range: the top view's height plus its vertical margins, less mRetainOffset, never
     * below 0; getScrollY() stays within 0 and this value.
     */
    private int mTopViewHeight;
    // px of the top view that stay in sight when it is scrolled out
    private int mRetainOffset;

    // time of the last smooth scroll
    private long mLastScroll;
    // position on touch down
    private int mDownY;
    // position on last touch
    private int mLastY;
    /**
     * Set once a move passes the touch slop or the delegate asks to intercept; MOVE events scroll
     * only while it is set.
     */
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    // system's scroll
    private OverScroller mScroller;
    // helpers
    private int mTouchSlop;
    /**
     * Fling velocity bounds in px per second from ViewConfiguration; a release slower than the
     * minimum does not fling.
     */
    private int mMaximumVelocity, mMinimumVelocity;
    // scroll offset when event up
    private int mTotalDy;
    /**
     * FOCUS_DOWN while the finger moves up, FOCUS_UP while it moves down, 0 when idle; sent with
     * each state change.
     */
    private int mFocusDir;
    /**
     * From the stickyAutoFitScroll attribute: when set, a slow release snaps the top to fully
     * shown or fully hidden.
     */
    private boolean mAutoFitScroll;
    /**
     * 顶部视图隐藏了
     */
    private boolean mTopHide = false;
    /**
     * Guards reading the child ids from XML in the constructor and is kept in the instance state.
     */
    private boolean mCodeSet;
    /**
     * 对之下层面的View来说，此标志表明是否需要拦截事件
     */
    private boolean mNeedIntercept;
    /**
     * 以下变量都是有关滚动方向的
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * 滚动监听回调
     */
    private OnScrollChangeListener mScrollListener;

    /**
     * 是否支持顶部视图的特殊滚动方式
     */
    private boolean mEnableStickyTouch = true;
    /**
     * Optional helper that decides interception and receives drags made past the scroll limits.
     */
    private IStickyDelegate mStickyDelegate;

    /**
     * Reads slop and fling limits from ViewConfiguration, then the child ids and auto-fit flag
     * from the StickyNavigationLayout styleable; a missing id attribute gives 0.
     */
    public StickyNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StickyNavigationLayout);
        if(!mCodeSet){
            mTopViewId = typedArray.getResourceId(R.styleable.StickyNavigationLayout_stickyTopView, 0);
            mIndicatorId = typedArray.getResourceId(R.styleable.StickyNavigationLayout_stickyIndicator, 0);
            mContentId = typedArray.getResourceId(R.styleable.StickyNavigationLayout_stickyContent, 0);
        }
        mAutoFitScroll = typedArray.getBoolean(R.styleable.StickyNavigationLayout_stickyAutoFitScroll, false);
        typedArray.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child whose id is not found leaves its field null, which skips the content-height and
        // range work in onMeasure and onLayout.
        mTop = findViewById(mTopViewId);
        mIndicator = findViewById(mIndicatorId);
        mContentView = findViewById(mContentId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The delegate runs after the normal measure, so it sees measured sizes and can adjust
        // children before the content height is set below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mStickyDelegate != null) {
            /*
            外界可以做一些定制的操作
             */
            mStickyDelegate.afterOnMeasure(this, mTop, mIndicator, mContentView);
        }
        // content fills this view's height minus the indicator
        if (mEnableStickyTouch && mContentView != null && mIndicator != null) {
            // Example: 1920 px tall, a 120 px indicator and a retain offset of 100 give content
            // 1700 px, so with the top scrolled out the retained strip, indicator and content fill
            // the view. The value is written straight into the layout params, so it applies the
            // next time the content is measured.
            mContentView.getLayoutParams().height = getMeasuredHeight() - mIndicator.getMeasuredHeight() - mRetainOffset;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mEnableStickyTouch && mTop != null) {
            // retrieve the height of the top view, including its vertical margins
            mTopViewHeight = mTop.getMeasuredHeight();
            ViewGroup.LayoutParams p = mTop.getLayoutParams();
            if (p instanceof MarginLayoutParams) {
                mTopViewHeight += ((MarginLayoutParams) p).topMargin;
                mTopViewHeight += ((MarginLayoutParams) p).bottomMargin;
            }
            // Example: a 600 px top with 20 px margins above and below and a retain offset of 100
            // gives a range of 540; an offset larger than the top gives 0, so nothing scrolls.
            mTopViewHeight = Math.max(0, mTopViewHeight - mRetainOffset);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Keeps this many px at the bottom of the top view in sight when it is scrolled out, so the
     * indicator sticks below a bar laid over the top.
     */
    public void setVerticalRetainOffset(int offset) {
        // requestLayout re-runs onMeasure and onLayout so the content height and scroll range use
        // the new offset.
        mRetainOffset = offset;
        requestLayout();
    }

    public void setEnableStickyTouch(boolean b) {
        // With sticky handling off, the touch overrides fall back to LinearLayout and measurement
        // no longer sets the content height, so a relayout is requested.
        if (mEnableStickyTouch != b) {
            mEnableStickyTouch = b;
            requestLayout();
        }
    }

    public boolean isStickyTouchEnabled() {
        return mEnableStickyTouch;
    }

    public void setStickyDelegate(IStickyDelegate delegate) {
        mStickyDelegate = delegate;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sticky handling off, events reach the children as in a plain LinearLayout.
        if (!mEnableStickyTouch) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        // Rounds the float y to the nearest pixel.
        int y = (int) (ev.getY() + 0.5f);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // mLastY is not moved on MOVE here, so dy below is the distance from the DOWN
                // point until this view takes over.
                mLastY = mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = y - mLastY;
                // Past the slop, a partly scrolled top always intercepts. A downward drag with the
                // top not fully hidden is left to the child; with no delegate, a downward drag
                // with the top fully hidden is intercepted. Other cases ask the delegate if there
                // is one, and when it agrees mDragging is set so onTouchEvent scrolls from its
                // first MOVE without a second slop check.
                if (Math.abs(dy) > mTouchSlop) {
                    //上一个事件已经拦截了
                    if (mNeedIntercept) {
                        return true;
                    } else if (dy > 0 && (getScrollY() != mTopViewHeight || mStickyDelegate == null)) {
                        //外层面View向下滚动，本层面可以准备拦截，因为只有外层面View返回触底的回调时，
                        //才可以把事件交由本层面View处理
                        return getScrollY() == mTopViewHeight;
                    } else if (mStickyDelegate != null
                            && mStickyDelegate.shouldIntercept(this, dy, mTopHide ? VIEW_STATE_HIDE : VIEW_STATE_SHOW)) {
                        // the following touch events go to this.onTouchEvent()
                        mDragging = true;
                        return true;
                    }
                }
                break;
        }
        // DON'T forget this or the child cannot response click event.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableStickyTouch) {
            return super.onTouchEvent(event);
        }
        // init velocity tracker
        // NOTE: must init before recycle
        if (mVelocityTracker == null) {
            // Created for each gesture and released on UP.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        int y = (int) (event.getY() + 0.5f);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // if started to fling, stop it
                if (!mScroller.isFinished()) {
                    // A DOWN during a fling or snap stops the animation so the finger takes over
                    // at the current offset.
                    mScroller.abortAnimation();
                }
                // velocity
                mVelocityTracker.addMovement(event);
                // init offset position
                mLastY = mDownY = y;
                // Returning true for DOWN makes the rest of the gesture come to this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until dragging starts, mLastY stays at the DOWN point, so the slop is measured
                // from there; afterwards dy is the step since the previous MOVE.
                int dy = y - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    int dragDistance = dy;
                    int curY = getScrollY();
                    // Example: DOWN at 800 and now at 500 gives -300, an upward gesture.
                    mTotalDy = y - mDownY;
                    mLastY = y;
                    // check scroller's state
                    mFocusDir = (dragDistance < 0 ? FOCUS_DOWN : FOCUS_UP);
                    // adjustState turns repeated START into SETTING, so listeners get START on the
                    // first step of a drag and SETTING afterwards.
                    setScrollState(SCROLL_STATE_START);
                    // Listeners get the step as oldY and the gesture total as newY, with both x
                    // values 0.
                    onPreScrollDistanceChange(0, dragDistance, 0, mTotalDy);
                    // Drag up: once the top is fully hidden the delegate scrolls its content;
                    // otherwise this view scrolls, clamped at the range. Example: range 540,
                    // scrollY 500 and dy -60 would reach 560, so it stops at 540 and the other 20
                    // px are not passed on.
                    if (dragDistance < 0) {
                        // drag up
                        if (curY == mTopViewHeight) {
                            // hand over next level to continue this response
                            if (mStickyDelegate != null) {
                                /*
                                让外层面View调用其滚动方法，外层面View可能对该方法进行了覆盖；
                                也就是说，外层面的View不会仅是RecyclerView
                                 */
                                mStickyDelegate.scrollBy(this, dragDistance);
                            }
                        } else if (curY - dragDistance > mTopViewHeight) {
                            // to the very top
                            scrollTo(getScrollX(), mTopViewHeight);
                        } else {
                            // View.scrollBy goes through the overridden scrollTo, so clamping and
                            // the mNeedIntercept and mTopHide flags stay current.
                            scrollBy(0, -dragDistance);
                        }
                    } else {
                        // drag down
                        // roll back to init-state
                        if (curY == 0) {
                            // the very top, hand over to next level
                            if (mStickyDelegate != null) {
                                // At offset 0 the top is fully shown, so a further downward drag
                                // goes to the delegate, which can scroll its list back.
                                mStickyDelegate.scrollBy(this, dragDistance);
                            }
                        } else {
                            // scroll to the top or
                            if (curY - dragDistance < 0) {
                                // to the very top
                                scrollBy(0, -curY);
                                // Example: scrollY 30 and dy 50 would pass 0, so the view scrolls
                                // by -30 and reports 30 as the distance moved.
                                dragDistance = curY;
                            } else {
                                scrollBy(0, -dragDistance);
                            }
                        }
                    }
                    // Reports the distance after the clamp made in the drag-down branch.
                    onAfterScrollDistanceChange(0, dragDistance, 0, mTotalDy);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the gesture and any running animation without snapping.
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                setScrollState(SCROLL_STATE_IDLE);
                mFocusDir = 0;
                break;
            case MotionEvent.ACTION_UP:
                // deltaY is measured from the last handled MOVE, or from DOWN if no drag started,
                // so a fling needs that final step to exceed the slop.
                final int deltaY = y - mLastY;
                if (Math.abs(deltaY) > mTouchSlop) {
                    // Velocity in px per second, capped at the maximum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int yVelocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > mMinimumVelocity) {
                        // A fast release goes to the end matching the whole gesture: hidden when
                        // the finger went up overall, shown otherwise.
                        int pos = (mTotalDy < 0) ? mTopViewHeight : 0;
                        smoothScrollTo(0, pos);
                    }
                } else if (mAutoFitScroll && mDragging) {
                    // Snap example with range 540, half 270: finger up 300 px (mTotalDy -300)
                    // hides the top, up 200 px returns it to 0. Moving down more than half shows
                    // the top fully, less than half hides it again.
                    if (mTotalDy < 0) {
                        // if top view half showed, scroll to it, else scroll to top,
                        if (Math.abs(mTotalDy) > mTopViewHeight / 2) {
                            // scroll up
                            smoothScrollTo(0, mTopViewHeight);
                        } else {
                            // scroll down
                            smoothScrollTo(0, 0);
                        }
                    } else {
                        // if top view half showed, scroll to it, else scroll to top,
                        if (Math.abs(mTotalDy) > mTopViewHeight / 2) {
                            smoothScrollTo(0, 0);
                        } else {
                            smoothScrollTo(0, mTopViewHeight);
                        }
                    }
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mDragging = false;
                // The state returns to IDLE at once, even while a snap or fling animation is still
                // running.
                setScrollState(SCROLL_STATE_IDLE);
                mFocusDir = 0;
                break;
        }
        // DON'T forget this or the child cannot response click event.
        return super.onTouchEvent(event);
    }


    /**
     * Like {@link View#scrollTo}, but scroll smoothly instead of immediately.
     *
     * @param x the position where to scroll on the X axis
     * @param y the position where to scroll on the Y axis
     */
    public final void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    /**
     * Like {@link View#scrollBy}, but scroll smoothly instead of immediately.
     *
     * @param dx the number of pixels to scroll by on the X axis
     * @param dy the number of pixels to scroll by on the Y axis
     */
    public final void smoothScrollBy(int dx, int dy) {
        // No child means nothing to scroll, so the request is ignored.
        if (getChildCount() == 0) {
            // Nothing to do.
            return;
        }
        // Example: a call 100 ms after the previous one stops any running animation and scrolls at
        // once, while one 300 ms later starts a new OverScroller run.
        long duration = AnimationUtils.currentAnimationTimeMillis() - mLastScroll;
        if (duration > ANIMATED_SCROLL_GAP) {
            mScroller.startScroll(getScrollX(), getScrollY(), dx, dy);
            // The animation is advanced frame by frame in computeScroll.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            scrollBy(dx, dy);
        }
        // Recorded in both branches, so a burst of calls keeps jumping until there is a pause
        // longer than the gap.
        mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Direction of the drag in progress: FOCUS_UP, FOCUS_DOWN, or 0 when idle.
     */
    public int getFocusDirection() {
        return mFocusDir;
    }

    /**
     * Goes to the set listener, or to the context when no listener is set and the context
     * implements OnScrollChangeListener.
     */
    private void onPreScrollDistanceChange(int oldX, int oldY, int newX, int newY) {
        if (mScrollListener != null) {
            mScrollListener.onPreScrollDistanceChange(this, oldX, oldY, newX, newY);
        } else if (getContext() instanceof OnScrollChangeListener) {
            ((OnScrollChangeListener) getContext()).onPreScrollDistanceChange(this, oldX, oldY, newX, newY);
        }
    }

    /**
     * Same dispatch as onPreScrollDistanceChange, made after the scroll has been applied.
     */
    private void onAfterScrollDistanceChange(int oldX, int oldY, int newX, int newY) {
        if (mScrollListener != null) {
            mScrollListener.onAfterScrollDistanceChange(this, oldX, oldY, newX, newY);
        } else if (getContext() instanceof OnScrollChangeListener) {
            ((OnScrollChangeListener) getContext()).onAfterScrollDistanceChange(this, oldX, oldY, newX, newY);
        }
    }

    /**
     * Normalises the requested state and notifies only on a change, so the many START calls of a
     * drag give one START and one SETTING notification.
     */
    private void setScrollState(int newState) {
        newState = adjustState(newState);
        if (mScrollState != newState) {
            mScrollState = newState;
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChange(this, newState, mFocusDir);
            } else if (getContext() instanceof OnScrollChangeListener) {
                ((OnScrollChangeListener) getContext()).onScrollStateChange(this, newState, mFocusDir);
            }
        }
    }

    /**
     * Readable name of a scroll state; unknown values read as IDLE.
     */
    private static String getStateString(int state) {
        String stateString;
        switch (state) {
            case SCROLL_STATE_SETTING:
                stateString = "SCROLL_STATE_SETTING";
                break;
            case SCROLL_STATE_START:
                stateString = "SCROLL_STATE_START";
                break;
            case SCROLL_STATE_IDLE:
            default:
                stateString = "SCROLL_STATE_IDLE";
                break;
        }
        return stateString;
    }

    /**
     * START is kept only when coming from IDLE; from START or SETTING it becomes SETTING. SETTING
     * and IDLE pass through unchanged.
     */
    private int adjustState(int state) {
        int vState;
        switch (state) {
            case SCROLL_STATE_SETTING:
                vState = SCROLL_STATE_SETTING;
                break;
            case SCROLL_STATE_START:
                if (mScrollState == SCROLL_STATE_START) {
                    vState = SCROLL_STATE_SETTING;
                } else if (mScrollState != SCROLL_STATE_IDLE) {
                    vState = SCROLL_STATE_SETTING;
                } else {
                    vState = state;
                }
                break;
            case SCROLL_STATE_IDLE:
            default:
                vState = state;
                break;
        }
        return vState;
    }

    /**
     * Flings the vertical offset within 0 and the range; computeScroll steps the scroller.
     */
    public void fling(int velocityY) {
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        ViewCompat.postInvalidateOnAnimation(this);
    }


    /*
    拦截filling
     */
    @Override
    public void scrollTo(int x, int y) {
        // protect
        if (y < 0) {
            y = 0;
        }

        // Every scroll path ends here, so the offset stays within range: with a range of 540, a
        // request for -10 becomes 0 and one for 600 becomes 540.
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        //y不为初试值也不为最大值时，界面上出现有的上滑或下滑过程中；这时候本层面View处于拦截事件的角色
        mNeedIntercept = y != 0 && y != mTopViewHeight;
        super.scrollTo(x, y);
        // Read back after the super call so it reflects the applied offset; true only when the top
        // is fully scrolled out.
        mTopHide = getScrollY() == mTopViewHeight;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the invalidate
        // loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores the interception flags, last smooth-scroll time, sticky switch and child ids; the
        // scroll offset is not among them.
        SaveState saveState = new SaveState(super.onSaveInstanceState());
        saveState.mNeedIntercept = mNeedIntercept;
        saveState.mTopHide = mTopHide;
        saveState.mLastScroll = mLastScroll;
        saveState.mEnableStickyTouch = mEnableStickyTouch;
        saveState.mCodeSet = mCodeSet;
        saveState.mTopViewId = mTopViewId;
        saveState.mIndicatorId = mIndicatorId;
        saveState.mContentId = mContentId;
        return saveState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // An exception from the superclass restore is printed and ignored, so the fields below
            // are still restored.
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (state != null) {
            // The state is cast to SaveState, the type onSaveInstanceState produces.
            SaveState saveState = ((SaveState) state);
            mNeedIntercept = saveState.mNeedIntercept;
            mTopHide = saveState.mTopHide;
            mEnableStickyTouch = saveState.mEnableStickyTouch;
            mLastScroll = saveState.mLastScroll;
            mCodeSet = saveState.mCodeSet;
            mTopViewId = saveState.mTopViewId;
            mIndicatorId = saveState.mIndicatorId;
            mContentId = saveState.mContentId;
        }
    }

    public interface OnScrollChangeListener {
        void onPreScrollDistanceChange(StickyNavigationLayout layout, int oldX, int oldY, int newX, int newY);

        void onAfterScrollDistanceChange(StickyNavigationLayout layout, int oldX, int oldY, int newX, int newY);

        void onScrollStateChange(StickyNavigationLayout layout, int state, int focusDirection);
    }

    public interface IStickyDelegate {
        boolean shouldIntercept(StickyNavigationLayout layout, int moveDistance, int viewState);

        void scrollBy(StickyNavigationLayout layout, int moveDistance);

        /**
         * Called just after <code>StickyNavigationLayout</code> calls
         * <code>onMeasure(int, int)</code>.
         *
         * @param root                 <code>StickyNavigationLayout</code>.
         * @param topView              Top view.
         * @param indicatorView        Indicator view.
         * @param backgroundFragmentView Content view.
         */
        void afterOnMeasure(StickyNavigationLayout root, View topView, View indicatorView, View backgroundFragmentView);
    }

    /**
     * Delegate for a RecyclerView: it intercepts while the top is visible, and when the top is
     * hidden only for a downward drag with the first child's top at 0; drags past the limits
     * scroll the list.
     */
    public static class RecyclerViewStickyDelegate implements IStickyDelegate {
        /**
         * Held weakly so the delegate does not keep the list alive; once it is cleared every call
         * does nothing and shouldIntercept returns false.
         */
        private final WeakReference<RecyclerView> mWeakRecyclerView;

        public RecyclerViewStickyDelegate(RecyclerView recyclerView) {
            mWeakRecyclerView = new WeakReference<RecyclerView>(recyclerView);
        }

        public boolean shouldIntercept(StickyNavigationLayout layout, int moveDistance, int viewState) {
            RecyclerView recyclerView = mWeakRecyclerView.get();
            boolean intercept = false;
            int firstPos;
            if (recyclerView != null) {
                firstPos = findFirstVisibleItemPosition(recyclerView);
                // The first visible position is used as a child index; a null child means no
                // intercept while the top is hidden.
                View firstView = recyclerView.getChildAt(firstPos);
                boolean hidden = viewState == VIEW_STATE_HIDE;
                // Example: top hidden, downward drag of 40 and that child's top at 0 intercepts,
                // so the top can slide back; with the child partly scrolled off, the list keeps
                // the drag.
                intercept = !hidden || (firstView != null && firstView.getTop() == 0 && moveDistance > 0);
            }
            return intercept;
        }

        public void scrollBy(StickyNavigationLayout layout, int moveDistance) {
            RecyclerView recyclerView = mWeakRecyclerView.get();
            if (recyclerView != null) {
                // moveDistance is finger travel, so it is negated: a finger moving up by 50
                // scrolls the list forward by 50 px.
                recyclerView.scrollBy(0, -moveDistance);
            }
        }

        /**
         * No customisation after measure.
         */
        public void afterOnMeasure(StickyNavigationLayout root, View topView, View indicatorView, View backgroundFragmentView) {
        }

        /**
         * 目前只适用于 StaggeredGridLayoutManager, GridLayoutManager, and LinearLayoutManager
         */
        public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
            // Stays -1 when the layout manager is none of the listed types or reports no
            // positions.
            int firstPos = -1;
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so the next branch would also match
            // it; both call the same method.
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) lm;
                firstPos = layoutManager.findFirstVisibleItemPosition();
            } else if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                firstPos = layoutManager.findFirstVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lm;
                int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                // smallest first visible position over all spans
                for (int value : positions) {
                    // Example: spans reporting 3, 0 and 2 give 0.
                    if (firstPos == -1 || value < firstPos) {
                        firstPos = value;
                    }
                }
            }
            return firstPos;
        }
    }

    /**
     * Parcel layout is three booleans, the long, one boolean, then three ints; the Parcel
     * constructor must read them in exactly this order.
     */
    protected static class SaveState extends BaseSavedState {
        boolean mNeedIntercept;
        boolean mTopHide;
        long mLastScroll;
        boolean mEnableStickyTouch;
        boolean mCodeSet;
        int mTopViewId;
        int mIndicatorId;
        int mContentId;

        public SaveState(Parcelable superState) {
            super(superState);
        }

        public SaveState(Parcel in) {
            super(in);
            // Booleans travel as single bytes, 1 for true.
            mNeedIntercept = in.readByte() == 1;
            mTopHide = in.readByte() == 1;
            mEnableStickyTouch = in.readByte() == 1;
            mLastScroll = in.readLong();
            mCodeSet = in.readByte() == 1;
            mTopViewId = in.readInt();
            mIndicatorId = in.readInt();
            mContentId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (mNeedIntercept ? 1 : 0));
            out.writeByte((byte) (mTopHide ? 1 : 0));
            out.writeByte((byte) (mEnableStickyTouch ? 1 : 0));
            out.writeLong(mLastScroll);
            out.writeByte((byte) (mCodeSet ? 1 : 0));
            out.writeInt(mTopViewId);
            out.writeInt(mIndicatorId);
            out.writeInt(mContentId);
        }

        /**
         * Lets Parcelable rebuild SaveState from a parcel.
         */
        public static final Creator<SaveState> CREATOR = new Creator<SaveState>() {
            public SaveState createFromParcel(Parcel in) {
                return new SaveState(in);
            }

            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
    }
}
