// Stand-in for Skeleton (com.ethanhua.skeleton), which no registry serves.
package com.ethanhua.skeleton;

import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Puts a placeholder layout in a view's place in its parent, and puts the view back on hide(). */
public final class Skeleton {
    private Skeleton() {
    }

    public static Builder bind(View view) {
        return new Builder(view);
    }

    public static class Builder {
        private final View target;
        private int layoutRes;
        private int colorRes;
        /**
         * Defaults to false, unlike Skeleton, whose builder shimmers unless shimmer(false) is
         * called.
         */
        private boolean shimmer;

        Builder(View target) {
            this.target = target;
        }

        public Builder load(@LayoutRes int layout) {
            layoutRes = layout;
            return this;
        }

        /** The placeholder's background colour. */
        public Builder color(@ColorRes int color) {
            // Used here as the placeholder's background colour, whereas in Skeleton this colour is
            // the shimmer's highlight colour.
            colorRes = color;
            return this;
        }

        /** Whether the placeholder pulses while it is shown. */
        public Builder shimmer(boolean enable) {
            shimmer = enable;
            return this;
        }

        public SkeletonScreen show() {
            SkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class ViewSkeletonScreen implements SkeletonScreen {
        private final Builder builder;
        private View skeleton;

        ViewSkeletonScreen(Builder builder) {
            this.builder = builder;
        }

        @Override
        public void show() {
            View target = builder.target;
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent == null || skeleton != null) {
                return;
            }
            skeleton = LayoutInflater.from(target.getContext()).inflate(builder.layoutRes, parent, false);
            if (builder.colorRes != 0) {
                skeleton.setBackgroundColor(ContextCompat.getColor(target.getContext(), builder.colorRes));
            }
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(skeleton, index, target.getLayoutParams());
            if (builder.shimmer) {
                // A plain alpha pulse on the whole placeholder stands in for Skeleton's shimmer
                // layout, which sweeps a highlight across it.
                Animation pulse = new AlphaAnimation(1f, 0.4f);
                pulse.setDuration(800);
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setRepeatCount(Animation.INFINITE);
                skeleton.startAnimation(pulse);
            }
        }

        @Override
        public void hide() {
            if (skeleton == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) skeleton.getParent();
            skeleton.clearAnimation();
            if (parent != null) {
                int index = parent.indexOfChild(skeleton);
                parent.removeView(skeleton);
                parent.addView(builder.target, index, skeleton.getLayoutParams());
            }
            skeleton = null;
        }
    }
}
