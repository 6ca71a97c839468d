/*
 * Connects the add-live dialog's fields to views in its inflated layout and routes taps on five of
 * those views to the fragment's onClick. ButterKnife.bind in onCreateView finds this class by its
 * _ViewBinding name and runs the constructor, and unbind reverses every assignment. Views that
 * carry click handlers are kept in fields so their listeners can be removed later; plain fields
 * such as the title and the tips need no such record.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class LiveAddDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private LiveAddDialogFragment target;

    /**
     * These five views are kept only so unbind can detach their click listeners.
     */
    private View viewIvLivePic;
    private View viewTvLable;
    private View viewTvLiveNow;
    private View viewTvLiveForeshow;
    private View viewIvClose;

    @UiThread
    public LiveAddDialogFragment_ViewBinding(final LiveAddDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with the given description, if the layout lacks the id;
        // castView checks that the view has the expected type.
        view = Utils.findRequiredView(source, R.id.iv_live_pic, "field 'ivLivePic' and method 'onClick'");
        target.ivLivePic = Utils.castView(view, R.id.iv_live_pic, "field 'ivLivePic'", ImageView.class);
        viewIvLivePic = view;
        // The debouncing listener drops taps that come in quick succession after one is handled,
        // so a double tap does not start an action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etLiveTitle = Utils.findRequiredViewAsType(source, R.id.et_live_title, "field 'etLiveTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_lable, "field 'tvLable' and method 'onClick'");
        target.tvLable = Utils.castView(view, R.id.tv_lable, "field 'tvLable'", TextView.class);
        viewTvLable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.mRgShare = Utils.findRequiredViewAsType(source, R.id.m_rg_share, "field 'mRgShare'", LinearLayout.class);
        // tv_live_now has no field in the fragment, so only its click view is recorded.
        view = Utils.findRequiredView(source, R.id.tv_live_now, "method 'onClick'");
        viewTvLiveNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_live_foreshow, "method 'onClick'");
        viewTvLiveForeshow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveAddDialogFragment target = this.target;
        // A second unbind throws here instead of failing on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLivePic = null;
        target.etLiveTitle = null;
        target.tvLable = null;
        target.tvTips = null;
        target.mRgShare = null;

        // Detaching the listeners stops the views from holding the fragment through the anonymous
        // listeners.
        viewIvLivePic.setOnClickListener(null);
        viewIvLivePic = null;
        viewTvLable.setOnClickListener(null);
        viewTvLable = null;
        viewTvLiveNow.setOnClickListener(null);
        viewTvLiveNow = null;
        viewTvLiveForeshow.setOnClickListener(null);
        viewTvLiveForeshow = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
