/*
 * Frame-by-frame animation view whose frames are chosen by name. setResName uses the map's frame
 * count to build either mipmap resource ids or PNG file paths, hands them to a FrameAnimDrawable,
 * and starts it if playback was already requested. setPlaying, showOneFrame, duration, repeat
 * count and listener all act on that one drawable, created in the constructor. mIsPlaying is the
 * shared flag that lets the playing and name props arrive in either order and still start
 * playback.
 */
package net.milalio.milalio.reactnative.uicomponents.animationImage;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.io.File;
import java.text.DecimalFormat;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.StorageUtils;
import net.milalio.milalio.view.FrameAnimDrawable;

/**
 * 帧动画View
 */

public class RNAnimationImageView extends AppCompatImageView {
    private static String TAG = "RNAnimationImageView";

    /**
     * Filled by setResName: RES_IDS for "loading_", RES_PATHS for every other name.
     */
    private int[] RES_IDS = null;
    private String[] RES_PATHS = null;

    private FrameAnimDrawable mProgressDrawable;
    private boolean mIsPlaying = false;

    public RNAnimationImageView(Context context) {
        this(context, null);
    }

    public RNAnimationImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RNAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mProgressDrawable = new FrameAnimDrawable();
    }

    private void initDrawableRes(int[] RES_IDS) {
        mProgressDrawable.initById(23, RES_IDS, this.getResources());
        this.setImageDrawable(mProgressDrawable);
        // Loading frames starts playback only when isPlaying is set.
        if (mIsPlaying) {
            mProgressDrawable.start();
        }
    }

    private void initFileRes(String[] RES_PATHS) {
        mProgressDrawable.initByPath(23, RES_PATHS, this.getResources());
        this.setImageDrawable(mProgressDrawable);
        if (mIsPlaying) {
            mProgressDrawable.start();
        }
    }

    public void setPlaying(boolean isPlaying) {
        // The flag is stored before the null check so a later setResName can still start playback.
        this.mIsPlaying = isPlaying;
        if (null == mProgressDrawable) {
            return;
        }

        if (isPlaying) {
            mProgressDrawable.start();
        } else {
            mProgressDrawable.stop();
        }
    }

    public void showOneFrame(float progress) {
        if (mIsPlaying) {
            return;
        }
        if (null == mProgressDrawable) {
            return;
        }
        // Values at or beyond 0 and 1 are ignored. For example, with 45 frames and progress 0.5,
        // frame round(44 * 0.5) = 22 is shown.
        if (progress <= 0 || progress >= 1) {
            return;
        }
        mProgressDrawable.stop();
        mProgressDrawable.invalidate(Math.round((mProgressDrawable.getFrameCount() - 1) * progress));
    }

    public void setResName(String animationName) {
        if (!RNAnimationImageMap.ANIM_ASSETS.containsKey(animationName)) {
            LogUtils.i(TAG, "property [name] not found!!!");
            return;
        }
        Integer imgCount = RNAnimationImageMap.ANIM_ASSETS.get(animationName);
        ApplicationInfo app = MilalioApp.getApplication().getApplicationInfo();
        Resources r = MilalioApp.getApplication().getResources();

        // Pads mipmap frame numbers to five digits, so frame 7 of "loading_" is looked up as
        // loading_00007.
        DecimalFormat decF = new DecimalFormat("00000");
        // 加载图片
        if (animationName.equals("loading_")) {
            //Instantiate an array
            RES_IDS = new int[imgCount];
            int i = 0;
            for (int num = 0; num < imgCount; num++) {
                int id = r.getIdentifier(animationName + decF.format(num), "mipmap", app.packageName);
                // Missing identifiers are skipped, so i counts only the frames found; they are
                // packed to the front and later slots keep 0.
                if (id != 0) {
                    RES_IDS[i] = id;
                    i++;
                }
            }
            initDrawableRes(RES_IDS);

        } else {
            RES_PATHS = new String[imgCount];
            File animDir = new File(StorageUtils.getAnimDir(), animationName);
            // Without the directory, the method returns before touching the drawable, so the
            // previous frames stay in place.
            if (!animDir.exists() || !animDir.isDirectory()) {
                return;
            }

            for (int i = 0; i < imgCount; i++) {
                // File names use the unpadded index, e.g. vs0_1_/vs0_1_0.png through vs0_1_89.png.
                // The files themselves are not checked for existence here.
                String animPath = animDir.getAbsolutePath() + File.separator + animationName + i + ".png";
                RES_PATHS[i] = animPath;
            }
            initFileRes(RES_PATHS);
        }
    }

    public void setDuration(float d) {
        if (null == mProgressDrawable) {
            return;
        }
        mProgressDrawable.setDuration(d);
    }

    /**
     * 设置动画重复播放次数
     *
     * @param count
     */
    public void setRepeatCount(int count) {
        if (null == mProgressDrawable) {
            return;
        }
        mProgressDrawable.setRepeatCount(count);
    }

    /**
     * Replaces the listener on the drawable; the view manager uses it to forward animation end to
     * JavaScript.
     */
    public void setOnAnimListener(Animator.AnimatorListener onAnimListener) {
        if (null == mProgressDrawable) {
            return;
        }
        mProgressDrawable.setAnimListener(onAnimListener);
    }
}
