/*
 * Entry screen for treating a patient. The title bar's right button opens the medical-records
 * list, and the rescue_up_record button opens UpCaseRecordActivity with this activity's own
 * "extra" string passed on. Each navigation records a tracking source through setFrom.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heaven7.core.util.BundleHelper;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.medicalrecord.MyMedicalRecordsActivity;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.NavigationBar;

public class RescueActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_patient);
        ButterKnife.bind(this);
        // Reports the page name from getPageName once the layout is set and bound.
        onJump(getPageName());
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        this.navigationBar.setTitle(getString(R.string.rescue_title_str));
        this.navigationBar.setRightText(getString(R.string.rescue_right_str));
        this.navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityNavigator.startActivity(mContext, MyMedicalRecordsActivity.class);
                setFrom(TrackUtils.buildFrom("my-casem"));
            }
        });
    }

    @OnClick(R.id.rescue_up_record)
    public void onClick() {
        // The "extra" value is copied as-is, even if null. UpCaseRecordActivity sets it on the
        // record only when it is non-empty.
        ActivityNavigator.startActivity(mContext, UpCaseRecordActivity.class ,new BundleHelper().putString("extra", getIntent().getStringExtra("extra")).getBundle());
        setFrom(TrackUtils.buildFrom("add-casem"));
    }

    @Override
    public String getPageName() {
        // Also used by onCreate when it reports the page.
        return TrackUtils.buildPageName("treat-patient");
    }
}
