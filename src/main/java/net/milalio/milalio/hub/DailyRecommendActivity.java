/*
 * Web page screen for the daily recommendation, with a reset navigation bar and a drop-down
 * section filter. A static field caches the H5 URL of the first entry with flag 2 in a list passed
 * to cacheH5Url. readIntentExtras returns that cache and, while it is empty, asks DistrictService
 * to load sections with SectionFetchCallback. The filter popup is built on first use and
 * preselects the section named in the sectionId query parameter of the page's original URL.
 */
package net.milalio.milalio.hub;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.settings.WebPagerActivity;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.view.FilterSectionView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.PopupMenuWindow;

/**
 * 类名称：DailyRecommendActivity
 * 类描述：每日推荐Wap 页
 */
public class DailyRecommendActivity extends WebPagerActivity {

    /**
     * Shared by all instances and static callers; it stays null until cacheH5Url finds an entry
     * with flag 2.
     */
    private static String cachedH5Url = null;

    PopupMenuWindow popupWindow;
    FilterSectionView sectionView;

    /**
     * Returns whatever is cached at call time, so while the cache is empty the call returns null
     * and only starts a section load, using the activity on top of ActivityStack as context.
     */
    public static String readIntentExtras() {
        if (cachedH5Url == null) {
            DistrictService.getInstance().loadSections(ActivityStack.getTop(), new SectionFetchCallback());
        }
        return cachedH5Url;
    }

    void showSectionFilter(View v) {
        if (popupWindow == null) {
            popupWindow = new PopupMenuWindow(this);
            sectionView = new FilterSectionView(this);
            DistrictService.getInstance().loadDistricts(getApplicationContext(), new SectionsLoadCallback(this));
            sectionView.setSectionOnItemClickListener(new SectionItemClickListener(this));
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.search_history_bg));
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setContentView(sectionView);
        }
        // For an original URL with the query "sectionId=12", section "12" is selected; an empty
        // URL leaves the previous selection in place.
        String originalUrl = webView.getOriginalUrl();
        if (!TextUtils.isEmpty(originalUrl)) {
            Uri uri = Uri.parse(originalUrl);
            String sectionId = uri.getQueryParameter("sectionId");
            sectionView.setSelection(sectionId);
        }
        popupWindow.showAsDropDown(v);
    }

    public static void cacheH5Url(List<SudokuEntity> sudokuEntityList) {
        if (sudokuEntityList != null) {
            for (SudokuEntity entity : sudokuEntityList) {
                // Only the first entity with flag 2 is used; a list without one keeps the old
                // cached value.
                if (entity.getFlag() == 2) {
                    cachedH5Url = entity.getH5Url();
                    break;
                }
            }
        }
    }

    @Override
    protected void customizeActionBar(NavigationBar actionBar) {
        actionBar.reset();
        actionBar.setTitle(getString(R.string.daily_recommend_label));
        // NavigationRefreshCallback is given this activity and the bar, after the reset and title
        // have been applied.
        DistrictService.getInstance().loadDistricts(getApplicationContext(), new NavigationRefreshCallback(this, actionBar));
        actionBar.setLeftButtonOnClickListener(new LeftButtonClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackNextLevel();
    }
}
