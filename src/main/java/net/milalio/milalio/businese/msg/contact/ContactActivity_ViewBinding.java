/*
 * Connects ContactActivity's five annotated view fields to views found by id and sends taps on the
 * search text to toSearch through a debouncing click listener. unbind reverses this by nulling the
 * fields and removing the listener. Calling unbind a second time throws, because the target
 * reference is cleared on the first call.
 */
package net.milalio.milalio.businese.msg.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.SideBar;

public class ContactActivity_ViewBinding implements Unbinder {
    private ContactActivity target;

    private View viewToSearch;

    @UiThread
    public ContactActivity_ViewBinding(final ContactActivity target, View source) {
        this.target = target;

        View view;
        target.mSidebar = Utils.findRequiredViewAsType(source, R.id.m_sidebar, "field 'mSidebar'", SideBar.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mTvToast = Utils.findRequiredViewAsType(source, R.id.m_tv_toast, "field 'mTvToast'", TextView.class);
        // The search view is kept in a field as well as assigned to the activity, so that unbind
        // can later remove its click listener.
        view = Utils.findRequiredView(source, R.id.tv_to_search, "field 'mTvSearch' and method 'toSearch'");
        target.mTvSearch = Utils.castView(view, R.id.tv_to_search, "field 'mTvSearch'", TextView.class);
        viewToSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSearch();
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails at once instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSidebar = null;
        target.mRecyclerview = null;
        target.mTvToast = null;
        target.mTvSearch = null;
        target.mLoadingView = null;

        viewToSearch.setOnClickListener(null);
        viewToSearch = null;
    }
}
