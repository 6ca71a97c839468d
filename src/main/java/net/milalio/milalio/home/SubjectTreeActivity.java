/*
 * Shows a two-pane topic browser: the left list holds the top-level topics and the right list
 * holds the children of whichever top topic is selected. Both adapters read the shared `topics`
 * list, and each keeps its own `selectedIndex`; `onItemClick` sets the same position on both so
 * they stay in step. The tree is loaded through `DistrictService` with a callback that holds this
 * activity. Subscribe and unsubscribe notices arriving over EventBus rebuild a "my subscriptions"
 * entry (topic id -1) at the front of the list. Tapping a child topic opens `TopicMainActivity`,
 * with a mode flag that depends on where this screen was opened from.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.TopicRequests;
import net.milalio.milalio.businese.home.SearchSubjectActivity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.businese.communal.labelselect.LabelCache;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.topic.TopicMainActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.NavigationBar;

public class SubjectTreeActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView categoryListView;
    private SubCategoryAdapter childAdapter;
    TopCategoryAdapter topAdapter;
    private LinearLayout searchLayout;
    LoadingView loadingView;
    /**
     * Read from the "BUNDLE_ARGE" extra; "FROM_SEARCH_CASE" selects case mode, and any other
     * value, including null, selects video mode.
     */
    private String fromSource;
    /**
     * Backing list for both adapters; it stays null until it is assigned or until `addTopic`
     * creates it.
     */
    ArrayList<TopicEntity> topics;

    /**
     * Leaves `fromSource` null when the intent carries no extras.
     */
    private void readArguments() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fromSource = bundle.getString("BUNDLE_ARGE");
        }
    }

    /**
     * Both lists use this activity as their item listener, and `onItemClick` tells them apart by
     * the parent view id.
     */
    private void initViews() {

        categoryListView = (ListView) findViewById(R.id.circle_category_listview);
        topAdapter = new TopCategoryAdapter();
        categoryListView.setAdapter(topAdapter);
        categoryListView.setOnItemClickListener(this);
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        loadingView = (LoadingView) findViewById(R.id.loading_view);

        searchLayout = (LinearLayout) findViewById(R.id.section_search_layout);
        searchLayout.setOnClickListener(this);
        searchLayout.setVisibility(View.VISIBLE);

        ListView circleListview = (ListView) findViewById(R.id.circle_listview);
        childAdapter = new SubCategoryAdapter();
        circleListview.setAdapter(childAdapter);
        circleListview.setOnItemClickListener(this);
        circleListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void loadSubjectTree() {
        DistrictService.getInstance().loadTopicTree(getApplicationContext(), new TopicTreeCallback(this));
    }

    /**
     * Drops every top topic whose children are null or empty, then shows the list with its first
     * entry selected; `topics` must already be assigned or the iterator call throws.
     */
    final void removeEmptyTopics() {
        Iterator<TopicEntity> iterator = topics.iterator();
        while (iterator.hasNext()) {
            TopicEntity entity = iterator.next();
            List tmps = entity.getChildren();
            if (tmps == null || tmps.isEmpty()) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // `topics.remove` inside the loop would raise.
                iterator.remove();
            }
        }
        // The top adapter's row text calls `getChildren().size()`, so the filtering above must run
        // before the list is drawn.
        loadingView.dismiss();
        topAdapter.notifyDataSetChanged();

        // Scrolls the left list to the top and points the right pane at topic 0's children.
        categoryListView.setSelection(0);
        childAdapter.setSelectedIndex(0);
    }

    final void refreshSubscribedTopics() {
        // A topic id of -1 marks the "my subscriptions" entry at the top of the list
        TopicEntity existSubscribedTopic = topics == null || topics.isEmpty() ? null : topAdapter.getTopic(0);
        if (existSubscribedTopic != null && existSubscribedTopic.getTopicId() == -1) {
            topAdapter.removeTopic(existSubscribedTopic);
            // Removal shifts every index by one, so the right pane is refreshed to follow the
            // topic now at `selectedIndex`.
            childAdapter.notifyDataSetChanged();
        }

        // Cached subscriptions become the pseudo-topic's children; for example, topics [A, B] with
        // a cache of [x, y] become [subs(x, y), A, B].
        ArrayList<TopicEntity> subscribedTopics = LabelCache.loadSubscribed(mContext);
        TopicEntity subscribedTopic = new TopicEntity();
        subscribedTopic.setTopicId(-1);
        subscribedTopic.setTopicName(getString(R.string.label_my_subscribe));
        if (subscribedTopics != null && !subscribedTopics.isEmpty()) {
            subscribedTopic.setChildren(subscribedTopics);
            topAdapter.addTopic(subscribedTopic);
        } else {
            // With nothing cached, the pseudo-topic is handed to the fetch callback without
            // children instead of being added here.
            TopicRequests.fetchTopicList(new LoadSubscribedTopicsCallback(this, subscribedTopic));
        }
    }

    @Override
    public String getTrackName() {
        // Compares case-insensitively, so "from_search_case" also reports "case_store".
        return !TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("FROM_SEARCH_CASE") ? "case_store" : "video_store";
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        readArguments();
        if (TextUtils.isEmpty(fromSource) || !fromSource.equalsIgnoreCase("FROM_SEARCH_CASE")) {
            navigationBar.setTitle(getString(R.string.video_index_manager));

        } else {
            navigationBar.setTitle(getString(R.string.subject_tree_title));
        }
    }

    /**
     * Registered only on the search bar; it passes `fromSource` on so the search screen works in
     * the same mode.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ARGE", fromSource);
        ActivityNavigator.start(mContext, SearchSubjectActivity.class, bundle);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with `unregister` in `onDestroy`, so notices reach the
        // activity only while it exists.
        EventBus.getDefault().register(this);

        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        setContentView(R.layout.activity_circle_filter);

        initViews();
        loadSubjectTree();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(NoticeEventMsg send) {
        // Only subscription changes rebuild the pseudo-topic; other notice types are ignored.
        if (send.type.equals(NoticeEventMsg.NoticeType.SUBSCRIBLE_TOPIC)
                || send.type.equals(NoticeEventMsg.NoticeType.UNSUBSCRIBLE_TOPIC)) {
            refreshSubscribedTopics();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.circle_category_listview) {
            // Giving the child adapter the same position makes the right pane list the clicked
            // topic's children.
            childAdapter.setSelectedIndex(position);
            topAdapter.setSelectedIndex(position);

        } else if (parent.getId() == R.id.circle_listview) {
            // `getItem` resolves through the child adapter's current `selectedIndex`, so the
            // result is a child of the highlighted top topic.
            TopicEntity topic = (TopicEntity) parent.getAdapter().getItem(position);
            if (fromSource == null) {
                // A switch on a null String throws NullPointerException, so null is turned into ""
                // to reach the default branch.
                fromSource = "";
            }
            // Unlike `getTrackName`, the switch matches exactly; "FROM_SEARCH_CASE" sends
            // BUNDLE_PARAMS 0, and every other source sends 1.
            switch (fromSource) {
                case "FROM_SEARCH_CASE":
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_ID", topic.getTopicId());
                    bundle.putString("BUNDLE_DATA", topic.getTopicName());
                    bundle.putInt("BUNDLE_PARAMS", 0);
                    ActivityNavigator.start(mContext, TopicMainActivity.class, bundle);
                    break;
                default:
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("BUNDLE_ID", topic.getTopicId());
                    bundle1.putString("BUNDLE_DATA", topic.getTopicName());
                    bundle1.putInt("BUNDLE_PARAMS", 1);
                    ActivityNavigator.start(mContext, TopicMainActivity.class, bundle1);
                    break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取最近一个事件，若得到，刷新对应界面数据
        NoticeEventMsg event = EventBus.getDefault().removeStickyEvent(NoticeEventMsg.class);
        if (event != null) {
            //刷新对应adapter
            EventBus.getDefault().postSticky(event);
        }

        // Reports the same name that `getTrackName` derives from `fromSource`.
        trackNextLevel(getTrackName());

    }

    /**
     * Lists the children of `topics.get(selectedIndex)`.
     */
    private class SubCategoryAdapter extends BaseAdapter {

        private int selectedIndex;

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }

        /**
         * Unlike `getCount`, this does not guard against a null list, an out-of-range index or
         * null children.
         */
        public TopicEntity getChild(int position) {
            final TopicEntity entity = topics.get(selectedIndex);
            return entity.getChildren().get(position);
        }

        @Override
        public int getCount() {
            int childCount = 0;
            // Returns 0 when `topics` is null or when `selectedIndex` is past the end, for example
            // index 3 after the list shrinks to 2.
            if (topics != null && selectedIndex < topics.size()) {
                final TopicEntity master = topics.get(selectedIndex);
                if (master != null) {
                    ArrayList<TopicEntity> children = master.getChildren();
                    childCount = children == null ? 0 : children.size();
                }
            }

            return childCount;
        }

        @Override
        public Object getItem(int position) {
            return getChild(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row; the child views are then looked up
            // through `ViewHolder.get`.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.circle_filter_category_item, null);
            }

            TopicEntity entity = getChild(position);
            ImageView logoIv = ViewHolder.get(convertView, R.id.category_icon);
            logoIv.setVisibility(View.GONE);
            TextView nameTv = ViewHolder.get(convertView, R.id.category_name);
            // Child names may wrap to two lines, while top-level names stay on a single line.
            nameTv.setMaxLines(2);
            nameTv.setText(entity.getTopicName());
            return convertView;
        }

    }

    /**
     * Lists every entry of `topics` and highlights the one at `selectedIndex`.
     */
    class TopCategoryAdapter extends BaseAdapter {

        private int selectedIndex;

        private TopCategoryAdapter() {}

        @Override
        public int getCount() {
            return topics == null ? 0 : topics.size();
        }

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.circle_filter_category_item, null);
            }

            TopicEntity entity = getTopic(position);
            ImageView logoIv = ViewHolder.get(convertView, R.id.category_icon);
            logoIv.setVisibility(View.GONE);
            TextView nameTv = ViewHolder.get(convertView, R.id.category_name);
            // The label adds the child count, so a topic "Math" with 3 children shows "Math 3";
            // this needs non-null children.
            nameTv.setText(entity.getTopicName() + " " + entity.getChildren().size());
            nameTv.setSingleLine();
            View filterLayout = ViewHolder.get(convertView, R.id.circle_filter_layout);
            // Only the selected row gets the blue background with white text; every other row is
            // reset, because recycled views keep their old colours.
            if (selectedIndex == position) {
                filterLayout.setBackgroundColor(getResources().getColor(R.color.common_blue_bg));
                nameTv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                filterLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            return convertView;
        }

        public TopicEntity getTopic(int position) {
            return topics.get(position);
        }

        /**
         * Creates the list when it is null and inserts at index 0, which is where
         * `refreshSubscribedTopics` looks for the -1 entry.
         */
        public void addTopic(TopicEntity topic) {
            if (topics == null) {
                topics = new ArrayList<TopicEntity>();
            }

            topics.add(0, topic);
            notifyDataSetChanged();
            // The insert shifts indices, so the right pane is told to redraw the children of the
            // topic now at its index.
            childAdapter.notifyDataSetChanged();
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            // Invalidating, rather than just notifying a change, makes every row redraw its
            // highlight.
            notifyDataSetInvalidated();
        }

        /**
         * `List.remove` uses `equals`, and only this adapter is notified; the caller refreshes the
         * child list.
         */
        public void removeTopic(TopicEntity startTopic) {
            topics.remove(startTopic);
            notifyDataSetChanged();
        }
    }

}
