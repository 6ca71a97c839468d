/*
 * Home-screen strip with two tappable halves, both wired to this view as their click listener, and
 * onClick routes each tap by the tapped view's id. The left half logs an analytics event and opens
 * SubjectTreeActivity with a one-entry bundle. The right half logs its event, then opens
 * ContributionChartsActivity only if the account check lets the call continue.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wbtech.ums.UmsAgent;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.home.ContributionChartsActivity;
import net.milalio.milalio.home.SubjectTreeActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.AccountUtil;

public class HomeSubViewItem extends LinearLayout implements View.OnClickListener {
    private LinearLayout ll_left;
    private LinearLayout ll_right;


    public HomeSubViewItem(Context context) {
        super(context);
        initView();
    }

    public HomeSubViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeSubViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here; inflating with attachToRoot true makes this view the parent, so
     * the returned view is this and both ids are found among its own children.
     */
    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.view_home_sub_item, this, true);
        ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
        ll_right = (LinearLayout) view.findViewById(R.id.ll_right);

        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                UmsAgent.onEvent(MilalioApp.getAppContext(), AnalyticsUtils.getEventTag(), "section_tree", null);
                Bundle extrasLeft = new Bundle();
                // A fixed string under the key BUNDLE_ARGE, delivered in the started activity's
                // extras.
                extrasLeft.putString("BUNDLE_ARGE", "FROM_SEARCH_CASE");
                ActivityNavigator.startActivity(getContext(), SubjectTreeActivity.class, extrasLeft);
                break;
            case R.id.ll_right:
                // The event is recorded before the login check, so a tap by a logged-out user is
                // still counted even though no screen opens.
                UmsAgent.onEvent(MilalioApp.getAppContext(), AnalyticsUtils.getEventTag(), "case_contribute", null);
                // When isNotLoggedIn returns true the method returns here without navigating;
                // anything else that call does is up to AccountUtil.
                if (AccountUtil.isNotLoggedIn(getContext())) return;
                ActivityNavigator.startActivity(getContext(), ContributionChartsActivity.class, null);

                break;
        }
    }
}
