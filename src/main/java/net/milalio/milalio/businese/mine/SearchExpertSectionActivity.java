/*
 * Lets the user search by keyword and pick one DBDiseasetag, which goes back to the caller through
 * setResult under the "BUNDLE_DATA" key. Every non-empty edit of the search box, and the keyboard
 * search action, builds a new paged request through search and asks for its first page. Responses
 * fill the adapter: a first page replaces its rows and later pages are appended. Tags the caller
 * already chose arrive as a list in the same extra and are used to refuse duplicates and picks
 * beyond ten. Response callbacks do nothing once the activity is finishing.
 */
package net.milalio.milalio.businese.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.SearchApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

/**
 * 搜索并选择一项，选中结果通过 setResult 返回
 */
public class SearchExpertSectionActivity extends BaseActivity implements View.OnClickListener {
    private RefreshView refreshView;
    private ListView listView;
    private DiseaseTagSearchAdapter adapter;
    private EditText searchEdit;
    private TextView cancelButton;
    /**
     * Replaced by every call to search, so the text watcher, the load-more listener and
     * onSearchResultShown always act on the most recent request.
     */
    private PageRequestLoader searchRequest;
    //当前选择中的科室
    private ArrayList<DBDiseasetag> selectedTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //淡入淡出切换效果
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        View ui = LayoutInflater.from(mContext).inflate(R.layout.activity_search_expert_section, null);
        setContentView(ui);
        initViews(ui);
        readSelectedTags();
        setupAdapter();
    }

    private void initViews(View root) {
        searchEdit = (EditText) root.findViewById(R.id.search_edittext);
        refreshView = (RefreshView) root.findViewById(R.id.refreshview);
        // Pull-to-refresh is turned off and only load-more paging is used; its listener is set
        // further down.
        refreshView.setOnLoadMoreListener(null);
        refreshView.getRefreshlayout().setEnabled(false);
        listView = refreshView.getListView();
        listView.setDividerHeight(0);
        cancelButton = (TextView) root.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                String key = v.getText().toString().trim();
                // A nonzero actionId comes from the soft keyboard and must be the search action;
                // with actionId 0, the hardware Enter key counts instead.
                boolean isSearchAction = actionId != 0
                        ? actionId == EditorInfo.IME_ACTION_SEARCH
                        : event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (!TextUtils.isEmpty(key) && isSearchAction) {
                    KeyboardUtils.hideKeyboard(mContext);
                    search(key);
                    searchRequest.requestFirst();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.no_words_tips));
                    // Returning false lets the EditText apply its default handling of the action.
                    handled = false;
                }
                return handled;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    // The previous request is cancelled so that a slower response for older text
                    // is not shown for the new query; the field is null until the first search.
                    if (searchRequest != null) {
                        searchRequest.cancelRequest();
                    }
                    search(key);
                    searchRequest.requestFirst();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        refreshView.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is fetched only while the current request reports more results.
                if (searchRequest.hasMore()) {
                    searchRequest.loadNextPage();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要判断，上个页面传过来是否有被选中的数值
                //1.如果上页的集合为空，正常选择科室
                //2.如果集合不为空，判断是否超过10个，超过提示最多添加10个科室
                //  如果已选择过则提示“您已经选择了该术式”
                DBDiseasetag diseaseTag = (DBDiseasetag) parent.getAdapter().getItem(position);
                String tip = "";
                //判断有无选中过该科室
                if (selectedTags != null && selectedTags.size() != 0) {
                    // contains relies on DBDiseasetag's equals to match a tag that was already
                    // chosen.
                    boolean contains = selectedTags.contains(diseaseTag);
                    //判断有无超出最大科室数量
                    if (contains || selectedTags.size() >= 10) {
                        // The limit is checked first, so with ten tags chosen even a duplicate
                        // gets the limit tip. With 3 chosen and a new tag, neither test holds and
                        // the tag is returned.
                        if (selectedTags.size() >= 10) {
                            tip = getString(R.string.add_expert_tip);
                            ToastUtils.showToast(mContext, tip);
                            return;
                        }
                        ToastUtils.showToast(mContext, "您已经选择了该术式");
                        return;
                    }
                }
                Intent intent = new Intent();
                // The picked tag goes back under the same key the caller used for its list of
                // chosen tags.
                intent.putExtra("BUNDLE_DATA", diseaseTag);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 得到上一个页面传过来的值
     * eg：这里选中的科室
     */
    private void readSelectedTags() {
        // Null when the caller passes no list; the click handler then accepts any tag.
        selectedTags = (ArrayList<DBDiseasetag>) getIntent().getSerializableExtra("BUNDLE_DATA");
    }

    private void setupAdapter() {
        adapter = new DiseaseTagSearchAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                KeyboardUtils.hideKeyboardFor(mContext, searchEdit);
                finish();
                break;
        }
    }

    /**
     * 退出时的切换动画
     */
    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that this exit animation is used; it also applies when the
        // screen finishes after a pick.
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    private void search(final String key) {
        // Only creates the loader; each caller then calls requestFirst on it to send the first
        // page request.
        searchRequest = SearchApi.searchExperts(key, new ResponseListener<BaseListEntity<DBDiseasetag>>() {
            @Override
            public void onResponse(BaseListEntity<DBDiseasetag> response) {
                handleResponse(response);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    refreshView.getRefreshlayout().setRefreshing(false);
                    refreshView.getListView().onLoadMoreComplete();
                    ErrorHandler.showNetworkError(error);
                }
            }
            void handleResponse(BaseListEntity<DBDiseasetag> response) {
                if (!isFinishing()) {
                    if (response.isSuccess()) {
                        refreshView.showContent();
                        onSearchResultShown();
                        // onSearchResultShown runs before adding, so a first page replaces the old
                        // results; the current trimmed query is passed along with the items.
                        adapter.addItems(response.getData().getList(), searchEdit.getText().toString().trim());
                    } else {
                        ErrorHandler.showErrorByCode(response.getCode());
                    }
                }
            }
        });
    }

    private void onSearchResultShown() {
        // On the first page the refresh spinner is stopped and the old rows are cleared; every
        // page then ends the load-more state.
        if (searchRequest.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            adapter.clear();
        }
        refreshView.getListView().onLoadMoreComplete();
    }
}
