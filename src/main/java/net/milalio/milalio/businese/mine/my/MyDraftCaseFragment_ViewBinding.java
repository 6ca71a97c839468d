/*
 * Binds the draft fragment's views and routes taps on the delete text to its onClick; unbind
 * clears the three view fields and detaches that listener.
 */
package net.milalio.milalio.businese.mine.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class MyDraftCaseFragment_ViewBinding implements Unbinder {
    private MyDraftCaseFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View deleteView;

    @UiThread
    public MyDraftCaseFragment_ViewBinding(final MyDraftCaseFragment target, View source) {
        this.target = target;

        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", PullRefreshRecyclerView2.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView = view;
        // ButterKnife's debouncing listener drops further taps until its re-enable step runs on
        // the main thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDraftCaseFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshView = null;
        target.tvDelete = null;
        target.rl_content = null;

        // Removes the listener so the view no longer calls into the fragment.
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
