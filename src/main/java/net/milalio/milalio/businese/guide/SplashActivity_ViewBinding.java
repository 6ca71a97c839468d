/*
 * Connects SplashActivity's two views to its fields and routes clicks on both to onViewClicked,
 * then undoes all of it in unbind. Each listener is a DebouncingOnClickListener, which ignores
 * clicks that come in quick succession.
 */
package net.milalio.milalio.businese.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View splashImageView;
    private View skipButtonView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the message names the field
        // and method that need it.
        view = Utils.findRequiredView(source, R.id.iv_splash, "field 'iv_splash' and method 'onViewClicked'");
        target.iv_splash = Utils.castView(view, R.id.iv_splash, "field 'iv_splash'", ImageView.class);
        splashImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btn_skip' and method 'onViewClicked'");
        target.btn_skip = Utils.castView(view, R.id.btn_skip, "field 'btn_skip'", Button.class);
        skipButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // unbind can run only once; a second call throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_splash = null;
        target.btn_skip = null;

        // Removing the listeners drops the views' references back to the activity.
        splashImageView.setOnClickListener(null);
        splashImageView = null;
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
    }
}
