/*
 * Shows a city list with a search popup and returns the chosen DistrictEntity to the caller with
 * RESULT_OK, under the entity's class name as the key. onCreate reads sourceId from BUNDLE_ID and
 * the preselected district from BUNDLE_DATA. It then starts loading districts, requests a location
 * and sets up the search popup, with results delivered to callbacks built with this activity.
 * filterCities substring-matches the loaded cities into the popup's list, and finishWithResult
 * closes the popup and ends the activity.
 */
package net.milalio.milalio.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.visit.adapter.CityGridAdapter;
import net.milalio.milalio.visit.adapter.CitySearchAdapter;
import net.milalio.milalio.widget.ClearableEditText;

/**
 * 选择城市
 */
public class ChooseCityActivity extends BaseActivity2 {
    List<DistrictEntity> cities;
    int sourceId;
    DistrictEntity selected;
    ListView listView;
    SearchPopup searchPopup;
    CityGridAdapter cityAdapter;

    /**
     * Four listener instances are created with the activity and handed to the grid and search
     * adapters; filterResultListener is attached to each new search adapter.
     */
    CityGridAdapter.CityItemListener cityItemListener = new CityClickListener(this);
    CityGridAdapter.CityItemListener searchListener = new CityItemSelectListener(this);
    CitySearchAdapter.CitySearchListener filterListener = new FilterListener(this);
    private CitySearchAdapter.CitySearchListener filterResultListener = new FilterResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        sourceId = getIntent().getExtras().getInt("BUNDLE_ID");
        mNavigationBar.setTitle(getString(R.string.city_choose));
        selected = (DistrictEntity) getIntent().getExtras().getParcelable("BUNDLE_DATA");
        loadDistricts();
        loadCities();
        initSearch();
    }

    private void loadCities() {
        MapUtils.requestLocation(getApplicationContext(), 2000, new CityLoadCallback(this));
    }

    /**
     * 筛选城市
     *
     * @param query 查询关键字
     */
    final void filterCities(String query, ClearableEditText clearableEditText) {
        // A fresh adapter per query replaces any earlier results in the popup list.
        CitySearchAdapter searchAdapter = new CitySearchAdapter(this);
        listView.setAdapter(searchAdapter);
        List<DistrictEntity> result = new ArrayList<>();
        for (int ii = 0; ii < cities.size(); ii++) {
            // Plain String.contains is case-sensitive: query "zhou" matches "Hangzhou" and
            // "Guangzhou", and an empty query matches every city.
            if (cities.get(ii).getName().contains(query)) {
                result.add(cities.get(ii));
            }
        }
        if (!result.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            searchAdapter.setData(result, query);
        } else {
            listView.setVisibility(View.GONE);
            // With no input field passed, an empty result only hides the list; with one, the user
            // also gets a toast and the keyboard and popup close.
            if (clearableEditText != null) {
                ToastUtils.show(mContext, getString(R.string.no_search_result));
                KeyboardUtils.hideKeyboardFor(mContext, clearableEditText);
                searchPopup.dismiss();
            }
        }
        // The listener is attached even when there are no results, so it is in place if the
        // adapter gets data later.
        searchAdapter.setListener(filterResultListener);
    }

    final void finishWithResult(DistrictEntity district) {
        // The popup is closed first so it is not left showing when the activity finishes.
        if (searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra(DistrictEntity.class.getName(), district);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 行政区选择控件
     */
    private void initSearch() {
        searchPopup = new SearchPopup(mContext);
        listView = searchPopup.getListView();
        ClearableEditText input = searchPopup.getSearchInput();
        input.setHint(R.string.search_city);

        //search listener
        findViewById(R.id.tv_search).setOnClickListener(new SearchClickListener(this));
        input.addTextChangedListener(new CitySearchWatcher(this));
        //搜索软键盘回调
        input.setOnEditorActionListener(new CitySearchActionListener(this, input));
    }

    private void loadDistricts() {
        // Districts come from DistrictService asynchronously; the callback receives this activity.
        DistrictService.getInstance().getDistricts(mContext, new DistrictLoadCallback(this));
    }
}
