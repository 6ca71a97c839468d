/*
 * ButterKnife binding for AddPublishWorkActivity: it fills the title, year and publisher row
 * fields and sends taps on the year row to selectYear, the only row given a click listener. unbind
 * clears all three fields and the listener and throws if run twice.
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

public class AddPublishWorkActivity_ViewBinding implements Unbinder {
    private AddPublishWorkActivity target;

    /**
     * Only the year row is clickable, so it is the only view kept for unbind.
     */
    private View publishYearView;

    @UiThread
    public AddPublishWorkActivity_ViewBinding(final AddPublishWorkActivity target, View source) {
        this.target = target;

        View view;
        target.cvAddAwardName = Utils.findRequiredViewAsType(source, R.id.cv_add_award_name, "field 'cvAddAwardName'", RowItemView.class);
        view = Utils.findRequiredView(source, R.id.cv_add_publish_year, "field 'cvAddPublishYear' and method 'selectYear'");
        target.cvAddPublishYear = Utils.castView(view, R.id.cv_add_publish_year, "field 'cvAddPublishYear'", RowItemView.class);
        publishYearView = view;
        // Debounced so rapid taps open a single year picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectYear(clicked);
            }
        });
        target.cvAddPublishHouse = Utils.findRequiredViewAsType(source, R.id.cv_add_publish_house, "field 'cvAddPublishHouse'", RowItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPublishWorkActivity target = this.target;
        // Stops a second unbind once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cvAddAwardName = null;
        target.cvAddPublishYear = null;
        target.cvAddPublishHouse = null;

        publishYearView.setOnClickListener(null);
        publishYearView = null;
    }
}
