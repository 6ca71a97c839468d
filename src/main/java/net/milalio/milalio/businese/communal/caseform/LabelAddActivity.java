/*
 * A screen for choosing topic labels for a post. The topics passed in by the intent appear as
 * removable chips, and past choices, sorted by how often each was selected, appear as tappable
 * chips that add to the selection. The search row opens SearchSubjectActivity, whose pick arrives
 * back as an EventBus message of type 801. Publish returns the selected list as the activity
 * result. selectedTopics is the state shared by every handler, and the chips in
 * mSelectedFlowlayout mirror it one for one.
 */
package net.milalio.milalio.businese.communal.caseform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heaven7.android.dragflowlayout.FlowLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.home.SearchSubjectActivity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TopicRecordUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.NavigationBar;

public class LabelAddActivity extends BaseActivity2 implements View.OnClickListener {

    @BindView(R.id.line_search_layout)
    View line_search_layout;
    @BindView(R.id.text_use_tip)
    View mUserTextTip;
    @BindView(R.id.selected_flowlayout)
    FlowLayout mSelectedFlowlayout;
    @BindView(R.id.history_flowlayout)
    FlowLayout mHistoryFlowlayout;
    
    /**
     * Holds the labels the user has chosen. Duplicate checks here use TopicEntity.equals through
     * contains and remove.
     */
    private ArrayList<TopicEntity> selectedTopics = new ArrayList<>();
    private ArrayList<TopicEntity> allTopics = new ArrayList<>();

    /**
     * Being static, pageType is shared by all instances and keeps the last value read from an
     * intent, defaulting to 1. getPageName reads it to build the tracking page name.
     */
    public static int pageType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, so events are delivered only
        // while the activity exists.
        EventBus.getDefault().register(this);
        line_search_layout.setOnClickListener(this);
        // initData must run before onJump(getPageName()), because initData is where pageType is
        // read from the intent.
        initData();
        onJump(getPageName());
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The selection comes from the "BUNDLE_ARGE" extra, and a missing list becomes empty.
            // The entries are already in selectedTopics, so only their chips are added, with no
            // duplicate check.
            selectedTopics = bundle.getParcelableArrayList("BUNDLE_ARGE");
            pageType = bundle.getInt("page_type", 1);

            if (selectedTopics == null) {
                selectedTopics = new ArrayList<>();
            }
            for (TopicEntity entity : selectedTopics) {
                addSelectedTopic(entity);
            }
        }

        allTopics = TopicRecordUtils.loadSelectRecord();
        if (allTopics == null) {
            allTopics = new ArrayList<>();
        }
        // With no history the "use" tip is hidden. Otherwise the history is sorted so the
        // most-selected topics come first.
        if (allTopics.isEmpty()) {
            mUserTextTip.setVisibility(View.GONE);
        } else {
            mUserTextTip.setVisibility(View.VISIBLE);
            // 按选择次数降序排序
            Collections.sort(allTopics, new SelectNumComparator());
        }

        View tempView;
        TextView mDepartment2Name;
        //初始化历史标签数据
        for (TopicEntity entity : allTopics) {
            // Each history topic gets a chip whose TextView is tagged with its entity, so onClick
            // can recover which topic was tapped. The background cast requires the item layout to
            // use a GradientDrawable shape.
            tempView = getLayoutInflater().inflate(R.layout.item_department_level_2, null);
            tempView.setPadding(0, DensityUtils.dpToPx(10.0), DensityUtils.dpToPx(10.0), 0);
            mDepartment2Name = tempView.findViewById(R.id.tv_department_2_name);
            GradientDrawable background = (GradientDrawable) mDepartment2Name.getBackground();
            background.setColor(getResources().getColor(R.color.c_f6f8fa));
            mDepartment2Name.setTextColor(getResources().getColor(R.color.c_878da3));

            mDepartment2Name.setText(entity.getTopicName());
            mDepartment2Name.setText(entity.getTopicName());
            mDepartment2Name.setTag(entity);
            mDepartment2Name.setOnClickListener(this);
            mHistoryFlowlayout.addView(tempView);
        }
    }

    /**
     * Only builds and adds the chip. Callers must add the entity to selectedTopics themselves. The
     * close icon carries the entity as its tag, and its parent must be the chip root, because
     * removal removes the icon's parent from the flow layout.
     */
    private void addSelectedTopic(TopicEntity entity) {
        View tempView;
        TextView mText;
        tempView = getLayoutInflater().inflate(R.layout.item_home_subscribe, null);
        tempView.setPadding(0, DensityUtils.dpToPx(5.0), DensityUtils.dpToPx(5.0), 0);
        mText = tempView.findViewById(R.id.tv_text);

        GradientDrawable background = (GradientDrawable) mText.getBackground();
        background.setColor(getResources().getColor(R.color.c_f6f8fa));
        mText.setTextColor(getResources().getColor(R.color.c_878da3));

        mText.setText(entity.getTopicName());
        tempView.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        View viewById = tempView.findViewById(R.id.iv_close);
        viewById.setTag(entity);
        viewById.setOnClickListener(this);

        mSelectedFlowlayout.addView(tempView);
    }

    @Override
    protected void initNavigationBar(NavigationBar navigationBar) {
        super.initNavigationBar(navigationBar);
        mNavigationBar.setTitle(R.string.label_select_title);
        mNavigationBar.setRightText(R.string.publish);

        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publish returns RESULT_OK with a true flag under "BUNDLE_ARGE" and the selected
                // topics under "BUNDLE_ARGE_TWO", then closes the screen.
                Bundle bundle = new Bundle();
                bundle.putBoolean("BUNDLE_ARGE", true);
                bundle.putParcelableArrayList("BUNDLE_ARGE_TWO", selectedTopics);
                setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                onEvent(TrackUtils.buildTrackKey("finish"));
                finish();
            }
        });

        mNavigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id across three kinds of view: the search row, a chip's close icon,
        // and a history chip.
        switch (v.getId()) {
            //添加主题
            case R.id.line_search_layout:
                Intent intent = new Intent(mContext, SearchSubjectActivity.class);
                Bundle bundle = new Bundle();
                // Tells the search screen it was opened from this label flow.
                bundle.putString("BUNDLE_ARGE", "FROM_CASE_EDIT");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //删除已选标签
            case R.id.iv_close:
                try {
                    // The topic leaves the list first and its chip second. Any exception is only
                    // printed, so the list and the chips could then differ.
                    removeSelectedTopic((TopicEntity) v.getTag());
                    mSelectedFlowlayout.removeView((View) v.getParent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //添加历史标签
            case R.id.tv_department_2_name:
                TopicEntity mSelectedEntity = (TopicEntity) v.getTag();
                // Tapping a history label that is already selected does nothing, so repeated taps
                // never duplicate a chip.
                if (!selectedTopics.contains(mSelectedEntity)) {
                    selectedTopics.add(mSelectedEntity);
                    addSelectedTopic(mSelectedEntity);
                }
                break;

        }
    }

    private void removeSelectedTopic(TopicEntity selectedEntity) {
        selectedTopics.remove(selectedEntity);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<TopicEntity> topicEntityEventMsg) {
        if (topicEntityEventMsg != null) {
            if (topicEntityEventMsg.getType() == 801) {
                TopicEntity entity = topicEntityEventMsg.getMessage();
                if (entity != null) {
                    if (selectedTopics.contains(entity)) {
                        ToastUtils.show(mContext, R.string.label_contain);
                    } else {
                        selectedTopics.add(entity);
                        addSelectedTopic(entity);
                        ActivityStack.finishActivity(SearchSubjectActivity.class.getName());
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sorts in descending order by comparing o2 to o1: select counts 3, 7, 5 come out as 7, 5, 3.
     * It is a raw Comparator and casts both arguments to TopicEntity.
     */
    static class SelectNumComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return Integer.valueOf(((TopicEntity) o2).getSelectNum()).compareTo(Integer.valueOf(((TopicEntity) o1).getSelectNum()));
        }
    }

    @Override
    public String getPageName() {
        String pageName = "";
        // Page types 1, 2 and 3 map to the case, question and live tag pages. Any other value
        // yields an empty page name.
        switch (pageType) {
            case 1:
                pageName = "page:/add/casem/add-tag";
                break;
            case 2:
                pageName = "page:/add/question/add-tag";
                break;
            case 3:
                pageName = "page:/add/live/add-tag";
                break;
        }
        return pageName;
    }
}
