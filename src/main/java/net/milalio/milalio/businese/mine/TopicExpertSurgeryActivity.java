/*
 * Lists surgical-method tags for one section page by page, in one of two modes chosen by the
 * BUNDLE_TYPE extra. In mode 0 the user builds a selection of at most 10 tags in selectedTags,
 * which is returned on back or after a search pick. In mode 1, tapping or adding a tag returns
 * that single tag and closes the screen. A tag's status drives both modes: 0 means unselected, 1
 * marks a list row already selected, and 2 marks the copy stored in the selection.
 */
package net.milalio.milalio.businese.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.adapter.ExpertAdapter;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;

public class TopicExpertSurgeryActivity extends BaseActivity2 implements View.OnClickListener {
    private ExpertAdapter adapter;
    /**
     * 0 for multi-select, 1 for single pick; any other value installs neither add nor item-click
     * handling.
     */
    private int type;
    private TopicEntity topic;
    private MListViewCustomer listView;
    private PageRequestLoader pager;

    private ArrayList<DBDiseasetag> selectedTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        // Without a passed topic, the current user's section is used as the topic.
        topic = getIntent().getParcelableExtra("BUNDLE_PARAMS");
        if (topic == null) {
            topic = new TopicEntity();
            topic.setTopicId(AccountUtil.getCurrentUser2().getSectionId());
            topic.setTopicName(AccountUtil.getCurrentUser2().getSectionName());
        }
        // Previously chosen tags. Loaded items equal to one of them are shown with status 1.
        selectedTags = getIntent().getParcelableArrayListExtra("BUNDLE_DATA");
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
        setContentView(R.layout.activity_topic_expert_surgery);
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.ll_expert_search_layout);
        listView = (MListViewCustomer) findViewById(R.id.lv_topic_surgery_list);

        mNavigationBar.setTitle(topic.getTopicName());

        searchLayout.setOnClickListener(this);

        setupList();
        loadExperts();
    }

    @Override
    protected void initNavigationBar(NavigationBar mNavigationBar) {
        mNavigationBar.setLeftButtonOnClickListener(this);
    }

    private void setupList() {
        adapter = new ExpertAdapter(mContext);
        listView.showContent();
        listView.setFooterColor(getResources().getColor(R.color.white));
        listView.setAdapter(adapter);

        if (type == 0) {
            adapter.setAddListener(new ExpertAdapter.OnAddListener() {
                @Override
                public void onAdd(int position) {
                    // Cap of 10: with 10 tags already chosen, an eleventh add only shows the tip
                    // and changes nothing.
                    if (selectedTags.size() < 10) {
                        DBDiseasetag tag = (DBDiseasetag) adapter.getItems().get(position);
                        // Marks the list row. The selection gets its own object with status 2, so
                        // later status changes on the row do not touch it.
                        tag.setStatus(1);
                        // a separate copy with status 2 goes into the selection
                        DBDiseasetag item = new DBDiseasetag();
                        item.setId(tag.getId());
                        item.setName(tag.getName());
                        item.setStatus(2);
                        selectedTags.add(item);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(mContext, getString(R.string.add_expert_tip));
                    }
                }
            });
            adapter.setRemoveListener(new ExpertAdapter.OnRemoveListener() {
                @Override
                public void onRemove(DBDiseasetag item) {
                    // The row is reset first. Whether contains and remove find the stored copy
                    // depends on DBDiseasetag.equals, because both use it.
                    item.setStatus(0);
                    if (selectedTags.contains(item)) {
                        selectedTags.remove(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DBDiseasetag item = adapter.getItemAt(position);
                    // Status 0 adds a tag with the same cap and copy as onAdd, status 1 removes
                    // it, and any other status is ignored.
                    if (item.getStatus() == 0) {
                        if (selectedTags.size() < 10) {
                            DBDiseasetag tag = (DBDiseasetag) adapter.getItems().get(position);
                            tag.setStatus(1);
                            // a separate copy with status 2 goes into the selection
                            DBDiseasetag addItem = new DBDiseasetag();
                            addItem.setId(tag.getId());
                            addItem.setName(tag.getName());
                            addItem.setStatus(2);
                            selectedTags.add(addItem);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, getString(R.string.add_expert_tip));
                        }
                    } else if (item.getStatus() == 1) {
                        item.setStatus(0);
                        if (selectedTags.contains(item)) {
                            selectedTags.remove(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (type == 1) {
            adapter.setAddListener(new ExpertAdapter.OnAddListener() {
                @Override
                public void onAdd(int position) {
                    // Returns the tapped tag as the result and closes the screen, whatever the
                    // tag's status.
                    DBDiseasetag item = adapter.getItemAt(position);
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_DATA", item);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DBDiseasetag item = adapter.getItemAt(position);
                    // Rows with status 1 cannot be picked by tapping.
                    if (item.getStatus() != 1) {
                        Intent intent = new Intent();
                        intent.putExtra("BUNDLE_DATA", item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }

        listView.setOnLoadingMoreListener(new MListViewCustomer.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // pager is assigned in loadExperts right after setupList, so this guard covers a
                // load-more before that.
                if (pager != null) {
                    pager.loadNextPage();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_expert_search_layout:
                Bundle bundle = new Bundle();
                // ArrayList is Serializable, so the whole selection travels as one bundle value.
                bundle.putSerializable("BUNDLE_DATA", selectedTags);
                Intent intent = new Intent(mContext, SearchExpertSectionActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
                break;
            case R.id.left_button_layout:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 5:
                    // In mode 0 the searched tag joins the selection with status 2 and the full
                    // list is returned; in mode 1 only the tag is returned. Either way the screen
                    // closes at once.
                    DBDiseasetag tag = data.getParcelableExtra("BUNDLE_DATA");
                    Intent intent = new Intent();
                    if (type == 0) {
                        tag.setStatus(2);
                        selectedTags.add(tag);
                        intent.putParcelableArrayListExtra("BUNDLE_DATA", selectedTags);
                    } else if (type == 1) {
                        intent.putExtra("BUNDLE_DATA", tag);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    private void loadExperts() {
        // The loader keeps the paging state, and the same listener handles every page it loads.
        pager = UserApi.getInstance().getSurgicalMethodSectionList(topic.getTopicId(), new ResponseListener() {
            public void handleExpertResponse(final BaseListEntity<DBDiseasetag> result) {
                // Skips all UI work once the activity is destroyed, since a response can arrive
                // after the screen is gone.
                if (!hasDestroyed()) {
                    listView.onLoadMoreComplete();
                    if (result.isSuccess()) {
                        ArrayList<DBDiseasetag> items = result.getData().getList();
                        if (items == null || items.isEmpty()) {
                            // An empty first page hides the footer; an empty later page shows the
                            // no-more footer.
                            if (pager.isFirstPage()) {
                                listView.hideFooter();
                            } else {
                                listView.showNoMoreFooter();
                            }
                        } else {
                            for (DBDiseasetag tag : items) {
                                // Items already in the selection are shown as selected; the match
                                // uses DBDiseasetag.equals.
                                if (selectedTags.contains(tag)) {
                                    tag.setStatus(1);
                                }
                            }
                            adapter.addItems(items);
                        }

                        // Checked after non-empty pages too, so the last page ends with the
                        // no-more footer.
                        if (!pager.hasMoreData()) {
                            listView.showNoMoreFooter();
                        }
                    } else {
                        ErrorHandler.showErrorByCode(result.getCode());
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleExpertResponse((BaseListEntity<DBDiseasetag>) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, this guard checks isFinishing rather than hasDestroyed.
                if (!isFinishing()) {
                    listView.onLoadMoreComplete();
                    listView.showNoMoreFooter();
                    ErrorHandler.showNetworkError(error);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only mode 0 sets a result. Backing out of mode 1 leaves the default cancelled result.
        if (type == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_DATA", selectedTags);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
