/*
 * Exposes RNAnimationImageView to React Native and maps the props progress, isPlaying, name,
 * duration and animationCount onto the view's setters. createViewInstance builds each view.
 * addEventEmitters then attaches an animator listener that reports only the end of an animation
 * back to JavaScript as the direct event onAnimationEnd, addressed to that view's React tag. Props
 * may be applied in any order, because the view remembers the playing state until frames are
 * loaded.
 */
package net.milalio.milalio.reactnative.uicomponents.animationImage;

import android.animation.Animator;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 帧动画的实现类
 */

public class RNAnimationImageViewManager extends SimpleViewManager<RNAnimationImageView> {

    private static final String ANIM_ON_END = "onAnimationEnd";


    @Override
    public String getName() {
        // The JavaScript side must request the native component by this exact name.
        return "RNAnimationImageView";
    }

    @Override
    protected RNAnimationImageView createViewInstance(ThemedReactContext reactContext) {
        RNAnimationImageView progressBar = new RNAnimationImageView(reactContext);
        return progressBar;
    }

    @ReactProp(name = "progress")
    public void setProgrss(RNAnimationImageView progressBar, float progress) {
        // Ignored while playing or outside the open range 0 to 1; see showOneFrame.
        progressBar.showOneFrame(progress);
    }

    @ReactProp(name = "isPlaying")
    public void setPlaying(RNAnimationImageView progressBar, boolean isPlaying) {
        progressBar.setPlaying(isPlaying);
    }

    @ReactProp(name = "name")
    public void setResName(RNAnimationImageView progressBar, String name) {
        progressBar.setResName(name);
    }

    @ReactProp(name = "duration")
    public void setDuration(RNAnimationImageView progressBar, float duration) {
        progressBar.setDuration(duration);
    }

    @ReactProp(name = "animationCount")
    public void setAnimCount(RNAnimationImageView progressBar, int count) {
        // Passed straight to the drawable's repeat count.
        progressBar.setRepeatCount(count);
    }

    @Override
    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onAnimationEnd as a direct event, so a JavaScript prop of that name receives
        // it.
        return MapBuilder.of(
                ANIM_ON_END,
                MapBuilder.of(
                        "registrationName",
                        ANIM_ON_END
                )
        );
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final RNAnimationImageView view) {
        // Start, cancel and repeat callbacks are left empty; only the end of an animation reaches
        // JavaScript.
        view.setOnAnimListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The event carries an empty payload; JavaScript only learns that the animation
                // ended.
                WritableMap event = new WritableNativeMap();
                // view.getId() is the React tag that routes the event to the matching JavaScript
                // component.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        ANIM_ON_END,
                        event
                );
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
