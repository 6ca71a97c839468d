/*
 * Runs a search screen that shows either the list of past keywords or a tabbed pager of result
 * fragments, using a ViewSwitcher with history as child 0 and results as child 1. History is read
 * from SearchHistory in onCreate and written back from the adapter in onPause. search(), reached
 * from the search button, moves the keyword to the top of the history, writes it into every
 * created SearchItemFragment and asks the current page to reload. The needsPageReset flag is set
 * whenever history is loaded and cleared by the first search after that, so that first search also
 * fires the tab listener for page 0.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.SearchHistory;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.FragmentTitleTabs;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.view.ViewHolder;

public class SearchActivity extends BaseActivity2 implements View.OnClickListener {

    private ViewSwitcher viewSwitcher;
    private ListView historyListView;
    /**
     * Stays null until showHistory first runs, which happens only when stored history is non-empty
     * or a search is made; search and onPause both check for null.
     */
    HistoryAdapter historyAdapter;
    EditText searchEditText;
    private CommonTabViewPager tabViewPager;
    private TabPagerAdapter pagerAdapter;
    View clearButton;
    View noSearchKeyTips;

    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * True after loadHistory and false after the first search that follows it, so the page-0
     * selection in search is fired once per load.
     */
    private boolean needsPageReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_search_main);
        // initViews must run first because loadHistory uses noSearchKeyTips and historyListView,
        // which it looks up.
        initViews();
        loadHistory();
    }

    /**
     * 加载历史记录,历史记录空则显示不输入关键字提示
     */
    private void loadHistory() {
        // Makes the next search fire the tab listener for page 0 before it shows results.
        needsPageReset = true;
        LinkedList<String> keywords = SearchHistory.load(this);
        // With no stored keywords the adapter is not created, so the history header and clear
        // footer are not added until the first search.
        if (keywords == null || keywords.isEmpty()) {
            noSearchKeyTips.setVisibility(View.VISIBLE);
        } else {
            noSearchKeyTips.setVisibility(View.GONE);
            showHistory(keywords);
        }
    }

    /**
     * The page's fragment may not exist yet; then no refresh happens. pageReset true makes the
     * fragment reload even when the keyword has not changed.
     */
    final void notifyFragmentRefresh(int pageIndex, boolean pageReset) {
        Fragment fragment = pagerAdapter.getFragment(pageIndex);
        if (fragment != null && fragment instanceof SearchItemFragment) {
            ((SearchItemFragment) fragment).refreshData(pageReset);
        }
    }

    /**
     * The header reuses the history row layout as a smaller grey title, and the footer is a plain
     * TextView that clears the history. Both are added before setAdapter in showHistory, which
     * older ListView versions require.
     */
    private void addHistoryHeaderFooter(ListView listView) {
        View headerHistory = getLayoutInflater().inflate(R.layout.search_item_history_key, null);
        TextView headerKeyView = (TextView) headerHistory.findViewById(R.id.search_key);
        headerKeyView.setText(getString(R.string.history_search));
        headerKeyView.setTextSize(12);
        headerKeyView.setTextColor(getResources().getColor(R.color.font_color_777777));
        listView.addHeaderView(headerHistory);

        TextView clearHistory = new TextView(this);
        clearHistory.setText(getString(R.string.clear_history_search_cache));
        clearHistory.setTextColor(getResources().getColor(R.color.font_color_777777));
        clearHistory.setTextSize(15);
        clearHistory.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the 60 px top gap changes size with screen density.
        clearHistory.setPadding(0, 60, 0, 0);
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        clearHistory.setLayoutParams(footerParams);
        listView.addFooterView(clearHistory);
        clearHistory.setOnClickListener(new ClearHistoryClickListener(this));
    }

    void search(String searchKey) {
        // TextUtils.isEmpty treats null and "" alike, so both are ignored. onClick trims first, so
        // a keyword of only spaces is ignored too.
        if (!TextUtils.isEmpty(searchKey)) {
            if (needsPageReset) {
                needsPageReset = false;
                // Calls the listener directly instead of moving the pager, so the tab state is
                // reset to page 0 without a page change.
                pageChangeListener.onPageSelected(0);
            }
            noSearchKeyTips.setVisibility(View.GONE);
            KeyboardUtils.showKeyboard(this, searchEditText);
            searchEditText.clearFocus();
            switchResultView(false);
            // A null adapter means no history was loaded; showHistory then builds it with header
            // and footer and holds only this keyword.
            if (historyAdapter == null) {
                LinkedList<String> history = new LinkedList<>();
                history.add(searchKey);
                showHistory(history);
            } else {
                historyAdapter.addKeyword(searchKey);
            }
            // The keyword goes to every created page first, then only the visible page reloads.
            // Other pages keep the new keyword in their params until their own refreshData runs.
            updateFragmentKeyword(searchKey);
            notifyFragmentRefresh(tabViewPager.getPager().getCurrentItem(), true);
        }
    }

    /**
     * 显示历史记录
     */
    private void showHistory(LinkedList<String> list) {
        // The null check means the header and footer are added only once, however often history is
        // shown.
        if (historyAdapter == null) {
            addHistoryHeaderFooter(historyListView);
            historyAdapter = new HistoryAdapter();
            historyListView.setAdapter(historyAdapter);
        }
        // setHistory ignores a null or empty list, so the current contents remain.
        historyAdapter.setHistory(list);
    }

    /**
     * 切换要显示的视图
     *
     * @param isHistory true if the history list view should be displayed; false if the result list view should be
     *                  displayed.
     */
    private void switchResultView(boolean isHistory) {
        // Each branch calls setDisplayedChild only when the other child is showing, so asking for
        // the child already shown does nothing.
        if (isHistory && viewSwitcher.getDisplayedChild() != 0) {
            viewSwitcher.setDisplayedChild(0);
        } else if (!isHistory && viewSwitcher.getDisplayedChild() != 1) {
            viewSwitcher.setDisplayedChild(1);
        }
    }

    private void initViews() {
        // 搜索view初始化
        findViewById(R.id.hub_search_layout).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_search).setOnClickListener(this);
        noSearchKeyTips = findViewById(R.id.no_search_key_tips);

        clearButton = findViewById(R.id.clear_txt_button);
        clearButton.setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        // Opens on the history side; search switches to results.
        viewSwitcher.setDisplayedChild(0);

        historyListView = (ListView) findViewById(R.id.history_listview);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));

        //搜索结果viewpager初始化
        tabViewPager = (CommonTabViewPager) findViewById(R.id.common_tab_viewpager);
        // types holds six entries in a fixed order, and types.get(i) is read for every title. The
        // search_title array must therefore have at most six entries, in this order, or the loop
        // throws.
        String[] titles = getResources().getStringArray(R.array.search_title);
        List<FeedBaseEntity.TYPE> types = new ArrayList<>(titles.length);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_ALL);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_DOCTOR);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_CIRCLE);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_CASE);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_QUESTION);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_VIDEO);
        List<Class> classList = new ArrayList<>(titles.length);
        List<Bundle> bundles = new ArrayList<>(titles.length);
        for (int i = 0; i < titles.length; ++i) {
            classList.add(SearchItemFragment.class);
            Bundle bundle = new Bundle();
            // SearchItemFragment reads this type back under the same key to choose its index, page
            // size and statistic name.
            bundle.putSerializable("BUNDLE_DATA", types.get(i));
            bundles.add(bundle);
        }
        List<String> titleList = new ArrayList<>(titles.length);
        for (String title : titles) {
            titleList.add(title);
        }
        pagerAdapter = new TabPagerAdapter<>(
                getSupportFragmentManager(), titleList, classList, bundles);

        tabViewPager.setPagerAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so every page stays created once built; this
        // lets updateFragmentKeyword reach all of them.
        tabViewPager.setOffscreenPageLimit(titles.length);
        // The same strings, in the same order, that SearchItemFragment.getStatisticName returns
        // for each type.
        String[] tags = new String[]{
                "SearchItemFragment_all",
                "SearchItemFragment_doctor",
                "SearchItemFragment_circle",
                "SearchItemFragment_case",
                "SearchItemFragment_question",
                "SearchItemFragment_video"
        };
        FragmentTitleTabs titleTabs = new FragmentTitleTabs(this, tags);
        // Kept in a field so that search can call onPageSelected(0) on it.
        pageChangeListener = new TabPageChangeListener(this, titleTabs);
        tabViewPager.getIndicator().setOnPageChangeListener(pageChangeListener);
        //请求焦点
        searchEditText.requestFocus();
    }

    private void updateFragmentKeyword(String keyword) {
        // Bounded by the pager's attached child views, not the adapter's page count. Indexes whose
        // fragment is not created return null and are skipped.
        int childCount = tabViewPager.getPager().getChildCount();
        for (int i = 0; i < childCount; i++) {
            Fragment f = pagerAdapter.getFragment(i);
            if (f != null && f instanceof SearchItemFragment) {
                ((SearchItemFragment) f).setKeyword(keyword);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_push_bottom_out_enter,
                R.anim.activity_push_bottom_out_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hub_search_layout:
                KeyboardUtils.showKeyboard(mContext, searchEditText);
                searchEditText.requestFocus();
                break;
            case R.id.button_cancel:
                onBackPressed();
                break;
            case R.id.button_search:
                search(searchEditText.getText().toString().trim());
                break;
            case R.id.clear_txt_button:
                // Clearing the text keeps focus in the field with the keyboard shown, so the user
                // can type again at once.
                searchEditText.getText().clear();
                KeyboardUtils.showKeyboard(mContext, searchEditText);
                searchEditText.requestFocus();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If no adapter was ever built, nothing is saved and the stored history stays as it was.
        if (historyAdapter != null) {
            SearchHistory.save(this, historyAdapter.getHistory());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EditTextUtils.apply(tabViewPager.getPager(), true);
    }

    /**
     * Holds keywords newest first. addKeyword keeps at most ten, but setHistory copies a stored
     * list of any length.
     */
    class HistoryAdapter extends BaseAdapter {
        private LinkedList<String> history = new LinkedList<>();

        private HistoryAdapter() {
        }

        public void clearHistory() {
            if (history != null) {
                // INVISIBLE hides the list but keeps its space in the layout. addKeyword makes it
                // visible again.
                historyListView.setVisibility(View.INVISIBLE);
                history.clear();
                notifyDataSetChanged();
            }
        }

        public void addKeyword(String key) {
            // A repeated key is moved rather than added, so the size does not grow. Otherwise, at
            // ten entries the oldest is dropped. For example, [a,b,c] plus b gives [b,a,c]. Ten
            // entries plus a new key gives ten, with the new key first.
            if (history.contains(key)) {
                history.remove(key);
            } else if (history.size() >= 10) {
                history.removeLast();
            }
            history.addFirst(key);
            historyListView.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }

        public void setHistory(LinkedList<String> keyList) {
            if (keyList != null && !keyList.isEmpty()) {
                history.clear();
                history.addAll(keyList);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the live list itself, which onPause hands to SearchHistory.save.
         */
        public List<String> getHistory() {
            return history;
        }

        @Override
        public int getCount() {
            return history == null ? 0 : history.size();
        }

        @Override
        public Object getItem(int i) {
            return history.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so ids move when keywords are reordered.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = null;
            // Rows are inflated only when the list gives no view to reuse. New rows get the
            // white-to-grey press selector.
            if (view == null) {
                convertView = getLayoutInflater().inflate(R.layout.search_item_history_key, null);
                convertView.setBackgroundResource(R.drawable.selector_white_to_gray);
            } else {
                convertView = view;
            }

            TextView item = ViewHolder.get(convertView, R.id.search_key);
            item.setText(getItem(i).toString());
            return convertView;
        }
    }
}
