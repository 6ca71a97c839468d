/*
 * An abstract activity base that sets the layout from getLayoutId(), binds views with ButterKnife,
 * creates a Toaster, and then calls initView.
 */
package net.milalio.milalio.common;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

import butterknife.ButterKnife;

import com.heaven7.core.util.Toaster;

/**
 * the toast support activity
 */
public abstract class ToastActivity extends BaseAppActivity {

    private Toaster toaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        // Binding happens after setContentView so the views exist, and before initView so
        // subclasses see the bound fields.
        ButterKnife.bind(this);

        toaster = new Toaster(this);

        initView(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    @LayoutRes
    protected abstract int getLayoutId();
}
