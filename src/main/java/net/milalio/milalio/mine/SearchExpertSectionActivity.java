/*
 * Lets the user search expert sections and pick one from a list. onCreate inflates the layout and
 * wires the search box, list and cancel button in initViews. It then reads the tag list passed as
 * BUNDLE_DATA and attaches a DiseaseAdapter. Searches go through HospitalApi.searchExpertSection
 * with SearchCallback, and onRefreshDone resets the list state after a result. Pull-to-refresh is
 * turned off.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.HospitalApi;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.util.KeyboardUtils;
import net.milalio.milalio.visit.adapter.DiseaseAdapter;
import net.milalio.milalio.widget.RefreshView;

/**
 * 选择专科 (页面)
 */
public class SearchExpertSectionActivity extends BaseActivity3 implements View.OnClickListener {

    private ListView listView;
    private TextView cancelButton;
    ArrayList<DBDiseasetag> diseaseTags;
    ListRequest searchTask;
    EditText searchEdit;
    RefreshView refreshView;
    DiseaseAdapter expertAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens with a fade and, through the finish override, closes with the push-bottom
        // animation on every finish call.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_search_expert_section, null);
        setContentView(view);
        initViews(view);
        readBundleData();
        setupAdapter();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    private void readBundleData() {
        // Unchecked cast; null when the extra is missing.
        diseaseTags = (ArrayList<DBDiseasetag>) getIntent().getSerializableExtra("BUNDLE_DATA");
    }

    private void initViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.search_edittext);
        refreshView = (RefreshView) view.findViewById(R.id.refreshview);
        refreshView.setOnLoadMoreListener(null);
        // Pull-to-refresh is disabled, and the null listener above is replaced by
        // RefreshLoadMoreListener at the end of this method.
        refreshView.getRefreshlayout().setEnabled(false);
        listView = refreshView.getListView();
        listView.setDividerHeight(0);
        cancelButton = (TextView) view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        refreshView.setOnLoadMoreListener(new RefreshLoadMoreListener(this));
        listView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    /**
     * Keeps the returned ListRequest so onRefreshDone can ask whether a response is the first
     * page; onRefreshDone therefore needs a search to have run first.
     */
    private void performSearch(String searchStr) {
        searchTask = HospitalApi.searchExpertSection(searchStr, new SearchCallback(this));
    }

    private void setupAdapter() {
        expertAdapter = new DiseaseAdapter(mContext);
        listView.setAdapter(expertAdapter);
    }

    final void onRefreshDone() {
        // A first-page result stops the refresh indicator and clears the old rows; load-more is
        // stopped in every case.
        if (searchTask.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            expertAdapter.clear();
        }
        refreshView.getListView().stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_cancel:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                KeyboardUtils.hideKeyboard(mContext, searchEdit);
                finish();
                break;
            default:
                break;
        }
    }
}
