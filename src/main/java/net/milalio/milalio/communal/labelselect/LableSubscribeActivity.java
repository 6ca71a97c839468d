/*
 * Runs the screen where the user picks topics to subscribe to, from a two-level list of groups
 * whose children are the selectable topics. onCreate registers with EventBus, finds the views and
 * requests the topic list through DistrictService. The chosen topics live in the
 * CustomGridGallery. Each change goes through refreshSelection, which redraws the list, turns the
 * done button on or off and updates the count text. Selections come from the subscribed list
 * (markSelected) and from EventBus messages (onEventMainThread). saveSubscription sends the
 * gallery's list through TopicRequests, and hasSelectionChanged compares that list against the
 * cached subscriptions.
 */
package net.milalio.milalio.communal.labelselect;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.TopicRequests;
import net.milalio.milalio.businese.communal.labelselect.LabelCache;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 话题订阅列表 activity
 */
public class LableSubscribeActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Top-level group entries; the selectable topics sit in each group's getChildren() list, so
     * every lookup walks two levels.
     */
    ArrayList<TopicEntity> topics = new ArrayList<TopicEntity>();
    LabelSelectView adapter;
    /**
     * 已选择话题阴影view
     */
    View shadowView;
    TextView tipText;
    CustomGridGallery selectGallery;
    ExpandableListView expandList;
    private View searchLayout;
    private TextView searchHintText;

    /**
     * For every subscribed topic, this searches the children of all groups for the same topic id,
     * marks each match selected, copies its type and adds it to the gallery. A null argument or a
     * null topic list becomes an empty list, so the loops run zero times. An id found under two
     * groups is marked in both, and setTopicSelected runs twice.
     */
    void markSelected(ArrayList<TopicEntity> topicReses) {
        if (topicReses == null) {
            topicReses = new ArrayList<>();
        }
        if (topics == null) {
            topics = new ArrayList<>();
        }
        for (int i = 0; i < topicReses.size(); i++) {
            for (int k = 0; k < topics.size(); k++) {
                ArrayList<TopicEntity> tmpList = topics.get(k).getChildren();
                // A group whose children list is null is skipped by this loop condition.
                for (int j = 0; tmpList != null && j < tmpList.size(); j++) {
                    // Children are matched by topic id, unlike onEventMainThread, which matches
                    // with equals.
                    if (tmpList.get(j).getTopicId() == topicReses.get(i).getTopicId()) {
                        tmpList.get(j).setIsSelect(true);
                        tmpList.get(j).setType(topicReses.get(i).getType());
                        // 标记全分类话题选中状态
                        setTopicSelected(tmpList.get(j), false);
                    }
                }
            }
        }
    }

    private void initViews() {
        mLoadingView.setBackgroundColor(getResources().getColor(R.color.transparent));

        tipText = (TextView) this.findViewById(R.id.text_tip);
        searchHintText = (TextView) this.findViewById(R.id.text_search_hint);
        searchHintText.setText(getString(R.string.topic_search_editview_hints));

        expandList = (ExpandableListView) this.findViewById(R.id.lable_expand_listiew);
        selectGallery = (CustomGridGallery) this.findViewById(R.id.lable_grid_gallery_view);
        searchLayout = findViewById(R.id.line_search_layout);
        shadowView = findViewById(R.id.view_shadow);

        searchLayout.setOnClickListener(this);
        expandList.setOnGroupExpandListener(new GroupExpandListener(LableSubscribeActivity.this));
        expandList.setOnScrollListener(new TopicScrollListener(LableSubscribeActivity.this));
    }

    private void loadTopics() {
        // The result arrives in TopicsLoadCallback, which holds a reference to this activity.
        DistrictService.getInstance().getTopicList(getApplicationContext(), new TopicsLoadCallback(this));
    }

    /**
     * The done button is enabled only while the gallery holds at least one topic, and the tip
     * string is formatted with the current count, e.g. 3 selected gives the label with 3.
     */
    private void refreshSelection() {
        adapter.notifyDataSetChanged();
        if (selectGallery.getSelectTopics().isEmpty()) {
            mNavigationBar.setRightButtonEnable(false);
        } else {
            mNavigationBar.setRightButtonEnable(true);
        }
        tipText.setText(getString(R.string.label_subscribe_text, selectGallery.getSelectTopics().size()));
    }

    /**
     * The loading dialog is shown before the request, and SaveCallback receives the outcome.
     */
    final void saveSubscription() {
        showDialogLoading();
        TopicRequests.fetchTopicsByIds(selectGallery.getSelectTopics(), new SaveCallback(LableSubscribeActivity.this));
    }

    /**
     * The blocking loading dialog appears only when no subscriptions are cached; with cached data
     * the request runs in the background.
     */
    final void fetchSubscribed() {
        if (LabelCache.loadSubscribed(mContext).isEmpty()) {
            showDialogLoading();
        }
        TopicRequests.fetchTopicList(new SubscribedLoadCallback(LableSubscribeActivity.this));
    }

    /**
     * Compares membership, not order, using contains and so TopicEntity.equals. A size difference
     * means changed. Cached [A,B] with current [B,A] gives false; cached [A,B] with current [A,C]
     * gives true because C is missing.
     */
    final boolean hasSelectionChanged() {
        ArrayList<TopicEntity> selected = LabelCache.loadSubscribed(mContext);
        List<TopicEntity> currents = selectGallery.getSelectTopics();
        if (selected.size() == currents.size()) {
            for (int i = 0; i < currents.size(); i++) {
                if (!selected.contains(currents.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Takes the topic out of the gallery, then refreshes the list, button and count.
     */
    public void addSelectedTopic(TopicEntity topic) {
        selectGallery.removeTopic(topic);
        refreshSelection();
    }

    /**
     * The rule flag is passed straight to the gallery: markSelected passes false, and topics
     * arriving by EventBus pass true.
     */
    public void setTopicSelected(TopicEntity topic, boolean rule) {
        selectGallery.selectTopic(topic, rule);
        refreshSelection();
    }

    /**
     * Thirty is the selection cap, the same number handed to the search screen in onClick.
     */
    public boolean isSelectionFull() {
        return selectGallery.getSelectTopics().size() >= 30;
    }

    public boolean hasSingleSelection() {
        return selectGallery.getSelectTopics().size() == 1;
    }

    @Override
    protected void initActionBar(NavigationBar view) {
        super.initActionBar(view);
        super.initActionBar(view);
        mNavigationBar.setTitle(R.string.label_subscribe_title);
        mNavigationBar.setRightText(R.string.label_bar_right);
        // Stays disabled until refreshSelection sees at least one selected topic.
        mNavigationBar.setRightButtonEnable(false);
        mNavigationBar.setRightButtonOnClickListener(new DoneClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_search_layout:
                // The search screen gets the whole topic tree, whether the cap is already reached,
                // and the cap of 30.
                LableSearchActivity.start(mContext, topics, isSelectionFull(), 30);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_com_lable_select);
        // Registration here pairs with unregister in onDestroy, so events reach the activity only
        // while it exists.
        EventBus.getDefault().register(this);
        initViews();
        loadTopics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a topic sent over EventBus. It ignores a null event or message. Otherwise it marks
     * every child equal to the topic in every group and adds it to the gallery with the rule flag
     * true.
     */
    @Subscribe
    public void onEventMainThread(EventMsg<TopicEntity> eventMsg) {
        if (eventMsg == null) {
            return;
        }
        TopicEntity topicRes = eventMsg.getMessage();
        if (topicRes == null) {
            return;
        }

        for (int i = 0; i < topics.size(); i++) {
            ArrayList<TopicEntity> topicReses = topics.get(i).getChildren();
            if (topicReses != null && !topicReses.isEmpty()) {
                for (int j = 0; j < topicReses.size(); j++) {
                    if (topicRes.equals(topicReses.get(j))) {
                        TopicEntity topicResOk = topicReses.get(j);
                        topicResOk.setIsSelect(true);
                        setTopicSelected(topicResOk, true);
                    }
                }
            }
        }
    }


}
