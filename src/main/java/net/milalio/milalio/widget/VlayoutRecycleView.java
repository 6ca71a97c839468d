/*
 * RecyclerView that sets itself up for vlayout in every constructor. It sizes itself to match its
 * parent, uses a VirtualLayoutManager and installs a DelegateAdapter built on that manager.
 * Callers reach the installed adapter through getDelegateAdapter().
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public class VlayoutRecycleView extends RecyclerView {

    private DelegateAdapter delegateAdapter;

    public DelegateAdapter getDelegateAdapter() {
        return delegateAdapter;
    }

    public VlayoutRecycleView(Context context) {
        super(context);
        initialize();
    }

    public VlayoutRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VlayoutRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * The same VirtualLayoutManager instance is given to the view and to the DelegateAdapter, so
     * the adapter's sections are laid out by this view's manager.
     */
    private void initialize() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        setAdapter(delegateAdapter);
    }
}
