/*
 * Shows a list of sub-sections passed in through the starting Intent, where a selected row expands
 * to show its disease tags as labels in a flow layout. initView reads the intent extras, marks the
 * preselected section and scrolls to it. The adapter then draws each row from the section's
 * selected state, and tapping a row header toggles that state through the adapter's select helper.
 * Tapping a tag records a tracking source and opens DiseaseHomePageActivity for that disease.
 * getPageName builds its value from the section id read from the intent.
 */
package net.milalio.milalio.businese.home.caselib;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.heaven7.adapter.ISelectable;
import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.android.dragflowlayout.FlowLayout;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.extra.HomeViewUtil;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.entity.DiseaseTagEntity;
import net.milalio.milalio.entity.SubSectionEntity;
import net.milalio.milalio.utils.ActivityNavigator;

public class DiseasesActivity extends ToastActivity {
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * The adapter is built on this same list, and selection flags are set directly on its
     * elements.
     */
    private List<SubSectionEntity> subSections;
    private int sectionId;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_second_department;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getTitleBar().setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // findSelectedIndex must run before setupSectionList because it fills subSections and
        // sectionId, which the adapter and getPageName then read.
        int position = findSelectedIndex();
        setupSectionList(position);
        onJump(getPageName());
    }

    /**
     * Reads the intent extras into fields and returns the index of the first entry equal to the
     * preselected entity, or -1 when the list is absent or nothing matches. For example, list [A,
     * B, C] with B preselected returns 1 and marks only B selected.
     */
    private int findSelectedIndex() {
        List<SubSectionEntity> sel_list = getIntent().getParcelableArrayListExtra("key_parceable_list");
        SubSectionEntity select_entity = getIntent().getParcelableExtra("key_select_SubSectionEntity");
        getTitleBar().setTitle(getIntent().getStringExtra("BUNDLE_ID"));
        // Defaults to 0 when the extra is absent, which gives the page name
        // page:/disease-lib/section/0.
        sectionId = getIntent().getIntExtra("BUNDLE_DATA", 0);
        subSections = sel_list;

        int position = -1;
        if (sel_list == null) {
            return -1;
        }
        int size = sel_list.size();
        for (int i = 0; i < size; i++) {
            SubSectionEntity model = sel_list.get(i);
            if (model.equals(select_entity)) {
                model.setSelected(true);
                position = i;
                break;
            }
        }
        return position;
    }

    private void setupSectionList(int position) {
        mRv.setAdapter(new QuickRecycleViewAdapter(R.layout.item_caselib_department_1, subSections) {
            @Override
            protected void onBindData(Context context, int position, ISelectable item, int itemLayoutId, final ViewHelper helper) {
                bindItem(context, position, (SubSectionEntity) item, itemLayoutId, helper);
            }

            protected void bindItem(Context context, final int position, final SubSectionEntity item, int layoutId, final ViewHelper helper) {
                final List<DiseaseTagEntity> childDiseases = item.getDiseases();
                // A row shows its tags only when it is selected and has at least one disease. An
                // unselected row always hides the tag area and uses the down arrow and the other
                // text colour.
                boolean showTag = childDiseases != null && childDiseases.size() > 0;
                int colorId;
                int resId;
                if (item.isSelected()) {
                    showTag = showTag && childDiseases.size() > 0;
                    colorId = R.color.c_0064ff;
                    resId = R.drawable.ic_arrow_up;
                } else {
                    showTag = false;
                    resId = R.drawable.ic_arrow_down;
                    colorId = R.color.c_454554;
                }

                // Copied into a final local so that the anonymous view getter can read it.
                final boolean showTags = showTag;
                helper.view(R.id.tv_department_1)
                        .setTextColorRes(colorId)
                        .setText(item.getSelectionName())
                        .reverse(helper)
                        .setImageResource(R.id.iv_arrow, resId)
                        .setVisibility(R.id.ll_flowLayout, showTags)
                        .setVisibility(R.id.miv_icon, false)
                        .setOnClickListener(R.id.rl_group, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Changes only the selection held by the adapter's select helper;
                                // arrow, colour and tag visibility are worked out from isSelected
                                // each time the row is bound.
                                getSelectHelper().toogleSelected(position);
                            }
                        }).performViewGetter(R.id.flowLayout, new IViewGetter() {
                    @Override
                    public void onGotView(View view, ViewHelper helper) {
                        fillFlowLayout((FlowLayout) view, helper);
                    }

                    public void fillFlowLayout(FlowLayout flowLayout, ViewHelper helper) {
                        // Rows are recycled, so old labels are removed first; otherwise a reused
                        // row would still show the previous section's tags.
                        flowLayout.removeAllViews();
                        if (showTags) {
                            int count = childDiseases.size();
                            for (int i = 0; i < count; i++) {
                                DiseaseTagEntity child = childDiseases.get(i);
                                View view = HomeViewUtil.createLabelView(helper.getContext(), flowLayout, child);
                                view.setTag(child);
                                // Each label carries its row position and its index in the tag
                                // list so that the click can build the tracking string.
                                view.setOnClickListener(new DiseaseTagClickListener(position, i, item));
                                flowLayout.addView(view);
                            }
                        }
                    }
                });
            }
        });

        // Scrolls only when findSelectedIndex found a preselected entry.
        if (position != -1) {
            mRv.scrollToPosition(position);
        }
    }

    @Override
    public String getPageName() {
        return "page:/disease-lib/section/" + sectionId;
    }

    /**
     * Opens the disease page for a tapped tag, reading the tag entity back from the view tag that
     * fillFlowLayout set.
     */
    private class DiseaseTagClickListener implements View.OnClickListener {

        private final int sectionPos;
        private final int tagPos;
        private SubSectionEntity section;

        public DiseaseTagClickListener(int sectionPos, int tagPos, SubSectionEntity item) {
            this.sectionPos = sectionPos;
            this.tagPos = tagPos;
            this.section = item;
        }

        @Override
        public void onClick(View v) {
            DiseaseTagEntity tag = (DiseaseTagEntity) v.getTag();

            //click tracker
            String from = "btn:/section/" + section.getSelectionId() + ":" + sectionPos
                    + "/disease/" + tag.getId() + ":" + tagPos;
            // from has the form section id:row then disease id:tag index. For example, section 12
            // at row 3 and disease 40 at index 0 give btn:/section/12:3/disease/40:0. It is
            // recorded before the next screen opens.
            setFrom(from);

            // Here BUNDLE_ID holds the disease id as an int and BUNDLE_DATA holds its name. This
            // activity itself reads those two keys the other way round: BUNDLE_ID as a title
            // string and BUNDLE_DATA as an int.
            Bundle bundle = new BundleHelper().putInt("BUNDLE_ID", tag.getId())
                    .putInt("BUNDLE_TYPE", 0)
                    .putString("BUNDLE_DATA", tag.getName())
                    .getBundle();
            ActivityNavigator.startActivity(v.getContext(), DiseaseHomePageActivity.class, bundle);
        }
    }
}
