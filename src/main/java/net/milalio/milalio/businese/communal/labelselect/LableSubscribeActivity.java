/*
 * Screen for editing the user's subscribed topics. It loads the topic tree through
 * CommonDataManager and shows it in an expandable list backed by LabelExpandAdapter. The chosen
 * topics are kept in a CustomGridGallery, whose getSelectTopics list drives the count, the limit
 * checks and what gets submitted; addTopic and removeTopic change it, and refreshSelection updates
 * the tip, the confirm button and the tree. The starting selection comes from LabelCache, from the
 * server through fetchSubscribedLabels, or from both for agency accounts, and topics chosen on the
 * search screen arrive through EventBus. Confirming submits the selection only when hasChanges
 * finds a difference from the cache, and a successful submit is cached again.
 */
package net.milalio.milalio.businese.communal.labelselect;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.TopicRequests;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.communal.labelselect.LableSearchActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.TopicListEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.CommonDataManager;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 编辑订阅标签
 */
public class LableSubscribeActivity extends BaseActivity2 implements View.OnClickListener {
    private ExpandableListView expandListView;
    private CustomGridGallery gridGallery;
    /**
     * The tree from CommonDataManager; the children of each entry are the selectable topics that
     * markSelected and the event handler search.
     */
    private ArrayList<TopicEntity> topics = new ArrayList<>();
    private LabelExpandAdapter adapter;
    private TextView textTip, textSearchHint;
    private View lineSearchLayout, viewShadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_lable_select);
        // Registered before loading so topics posted from the search screen are received;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
        loadTopics();
    }

    @Override
    protected void setupNavigationBar(NavigationBar bar) {
        super.setupNavigationBar(bar);
        super.setupNavigationBar(bar);
        navigationBar.setTitle(R.string.label_subscribe_title);
        navigationBar.setRightText(R.string.label_bar_right);
        // Stays disabled until refreshSelection sees at least one selected topic.
        navigationBar.setRightButtonEnable(false);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchanged selection just closes the screen without a network request.
                if (hasChanges()) {
                    submitSelection();
                } else {
                    finish();
                }
            }
        });
    }

    private void initViews() {
        mLoadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        textTip = (TextView) findViewById(R.id.text_tip);
        textSearchHint = (TextView) findViewById(R.id.text_search_hint);
        textSearchHint.setText(getString(R.string.topic_search_editview_hints));
        expandListView = (ExpandableListView) findViewById(R.id.lable_expand_listiew);
        gridGallery = (CustomGridGallery) findViewById(R.id.lable_grid_gallery_view);
        lineSearchLayout = findViewById(R.id.line_search_layout);
        viewShadow = findViewById(R.id.view_shadow);
        lineSearchLayout.setOnClickListener(this);
        // Expanding one group collapses all the others, so at most one grid is open, and scrolls
        // to the expanded header.
        expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = expandListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        expandListView.collapseGroup(i);
                    } else {
                        expandListView.setSelectedGroup(groupPosition);
                    }
                }
            }
        });

        expandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The shadow shows only while a finger is dragging the list; flinging or stopping
                // hides it.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    viewShadow.setVisibility(View.VISIBLE);
                } else {
                    viewShadow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_search_layout:
                // Passes the whole tree, whether the limit is already reached, and the same
                // maximum of 30 that isFull uses.
                LableSearchActivity.start(mContext, topics, isFull(), 30);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadTopics() {
        CommonDataManager.getInstance().loadTopicList(getApplicationContext(), new CommonDataManager.DataCallback<TopicEntity>() {
            @Override
            public void onSuccess(List<TopicEntity> data) {
                // The callback's list becomes the tree that the adapter renders and that
                // markSelected and the event handler walk.
                topics = (ArrayList<TopicEntity>) data;
                adapter = new LabelExpandAdapter(mContext, topics);
                expandListView.setAdapter(adapter);
                textTip.setText(getString(R.string.label_subscribe_text, gridGallery.getSelectTopics()
                        .size()));
                ArrayList<TopicEntity> cacheTopics = LabelCache.loadSubscribed(mContext);
                // An agency account first shows the cached selection and then always refreshes
                // from the server, whose answer replaces it. Other accounts ask the server only
                // when the cache is empty.
                if (AccountUtil.isAgency()) {
                    markSelected(cacheTopics);
                    fetchSubscribedLabels();
                } else {
                    if (cacheTopics == null || cacheTopics.isEmpty()) {
                        fetchSubscribedLabels();
                    } else {
                        markSelected(cacheTopics);
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.show(mContext, getString(R.string.commondata_miss));
            }
        });
    }

    public void addTopic(TopicEntity topic, boolean scroll) {
        gridGallery.addTopic(topic, scroll);
        refreshSelection();
    }

    public void removeTopic(TopicEntity topic) {
        gridGallery.removeTopic(topic);
        refreshSelection();
    }

    /**
     * Runs after every selection change: it redraws the tree, enables confirm only when the
     * selection is not empty, and updates the count in the tip.
     */
    private void refreshSelection() {
        adapter.notifyDataSetChanged();
        if (gridGallery.getSelectTopics().isEmpty()) {
            navigationBar.setRightButtonEnable(false);
        } else {
            navigationBar.setRightButtonEnable(true);
        }
        textTip.setText(getString(R.string.label_subscribe_text, gridGallery.getSelectTopics()
                .size()));
    }

    public boolean isFull() {
        // The limit is 30 topics. For example, 29 selected returns false, so one more can be
        // added, after which this returns true.
        return gridGallery.getSelectTopics().size() >= 30;
    }

    public boolean isSingleSelected() {
        // Used to stop an agency account from removing its last topic.
        return gridGallery.getSelectTopics().size() == 1;
    }

    @Subscribe
    public void onEventMainThread(EventMsg<TopicEntity> eventMsg) {
        if (eventMsg != null) {
            TopicEntity topic = eventMsg.getMessage();
            if (topic != null) {
                // The posted topic is matched with equals against every child of every group, and
                // the tree's own instance is marked and added, so the gallery and the grid share
                // the tree's objects.
                for (int i = 0; i < topics.size(); i++) {
                    ArrayList<TopicEntity> childs = topics.get(i).getChildren();
                    if (childs != null && !childs.isEmpty()) {
                        for (int j = 0; j < childs.size(); j++) {
                            if (topic.equals(childs.get(j))) {
                                TopicEntity bt = childs.get(j);
                                bt.setIsSelect(true);
                                addTopic(bt, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 向服务端提交订阅的标签ID
     */
    private void submitSelection() {
        showDialogLoading();
        // Each callback checks hasDestroyed, so a response that arrives after the screen has
        // closed does not touch its views.
        TopicRequests.fetchTopicsByIds(gridGallery.getSelectTopics(),
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        BaseEntity entity = (BaseEntity) response;
                        if (!hasDestroyed()) {
                            hideDialogLoading();
                            // Only a successful response updates the cache, so the next hasChanges
                            // compares against the selection the server accepted.
                            if (entity.isSuccess()) {
                                //保存本次订阅
                                LabelCache.saveSubscribed(mContext, gridGallery.getSelectTopics());
                                finish();
                            } else {
                                ToastUtils.show(mContext, getString(R.string.topic_label_subscribe_fail));
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!hasDestroyed()) {
                            hideDialogLoading();
                            ToastUtils.show(mContext, getString(R.string.topic_label_subscribe_fail));
                        }
                    }
                });
    }

    /**
     * 获取已订阅的标签id
     */
    private void fetchSubscribedLabels() {
        if (!AccountUtil.isAgency()) {
            // Agency accounts already show the cached selection, and no blocking dialog is shown
            // for them.
            showDialogLoading();
        }
        TopicRequests.fetchTopicList(new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                if (!hasDestroyed()) {
                    hideDialogLoading();
                    if (entity.isSuccess()) {
                        // Each current topic is deselected and the list is cleared first, so the
                        // server's list replaces what the cache showed instead of merging with it.
                        for (TopicEntity selected : gridGallery.getSelectTopics()) {
                            selected.setIsSelect(false);
                        }
                        gridGallery.getSelectTopics().clear();
                        refreshSelection();
                        ArrayList<TopicEntity> topics = ((TopicListEntity) entity.getData())
                                .getList();
                        markSelected(topics);
                        // The server's list becomes the new cache baseline for hasChanges.
                        LabelCache.saveSubscribed(mContext, topics);
                    } else {
                        // Any failure code other than 20004 closes the screen, and in both cases
                        // the error for the code is shown.
                        if (entity.getCode() != 20004) {
                            finish();
                        }
                        ErrorHandler.showErrorByCode(entity.getCode());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!hasDestroyed()) {
                    hideDialogLoading();
                    // A network failure hides the dialog, closes the screen and then reports the
                    // error.
                    finish();
                    ErrorHandler.showNetworkError(error);
                }
            }
        });
    }

    /**
     * Matches the subscribed list to the tree by topic id, not by equals, across every child of
     * every group. Each match is marked selected, takes the type of its subscribed entry (type 1
     * then locks it in both adapters) and is added without scrolling. Null inputs are treated as
     * empty lists.
     */
    private void markSelected(ArrayList<TopicEntity> subscribed) {
        if (subscribed == null) {
            subscribed = new ArrayList<>();
        }
        if (topics == null) {
            topics = new ArrayList<>();
        }
        for (int i = 0; i < subscribed.size(); i++) {
            for (int j = 0; j < topics.size(); j++) {
                ArrayList<TopicEntity> items = topics.get(j).getChildren();
                for (int k = 0; k < items.size(); k++) {
                    if (items.get(k).getTopicId() == subscribed.get(i)
                            .getTopicId()) {
                        items.get(k).setIsSelect(true);
                        items.get(k).setType(subscribed.get(i).getType());
                        addTopic(items.get(k), false);
                    }
                }
            }
        }
    }

    /**
     * Compares the selection with the cached list. Different sizes count as a change; with equal
     * sizes, any selected topic the cache does not contain, by equals, is a change. For example,
     * cached {A,B} and selected {A,C} give true, while selected {B,A} gives false.
     */
    private boolean hasChanges() {
        ArrayList<TopicEntity> oldSubscribes = LabelCache.loadSubscribed(mContext);
        List<TopicEntity> newSubscribes = gridGallery.getSelectTopics();
        if (oldSubscribes.size() != newSubscribes.size()) {
            return true;
        } else {
            for (int i = 0; i < newSubscribes.size(); i++) {
                if (!oldSubscribes.contains(newSubscribes.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
