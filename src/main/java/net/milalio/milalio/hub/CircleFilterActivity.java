/*
 * Lets the user pick a circle from two lists: categories on one side, and the circles of the
 * selected category on the other. Categories load asynchronously through DistrictService;
 * removeEmptyCategories then prunes the ones without circles and selects the first. Both adapters
 * read the activity's categories list, so it must be filled before either adapter is pointed at an
 * index. Tapping a circle opens CircleDetailsActivity with its id, and the navigation bar's right
 * button leads to circle creation.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.CircleCategoryEntity;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.NavigationBar;

/**
 * One onItemClick serves both lists, and the parent's view id tells which list was tapped.
 */
public class CircleFilterActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    /**
     * Null until loading completes; the category adapter reports 0 rows while it is null.
     */
    List<CircleCategoryEntity> categories;
    private CategoryListAdapter categoryAdapter;
    private CircleListAdapter circleAdapter;
    private ListView categoryListView;
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-up entry animation pairs with the slide-down exit applied in finish.
        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        setContentView(R.layout.activity_circle_filter);
        initViews();
        loadCategories();
    }

    private void initViews() {
        categoryListView = (ListView) findViewById(R.id.circle_category_listview);
        categoryAdapter = new CategoryListAdapter();
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(this);
        categoryListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        loadingView = (LoadingView) findViewById(R.id.loading_view);

        ListView circleListView = (ListView) findViewById(R.id.circle_listview);
        circleAdapter = new CircleListAdapter();
        circleListView.setAdapter(circleAdapter);
        circleListView.setOnItemClickListener(this);
        circleListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    private void loadCategories() {
        DistrictService.getInstance().loadCircleCategories(mContext, new CategoryLoadListener(this));
    }

    /**
     * Called once categories are loaded. Index 0 is selected afterwards when at least one category
     * still has circles.
     */
    final void removeEmptyCategories() {
        // Removes through the iterator so the list can be changed in place during the loop.
        // Example: categories A with 3 circles, B with 0 and C with a null list leave only A.
        Iterator<CircleCategoryEntity> it = categories.iterator();
        while (it.hasNext()) {
            CircleCategoryEntity c = it.next();
            List<CircleItemEntity> list = c.getChildList();
            if (list == null || list.isEmpty()) {
                it.remove();
            }
        }
        loadingView.dismiss();
        categoryAdapter.notifyDataSetChanged();
        // Guarded because setCategoryIndex calls get(index), which would fail on an empty list.
        if (!categories.isEmpty()) {
            // This only scrolls; the highlight comes from CategoryListAdapter.selectedIndex, which
            // already starts at 0.
            categoryListView.setSelection(0);
            circleAdapter.setCategoryIndex(0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish so that it applies to this closing
        // transition.
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    @Override
    protected void initActionBar(NavigationBar bar) {
        bar.setTitle(getString(R.string.circle_filter));
        bar.setRightText(getString(R.string.circle_create));
        bar.setLeftText(R.string.cancel);
        bar.setRightButtonOnClickListener(new CreateCircleClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.circle_category_listview) {
            // Points the circle list at the tapped category, then moves the category highlight to
            // match.
            circleAdapter.setCategoryIndex(position);
            categoryAdapter.setSelectedIndex(position);
        } else if (parent.getId() == R.id.circle_listview) {
            CircleItemEntity circle = (CircleItemEntity) parent.getAdapter().getItem(position);
            Bundle data = new Bundle();
            data.putInt("BUNDLE_ID", circle.getId());
            ActivityNavigator.start(mContext, CircleDetailsActivity.class, data);
        }
    }

    private class CategoryListAdapter extends BaseAdapter {
        /**
         * Starts at 0, matching the first category that is selected after loading.
         */
        private int selectedIndex;

        public CircleCategoryEntity getCategory(int index) { return categories.get(index); }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
            // Redraws every row, so only the row at the new index keeps the highlight colors.
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() { return categories == null ? 0 : categories.size(); }

        @Override
        public Object getItem(int position) { return getCategory(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.circle_filter_category_item, null);
            }
            CircleCategoryEntity category = getCategory(position);
            ImageView iconView = ViewHolder.get(convertView, R.id.category_icon);
            iconView.setVisibility(View.GONE);
            TextView nameView = ViewHolder.get(convertView, R.id.category_name);
            nameView.setText(category.getCategoryName());
            nameView.setSingleLine();

            View layout = ViewHolder.get(convertView, R.id.circle_filter_layout);
            // The selected row gets a blue background with white text; every other row is reset to
            // transparent with black text, because recycled views keep their earlier colors.
            if (selectedIndex == position) {
                layout.setBackgroundColor(getResources().getColor(R.color.common_blue_bg));
                nameView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                nameView.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            return convertView;
        }
    }

    private class CircleListAdapter extends BaseAdapter {
        /**
         * Holds the chosen category's own child list. It is null until a category is chosen, and
         * getCount treats that as 0.
         */
        private List<CircleItemEntity> circles;

        public void setCategoryIndex(int index) {
            circles = categories.get(index).getChildList();
            notifyDataSetChanged();
        }

        public CircleItemEntity getCircle(int index) {
            return circles.get(index);
        }

        @Override
        public int getCount() { return circles == null ? 0 : circles.size(); }

        @Override
        public Object getItem(int position) { return getCircle(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the category row layout, with the icon hidden and names allowed two
                // lines.
                convertView = getLayoutInflater().inflate(R.layout.circle_filter_category_item, null);
            }
            CircleItemEntity category = getCircle(position);

            ImageView iconView = ViewHolder.get(convertView, R.id.category_icon);
            iconView.setVisibility(View.GONE);
            TextView nameView = ViewHolder.get(convertView, R.id.category_name);
            nameView.setMaxLines(2);
            nameView.setText(category.getName());

            return convertView;
        }
    }
}
