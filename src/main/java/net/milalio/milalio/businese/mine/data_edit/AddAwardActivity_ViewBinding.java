/*
 * ButterKnife binding for AddAwardActivity: the constructor fills the activity's three view fields
 * from the inflated layout and routes taps on the award-time row to selectYear, and unbind undoes
 * all of it. Required lookups fail at bind time if an id is missing from the layout or has the
 * wrong type.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.RowItemView;

public class AddAwardActivity_ViewBinding implements Unbinder {
    private AddAwardActivity target;

    /**
     * Kept so unbind can remove the click listener set on the award-time row.
     */
    private View awardTimeView;

    @UiThread
    public AddAwardActivity_ViewBinding(final AddAwardActivity target, View source) {
        this.target = target;

        View view;
        target.activityAward = Utils.findRequiredViewAsType(source, R.id.activity_award, "field 'activityAward'", LinearLayout.class);
        target.cvAddAwardName = Utils.findRequiredViewAsType(source, R.id.cv_add_award_name, "field 'cvAddAwardName'", RowItemView.class);
        view = Utils.findRequiredView(source, R.id.cv_add_award_time, "field 'cvAddAwardTime' and method 'selectYear'");
        target.cvAddAwardTime = Utils.castView(view, R.id.cv_add_award_time, "field 'cvAddAwardTime'", RowItemView.class);
        awardTimeView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the year picker
        // only once.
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
        AddAwardActivity target = this.target;
        // A second unbind call throws, since target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityAward = null;
        target.cvAddAwardName = null;
        target.cvAddAwardTime = null;

        awardTimeView.setOnClickListener(null);
        awardTimeView = null;
    }
}
