/*
 * Shows a seek overlay that turns horizontal scrolls into a media position. A caller sets the
 * range with setSeekRange, feeds scroll distances to seekByScroll, and reads the result with
 * consumeSeekPosition, which also resets all seek state. Each applied scroll step converts the
 * accumulated distance to milliseconds, picks the forward or rewind icon by comparing with the
 * start position, clamps to the duration and refreshes both time labels. The handler shows the
 * overlay and notifies the listener, and a delayed message hides it one second after the last
 * applied step.
 */
package net.milalio.milalio.widget.mediaview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.mediaview.util.MediaTimeFormatter;

/**
 * 视频左右滑动进度调整UI
 *
 */
public class MediaPlayerSeekView extends RelativeLayout {

    /**
     * seekByScroll compares seekState with these so the two icons are only toggled when the
     * direction actually changes.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SPEED_UP = 1;
    private static final int STATE_SPEED_DOWN = 2;

    /**
     * The hide message is removed and posted again on every applied scroll step, so it only fires
     * one second after the last one.
     */
    private static final int MSG_HIDE_AFTER_SEEK = 1;
    private static final int MSG_SHOW_AFTER_SEEK = 0;

    private static final int DURATION_HIDE_AFTER_SEEK = 1000;// msec

    // 滑动整个宽度对应调整2分钟
    private static final int MAX_SEEK_DURATION = 120000;

    private Context context;
    private volatile int seekState = STATE_NONE;

    private ImageView speedIcon;
    private ImageView rewindIcon;
    private TextView totalTimeView;
    private TextView currentPositionView;



    /**
     * Minimum accumulated scroll distance, in pixels, before any seek is applied; taken from the
     * system's scaled touch slop in initView.
     */
    private float touchSlop;
    /**
     * All three hold -1 until setSeekRange and again after consumeSeekPosition; seekByScroll
     * should only run in between, since it adds onto seekPosition and clamps against duration.
     */
    private long startPosition = -1;
    private long duration = -1;
    private long seekPosition = -1;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this view,
     * so both messages run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_AFTER_SEEK: {
                    clearAnimation();
                    // An arg1 of 100 hides at once; any other value starts the fade, whose end
                    // listener then sets GONE.
                    if (msg.arg1 == 100) {
                        // 立即隐藏
                        setVisibility(GONE);
                    } else {
                        // 执行隐藏动画
                        startAnimation(hideAnimation);
                    }
                    break;
                }
                case MSG_SHOW_AFTER_SEEK: {
                    // The listener is told before the view becomes visible, and it is called for
                    // every show message, even while the overlay is already showing.
                    if (gestureListener != null) {
                        gestureListener.onShow();
                    }
                    setVisibility(VISIBLE);
                    break;
                }
            }
        }
    };

    /**
     * Scroll distance not yet turned into a seek; it grows across calls until it reaches touchSlop
     * and is then zeroed.
     */
    private float accumulatedDistance = 0F;
    private Animation hideAnimation;
    private GestureChangeListener gestureListener;

    public MediaPlayerSeekView(Context context) {
        super(context);
        initView(context);
    }

    public MediaPlayerSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaPlayerSeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only when this view comes from an XML layout. initView also does them,
        // so a view built in code has them too.
        speedIcon = findViewById(R.id.image_seek_speed);
        rewindIcon = findViewById(R.id.image_seek_rewind);
        totalTimeView = findViewById(R.id.tv_seek_video_totel);
        currentPositionView = findViewById(R.id.tv_seek_current_position);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflates the seek layout with this view as parent and looks up the children right away,
        // so the fields are set however the view is built.
        LayoutInflater.from(this.context).inflate(R.layout.blue_media_player_seek_view, this);
        speedIcon = findViewById(R.id.image_seek_speed);
        rewindIcon = findViewById(R.id.image_seek_rewind);
        totalTimeView = findViewById(R.id.tv_seek_video_totel);
        currentPositionView = findViewById(R.id.tv_seek_current_position);
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();

        // A 300 ms fade from full to half opacity; the end listener sets GONE so the view does not
        // stay half-transparent.
        hideAnimation = new AlphaAnimation(1F, 0.5F);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(300L);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 通过滑动手势来调整时间
     *
     * @param distanceX
     */
    public void seekByScroll(float distanceX, float width) {
        // Signed distances add up, so small moves in opposite directions cancel. Once the total
        // reaches touchSlop, the whole total is scaled by width: 540 px on a 1080 px width adds
        // 540 / 1080 × 120000 = 60000 ms to seekPosition, truncated to int.
        accumulatedDistance += distanceX;
        //判断滑动距离是否超过TouchSlop的触发距离
        if (Math.abs(accumulatedDistance) >= touchSlop) {
            //调整量值只和滑动距离有关
            seekPosition = (int) (accumulatedDistance / width * MAX_SEEK_DURATION + seekPosition);
            //调整后比原来大，为快进状态；反之为快退状态
            if (seekPosition > startPosition) {
                // Direction is judged against startPosition, not the previous step, and before
                // clamping: with start 30000 and seekPosition 25000 the rewind icon shows even if
                // the last step moved forward.
                if (seekState != STATE_SPEED_UP) {
                    seekState = STATE_SPEED_UP;
                    if (rewindIcon.getVisibility() == VISIBLE) {
                        rewindIcon.setVisibility(INVISIBLE);
                    }
                    if (speedIcon.getVisibility() != VISIBLE) {
                        speedIcon.setVisibility(VISIBLE);
                    }
                }
            } else {
                if (seekState != STATE_SPEED_DOWN) {
                    seekState = STATE_SPEED_DOWN;
                    if (speedIcon.getVisibility() == VISIBLE) {
                        speedIcon.setVisibility(INVISIBLE);
                    }
                    if (rewindIcon.getVisibility() != VISIBLE) {
                        rewindIcon.setVisibility(VISIBLE);
                    }
                }
            }

            // update ui
            totalTimeView.setText("/" + MediaTimeFormatter.formatTime(duration));
            //设置快进快退的界限
            if (seekPosition < 0) {
                seekPosition = 0;
            } else {
                // Above zero the position is capped two seconds before the end: duration 10000
                // gives d = 8000, so 9000 becomes 8000; a duration of 2000 or less, including the
                // unset -1, forces 0.
                long d = duration - 2000;
                if (d <= 0) {
                    seekPosition = 0;
                } else if (seekPosition >= d) {
                    seekPosition = d;
                }
            }
            // The label shows the clamped value, which is also what consumeSeekPosition returns.
            currentPositionView.setText(MediaTimeFormatter.formatTime(seekPosition));

            // 设置1s后自动隐藏
            accumulatedDistance = 0F;
            // With the accumulation zeroed, the next step needs another full touchSlop of
            // movement; scheduleHide shows the overlay and restarts the one-second timer.
            scheduleHide();
        }
    }


    /**
     * 设置seek的边界
     *
     * @param startPos
     * @param duration
     */
    public void setSeekRange(long startPos, long duration) {
        // Invalid input is ignored and leaves any earlier range and position in place; a valid
        // call such as (30000, 600000) starts seeking from 30000 with no direction chosen.
        if (startPos < 0 || duration < 0 || startPos > duration) {
            return;
        }
        this.startPosition = startPos;
        this.duration = duration;
        this.seekPosition = startPosition;
        this.seekState = STATE_NONE;
    }


    /**
     * 获取并重置重置seek信息，供外部使用
     *
     * @return seek position
     */
    public long consumeSeekPosition() {
        // Returns startPos if no step was applied since setSeekRange, and -1 if no range is set;
        // afterwards the next gesture must call setSeekRange again.
        long pos = seekPosition;
        accumulatedDistance = 0F;
        startPosition = -1;
        duration = -1;
        seekPosition = -1;
        seekState = STATE_NONE;
        return pos;
    }

    /**
     * 自动显示 隐藏
     */
    private void scheduleHide() {
        showAndHideDelayed(DURATION_HIDE_AFTER_SEEK);
    }

    /**
     * 显示seek之后的UI，并在延迟后隐藏UI
     *
     * @param delay 延迟时间
     */
    private void showAndHideDelayed(int delay) {
        // The show message is queued rather than run inline, and pending hides are removed first,
        // so repeated calls extend the timer instead of stacking hides.
        handler.sendEmptyMessage(MSG_SHOW_AFTER_SEEK);
        handler.removeMessages(MSG_HIDE_AFTER_SEEK);
        if (delay > 0) {
            // 延迟隐藏UI
            Message message = handler.obtainMessage(MSG_HIDE_AFTER_SEEK);
            // 可以用这个个当做一个flag
            message.arg1 = 100;
            // arg1 set to 100 selects the immediate GONE branch in handleMessage rather than the
            // fade.
            handler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Only one listener is held; a new call replaces the old one and null stops the onShow calls.
     */
    public void setOnGuestureChangeListener(GestureChangeListener listener) {
        this.gestureListener = listener;
    }

    /**
     * 手势触发SeekBar出现的回调
     */
    public interface GestureChangeListener {
        void onShow();
    }
}
