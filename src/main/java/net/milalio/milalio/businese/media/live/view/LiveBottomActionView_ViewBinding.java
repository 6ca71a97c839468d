/*
 * Connects LiveBottomActionView to its inflated layout. It looks up each view by id and casts it
 * into the target's fields. The camera, voice, more and share buttons get debouncing click
 * listeners that all forward to target.onClick. The clickable views are kept in fields so unbind
 * can detach their listeners, and unbind nulls the target fields and listeners, throwing if called
 * a second time.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.WrapContentHeightViewPager;

public class LiveBottomActionView_ViewBinding implements Unbinder {

    private LiveBottomActionView target;
    /**
     * These four references exist only so unbind can clear the click listeners.
     */
    private View cameraView;
    private View voiceView;
    private View moreView;
    private View shareView;

    /**
     * Must run after the layout has been inflated into source; a missing id or a wrong view type
     * fails with the quoted description naming the field.
     */
    @UiThread
    public LiveBottomActionView_ViewBinding(final LiveBottomActionView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.m_iv_camera, "field 'mIvCamera' and method 'onClick'");
        target.mIvCamera = Utils.castView(view, R.id.m_iv_camera, "field 'mIvCamera'", CheckBox.class);
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_iv_voice, "field 'mIvVoice' and method 'onClick'");
        target.mIvVoice = Utils.castView(view, R.id.m_iv_voice, "field 'mIvVoice'", CheckBox.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.m_vp_content, "field 'mVpContent'", WrapContentHeightViewPager.class);
        target.mLlPoints = Utils.findRequiredViewAsType(source, R.id.m_ll_points, "field 'mLlPoints'", LinearLayout.class);
        target.mFlTop = Utils.findRequiredViewAsType(source, R.id.m_fl_top, "field 'mFlTop'", FrameLayout.class);
        target.mLlMain = Utils.findRequiredViewAsType(source, R.id.m_ll_main, "field 'mLlMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.m_iv_more, "field 'mIvMore' and method 'onClick'");
        target.mIvMore = Utils.castView(view, R.id.m_iv_more, "field 'mIvMore'", CheckBox.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.m_iv_empty, "field 'mIvEmpty'", CheckBox.class);

        // Share has no field on the target, only the click route, so it is looked up without a
        // cast.
        view = Utils.findRequiredView(source, R.id.m_iv_share, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveBottomActionView target = this.target;
        // The target reference marks the bound state: once it is null, a second unbind throws
        // instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvCamera = null;
        target.mIvVoice = null;
        target.mVpContent = null;
        target.mLlPoints = null;
        target.mFlTop = null;
        target.mLlMain = null;
        target.mIvMore = null;
        target.mIvEmpty = null;

        // Removing the listeners stops these views from calling back into the target.
        cameraView.setOnClickListener(null);
        cameraView = null;

        voiceView.setOnClickListener(null);
        voiceView = null;

        moreView.setOnClickListener(null);
        moreView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
