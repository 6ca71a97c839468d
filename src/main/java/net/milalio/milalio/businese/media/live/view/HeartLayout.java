/*
 * Shows floating hearts, each a HeartView with one of nine random drawables, animated by a
 * FloatingPathAnimator rebuilt per heart from styled attributes and the measured size. Counts
 * given to onLaud are queued in LaudManager. Its background thread waits one to two seconds, takes
 * the next entry, and through postHearts posts up to 30 heart additions via MainWorker, 100 ms
 * apart. Attaching restarts polling when entries wait, and detaching stops it.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.heaven7.core.util.Logger;
import com.heaven7.core.util.MainWorker;

import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.helper.CallbackRunnable;

/**
 * 点赞视图
 */
public class HeartLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * initAnimator replaces this on every addHeart, so an animator passed to setAnimator lasts
     * only until the next heart.
     */
    private HeartAnimator animator;
    private OnHeartLayoutListener listener;

    private Bitmap likeBitmap;//点赞图标
    private int measuredHeight;
    private int measuredWidth;
    private int centerX;//动画原点的中心
    private int bitmapWidth;//图标的宽度
    private int bitmapHeight;
    private int startY;//动画开始的位置
    /**
     * Starts at the icon height and is stepped by 10 in initAnimator for each heart.
     */
    private int offsetY;//动画x,y值改变的范围

    private static int[] heartDrawables = new int[]{
            R.drawable.heart0, R.drawable.heart1,
            R.drawable.heart2, R.drawable.heart3,
            R.drawable.heart4, R.drawable.heart5,
            R.drawable.heart6, R.drawable.heart7,
            R.drawable.heart8};

    //1至10位整数的最大值
    static final int[] SIZE_TABLE = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    private AttributeSet attributeSet = null;
    private int defStyleAttr = 0;
    private Random random = new Random();
    /**
     * The poll thread calls postHearts directly, so its sleeps never block the thread calling
     * onLaud.
     */
    private final LaudManager laudManager = new LaudManager(new LaudCallback() {
        @Override
        public void onLaudCount(int count) {
            postHearts(count);
        }
    });

    /**
     * Ignores what and args; each run calls addHeart once.
     */
    private final CallbackRunnable.Callback heartTrigger = new CallbackRunnable.Callback() {
        @Override
        public void call(int what, Object... args) {
            //heart
            addHeart();
        }
    };

    public HeartLayout(Context context) {
        super(context);
        init(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributeSet = attrs;
        init(context);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attributeSet = attrs;
        this.defStyleAttr = defStyleAttr;
        init(context);
    }

    public void setOnHearLayoutListener(OnHeartLayoutListener listener) {
        this.listener = listener;//这里没有考虑覆盖性问题
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Polling restarts here only when entries are still queued; otherwise the next onLaud
        // starts it.
        if (!laudManager.laudQueue.isEmpty()) {
            laudManager.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before super so posting ends soon after detach; queued entries stay for the next
        // attach.
        laudManager.stop();
        super.onDetachedFromWindow();
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.qav_ly_periscope, this);
        // The icon is decoded only to read its size and is recycled at once, so likeBitmap holds
        // no usable pixels afterwards.
        likeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_like);

        bitmapWidth = likeBitmap.getWidth();
        bitmapHeight = likeBitmap.getHeight();
        // Example: at density 3 with a 90 px icon, 20 dp gives 60, and 60 + 45 = 105 px.
        centerX = dpToPx(getContext(), 20) + bitmapWidth / 2;

        offsetY = bitmapHeight;
        likeBitmap.recycle();
    }

    public static int dpToPx(Context context, float dip) {
        final float SCALE = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest, so 20 dp at density 2.625 gives 52.5 +
        // 0.5 = 53 px.
        return (int) (dip * SCALE + 0.5f);
    }

    private void initAnimator(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                net.milalio.milalio.thirdsdk.R.styleable.HeartLayout, defStyleAttr, 0);

        // Moves offsetY down by 10 while it lies in [0, startY] and up by 10 in [-startY, 0);
        // otherwise it is reset to startY. With startY 200 and offsetY 60, successive hearts get
        // 50, 40, 30, 20, 10, 0, then alternate between -10 and 0.
        if (offsetY <= startY && offsetY >= 0) {
            offsetY -= 10;
        } else if (offsetY >= -startY && offsetY <= 0) {
            offsetY += 10;
        } else {
            offsetY = startY;
        }
        // The config reads the typed array before it is recycled below.
        HeartAnimator.Config config = HeartAnimator.Config.fromTypedArray(typedArray,
                startY, centerX, offsetY, bitmapHeight, bitmapWidth);
        animator = new FloatingPathAnimator(config);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Based on the measured width: a width of 460 px and a 60 px icon give 230 - 30 = 200.
        startY = measuredWidth / 2 - (bitmapHeight / 2);
    }

    public HeartAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(HeartAnimator animator) {
        clearAnimation();
        this.animator = animator;
    }

    @Override
    public void clearAnimation() {
        // Removes every child, including the views inflated in init, not only hearts.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        removeAllViews();
    }

    /**
     * 收到心跳
     */
    public void addHeart() {
        HeartView heart = new HeartView(getContext());
        heart.setDrawable(heartDrawables[random.nextInt(heartDrawables.length)]);
        // Rebuilt per heart so each heart uses the stepped offsetY and the latest startY.
        initAnimator(attributeSet, defStyleAttr);
        animator.animate(heart, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img) {
            if (listener != null) {
                if (listener.canAddHeart()) {
                    addHeart();
                }
            }
        }
    }

    /**
     * 收到点赞消息
     *
     * @param laudCount 点赞量
     */
    public void onLaud(int laudCount) {
        // Zero and negative counts are dropped; start does nothing while polling already runs.
        if (laudCount > 0) {
            laudManager.addLaud(laudCount);
            laudManager.start();
        }
    }

    public interface OnHeartLayoutListener {
        boolean canAddHeart();
    }

    /**
     * 页面更新心
     */
    private void postHearts(int count) {
        // One entry yields at most 30 hearts, which is about 3 s of posting at 100 ms apart.
        if (count > 30) {
            count = 30;
        }
        for (int i = 0; i < count; i++) {
            // This runs on the poll thread, so heart creation is handed to MainWorker rather than
            // done here.
            MainWorker.post(CallbackRunnable.create(heartTrigger, 0));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the next sleep in pollLoop throws and the loop
                // ends.
                Thread.currentThread().interrupt();
                return;
            }
        }

    }

    public interface LaudCallback {
        void onLaudCount(int count);
    }

    static class LaudEntry {
        LaudEntry(int count) {
            this.count = count;
            this.time = System.currentTimeMillis();
        }

        int count;
        long time;
    }

    /**
     * Holds the laud queue and one poll thread; the layout calls addLaud, start and stop while
     * pollLoop runs on its own thread.
     */
    public class LaudManager {
        /**
         * Unbounded, so addLaud never blocks, while take in pollLoop waits until an entry arrives.
         */
        private final BlockingQueue<LaudEntry> laudQueue = new LinkedBlockingDeque<>();
        private final Random random = new Random();

        private final AtomicBoolean running = new AtomicBoolean(false);
        private final LaudCallback callback;

        private Thread pollThread;

        public LaudManager(LaudCallback callback) {
            assert callback != null;
            this.callback = callback;
        }

        public void addLaud(int count) {
            laudQueue.add(new LaudEntry(count));
        }

        public void start() {
            if (!isRunning()) {
                startPolling();
            }
        }

        public boolean isRunning() {
            return running.get();
        }

        public void startPolling() {
            // Only one poll thread runs at a time for a manager.
            if (pollThread == null) {
                // Set before the thread starts so that pollLoop does not exit at its first check.
                running.set(true);
                pollThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pollLoop();
                    }
                });
                pollThread.start();
            }
        }

        private void stop() {
            // The flag is cleared first so an interrupted sleep or take ends the loop; nulling the
            // thread lets a later start create a new one.
            running.set(false);
            if (pollThread != null) {
                pollThread.interrupt();
                pollThread = null;
            }
        }

        private void pollLoop() {
            //持续轮询
            while (running.get()) {
                try {
                    // nextInt(1000) is 0 to 999, so each take waits 1000 to 1999 ms.
                    Thread.sleep(random.nextInt(1000) + 1000);
                    final LaudEntry entry = laudQueue.take();

                    Logger.i("Live_LaudManager", "startPollLaudImpl", " get a laud: count = " + entry.count);
                    // Rechecked because stop may clear the flag after take returns, and the entry
                    // is then dropped.
                    if (running.get()) {
                        callback.onLaudCount(entry.count);
                    }
                } catch (InterruptedException e) {
                    // interrupted by stop
                    break;
                }
            }
        }

    }
}
