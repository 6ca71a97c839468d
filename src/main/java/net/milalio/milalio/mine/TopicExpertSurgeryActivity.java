/*
 * Shows a paged, pull-to-refresh list of disease tags for one topic and hands the chosen tag, or a
 * set of checked tags, back to the calling activity. The topic comes from the BUNDLE_PARAMS extra,
 * falling back to the current user's section. The BUNDLE_TYPE extra selects the mode: 0 lets the
 * user check several tags, which accumulate in selectedTags and are returned on back, and also
 * allows a single pick; 1 returns one picked tag. onCreate reads the extras, then setupList wires
 * the adapter and listeners before loadExperts creates the request that refresh and load-more
 * reuse. A search screen opened with request code 5 can also supply the tag.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.ApiError;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.common.ResponseListener;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.TagEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.mine.adapter.ExpertSurgeryAdapter;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;

/**
 * <p/> FileName: TopicExpertSurgeryActivity.java
 * <p/> 话题下专家列表页
 */
public class TopicExpertSurgeryActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * 0 is multi-select mode and 1 is single-pick mode. Any other value gets the list and paging
     * but no item or unread handlers, and back returns no result.
     */
    private int type;
    private TopicEntity topic;

    MListViewCustomer listView;
    ListRequest topicRequest;
    ExpertSurgeryAdapter adapter;
    /**
     * Seeded from the BUNDLE_DATA extra or empty, then shared by the check listener, the search
     * launch and every result this screen returns.
     */
    ArrayList<DBDiseasetag> selectedTags;

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        navigationBar.setLeftButtonOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5, from the search screen, is handled. In mode 0 the found tag gets
        // status 2 and is appended, and the whole list goes back; in mode 1 only the tag goes
        // back.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 5:
                    DBDiseasetag tag = data.getParcelableExtra("BUNDLE_DATA");
                    Intent intent = new Intent();
                    if (type == 0) {
                        tag.setStatus(2);
                        selectedTags.add(tag);
                        intent.putParcelableArrayListExtra("BUNDLE_DATA", selectedTags);
                    } else if (type == 1) {
                        intent.putExtra("BUNDLE_DATA", tag);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Mode 0 always reports RESULT_OK with the current selection, even when unchanged. Other
        // modes finish without setting a result, so the caller gets the default cancelled result.
        if (type == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_DATA", selectedTags);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back button goes through onBackPressed, so the mode-specific result
            // is still set.
            case R.id.left_button_layout:
                onBackPressed();
                break;
            // The search screen receives the current selections and replies through
            // onActivityResult with request code 5.
            case R.id.ll_expert_search_layout:
                Bundle data = new Bundle();
                data.putSerializable("BUNDLE_DATA", selectedTags);
                Intent intent = new Intent(mContext, SearchExpertSectionActivity.class);
                intent.putExtras(data);
                startActivityForResult(intent, 5);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        topic = getIntent().getParcelableExtra("BUNDLE_PARAMS");

        // Without a topic extra, a placeholder topic is built from the current user's section, so
        // the list shows that section's tags.
        if (topic == null){
            topic = new TopicEntity();
            topic.setTopicId(UserManager.getCurrentUser().getSectionId());
            topic.setTopicName(UserManager.getCurrentUser().getSectionName());
        }

        selectedTags = getIntent().getParcelableArrayListExtra("BUNDLE_DATA");

        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }

        setContentView(R.layout.activity_topic_expert_surgery);

        LinearLayout ll_expert_search_layout = (LinearLayout) findViewById(R.id.ll_expert_search_layout);
        listView = (MListViewCustomer) findViewById(R.id.lv_topic_surgery_list);

        mNavigationBar.setTitle(topic.getTopicName());
        ll_expert_search_layout.setOnClickListener(this);

        // setupList only registers listeners; topicRequest is assigned by loadExperts right after,
        // before any refresh or load-more callback can fire.
        setupList();
        loadExperts();
    }


    private void setupList() {
        adapter = new ExpertSurgeryAdapter(mContext);
        listView.enablePullRefresh();
        listView.setFooterColor(getResources().getColor(R.color.white));
        listView.setAdapter(adapter);
        if (type == 0) {
            adapter.setOnCheckedChangeListener(new ExpertSurgeryAdapter.OnCheckedChangeListener() {
                @Override
                public void onCheckChanged(TagEntity unit) {
                    // Adds the tag when it is checked and not already present, and removes it when
                    // unchecked. This depends on TagEntity equality and assumes every checked item
                    // is a DBDiseasetag.
                    if (unit.isSelected()) {
                        if (!selectedTags.contains(unit)) {
                            selectedTags.add((DBDiseasetag) unit);
                        }

                    } else if (selectedTags.contains(unit)) {
                        selectedTags.remove(unit);
                    }
                }
            });

            adapter.setOnUnreadClickListener(new ExpertSurgeryAdapter.OnUnreadClickListener() {
                @Override
                public void onClick(DBDiseasetag group) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_DATA", group);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions are offset by one from adapter indexes, so a tap at position
                    // 1 reads adapter item 0. Positions beyond getCount, such as the footer row,
                    // are ignored.
                    if (adapter.isEmpty() || position > adapter.getCount())
                        return;
                    DBDiseasetag group = (DBDiseasetag) adapter.getItem(position - 1);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_DATA", group);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        } else if (type == 1) {
            adapter.setOnUnreadClickListener(new ExpertSurgeryAdapter.OnUnreadClickListener() {
                @Override
                public void onClick(DBDiseasetag group) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_DATA", group);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position > adapter.getCount())
                        return;
                    DBDiseasetag group = (DBDiseasetag) adapter.getItem(position-1);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_DATA", group);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        // Pull-down clears the rows before the request reloads from the start; pull-up asks the
        // same request for the next page.
        listView.setOnLoadingMoreListener(new MListViewCustomer.LoadingMoreListener() {
            @Override
            public void onRefresh() { // 下拉刷新
                adapter.clear();
                topicRequest.refresh();
            }

            @Override
            public void onLoadMore() { // 上拉加载
                topicRequest.loadMore();
            }
        });
    }

    /**
     * Successful pages update hasMore, so the list knows whether to offer another page, and pass
     * the rows to updateList; a failure only stops the loading indicator.
     */
    private void loadExperts() {
        topicRequest = ApiClient3.getInstance().getTopicExperts(
                topic.getTopicId(),
                new ResponseListener<List<DBDiseasetag>>() {
                    @Override
                    public void onSuccess(List<DBDiseasetag> result, boolean loadMore) {
                        listView.setHasMore(loadMore);
                        adapter.updateList(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        listView.stopLoading();
                    }
                });
    }
}
