/*
 * Hosts two PatientKnowledgeFragment tabs, the system list at index 0 and the user list at index
 * 1, and returns the one selected entry as "data" with RESULT_OK. The two select listeners clear
 * each other's list, so only one entry is meant to be selected across both tabs. The user
 * fragment's empty-state callback switches to the user tab whenever that list has rows. Adding a
 * new entry through the navigation button, and coming back with RESULT_OK, also switches to the
 * user tab.
 */
package net.milalio.milalio.businese.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.entity.CommonlyEntity;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.widget.NavigationBar;

public class PatientKnowledgeListActitivity extends NavigationActivity {

    TabFragmentPagerAdapter tabAdapter;
    PatientKnowledgeFragment systemFragment, userFragment;
    @BindView(R.id.common_tab_view_pager)
    CommonTabViewPager mCommonTabViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_knowledge_list);
        ButterKnife.bind(this);

        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.system_temple));//系统模板
        tabList.add(getString(R.string.users_temple));//我的模板

        // A raw list of fragment classes; the pager adapter builds each fragment from the class at
        // the same index, using the matching bundle.
        List fragments = new ArrayList<>();
        fragments.add(PatientKnowledgeFragment.class);
        fragments.add(PatientKnowledgeFragment.class);

        List<Bundle> bundles = new ArrayList<>();
        Bundle bundle;
        for (int i = 0; i < tabList.size(); i++) {
            bundle = new Bundle();
            // Index 0 gives the system-template mode and index 1 the user mode, because the
            // fragment treats only 0 as system.
            bundle.putInt("BUNDLE_DATA", i);
            bundles.add(bundle);
        }
        tabAdapter = new TabFragmentPagerAdapter<String>(getSupportFragmentManager(), tabList, fragments, bundles);
        mCommonTabViewPager.setPagerAdapter(tabAdapter);
        // The limit equals the tab count, so both fragments stay alive when the user swipes, and
        // confirm can read selections from both lists.
        mCommonTabViewPager.setOffscreenPageLimit(tabList.size());
        mCommonTabViewPager.getPager().setCurrentItem(0);

        systemFragment = (PatientKnowledgeFragment) tabAdapter.getFragment(0);
        userFragment = (PatientKnowledgeFragment) tabAdapter.getFragment(1);
        // Wired crosswise: selecting in one tab clears the other tab. A deselect passes false,
        // which clearSelection ignores.
        systemFragment.setSelectListener(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean selected) throws Exception {
                userFragment.clearSelection(selected);
            }
        });
        userFragment.setSelectListener(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean selected) throws Exception {
                systemFragment.clearSelection(selected);
            }
        });

        // Only the user list reports its empty state. Because the fetch runs on each resume, a
        // non-empty user list switches the pager to tab 1 each time it loads.
        userFragment.setEmptyStateListener(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasData) throws Exception {
                if (hasData) {
                    mCommonTabViewPager.getPager().setCurrentItem(1);
                }
            }
        });
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.patient_knowledge);
        navigationBar.setRightIcon(R.mipmap.ic_msg_add);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 222 is checked again in onActivityResult.
                startActivityForResult(new Intent(mContext, AddPatientKnowledgeActivity.class), 222);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the user tab; that fragment's onResume fetch then brings in the newly added entry.
        if (resultCode == RESULT_OK && requestCode == 222) {
            mCommonTabViewPager.getPager().setCurrentItem(1);
        }
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // The system list is searched first, so if both lists held a selection, the system entry
        // would win.
        CommonlyEntity select = null;
        for (CommonlyEntity entity : systemFragment.getKnowledgeList()) {
            if (entity.isSelected()) {
                select = entity;
                break;
            }
        }
        if (select == null) {
            for (CommonlyEntity entity : userFragment.getKnowledgeList()) {
                if (entity.isSelected()) {
                    select = entity;
                    break;
                }
            }
        }
        if (select == null) {
            // With nothing selected, a toast is shown and the activity stays open.
            ToastUtils.show(mContext, "\u4f60\u6ca1\u6709\u9009\u62e9\u4efb\u4f55\u60a3\u6559\u77e5\u8bc6");
        } else {
            setResult(RESULT_OK, new Intent().putExtra("data", select));
            finish();
        }
    }
}
