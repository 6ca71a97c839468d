/*
 * ButterKnife binding for AddJobActivity: it fills the name, start-time and end-time row fields
 * from the layout and sends taps on both time rows to the same selectYear method, which tells them
 * apart by view id. unbind clears the fields and both listeners, and may be called only once.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.RowItemView;

public class AddJobActivity_ViewBinding implements Unbinder {
    private AddJobActivity target;

    /**
     * The two time rows are stored separately so unbind can detach each listener.
     */
    private View startTimeView;
    private View endTimeView;

    @UiThread
    public AddJobActivity_ViewBinding(final AddJobActivity target, View source) {
        this.target = target;

        View view;
        target.cvAddJobName = Utils.findRequiredViewAsType(source, R.id.cv_add_job_name, "field 'cvAddJobName'", RowItemView.class);
        view = Utils.findRequiredView(source, R.id.cv_add_job_start_time, "field 'cvAddJobStartTime' and method 'selectYear'");
        target.cvAddJobStartTime = Utils.castView(view, R.id.cv_add_job_start_time, "field 'cvAddJobStartTime'", RowItemView.class);
        startTimeView = view;
        // Debounced so a quick double tap opens only one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectYear(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_add_job_end_time, "field 'cvAddJobEndTime' and method 'selectYear'");
        target.cvAddJobEndTime = Utils.castView(view, R.id.cv_add_job_end_time, "field 'cvAddJobEndTime'", RowItemView.class);
        endTimeView = view;
        // Same handler as the start row; the clicked view passed in carries the end row's id,
        // which selects request code 2.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectYear(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddJobActivity target = this.target;
        // target is set to null right after this check, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cvAddJobName = null;
        target.cvAddJobStartTime = null;
        target.cvAddJobEndTime = null;

        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
    }
}
