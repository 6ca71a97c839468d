package net.milalio.milalio.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import net.milalio.milalio.businese.home.extra.PageSelectionDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, one per tab, each made from its class and arguments when first shown and
 * kept while the pager holds it. A selected page is passed on to its fragment when the fragment
 * listens for it.
 */
public class TabFragmentPagerAdapter<T> extends FragmentPagerAdapter implements PageSelectionDispatcher.PageItemListener {

    /**
     * One tab: its title, fragment class and arguments, and a free extra value.
     */
    public static class FragmentData {
        public final String name;
        public final Class<?> cls;
        public final Bundle bundle;
        public Object extra;
        /** A tab set invisible is left out by setItems. */
        public boolean visible = true;

        public FragmentData(String name, Class<?> cls, Bundle bundle) {
            this.name = name;
            this.cls = cls;
            this.bundle = bundle;
        }
    }

    private final List<FragmentData> items = new ArrayList<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    /** Counts the item sets, so the pages of a new set get new fragments. */
    private int generation;

    public TabFragmentPagerAdapter(FragmentManager fm, List<FragmentData> items) {
        super(fm);
        setItems(items);
    }

    /**
     * Tabs from parallel lists of titles, fragment classes and arguments (args may be null).
     */
    public TabFragmentPagerAdapter(FragmentManager fm, List<T> titles, List<? extends Class<? extends Fragment>> classes, List<Bundle> args) {
        super(fm);
        for (int i = 0; i < titles.size(); i++) {
            items.add(new FragmentData(String.valueOf(titles.get(i)), classes.get(i), args != null && i < args.size() ? args.get(i) : null));
        }
    }

    public void setItems(List<FragmentData> data) {
        items.clear();
        if (data != null) {
            for (FragmentData item : data) {
                if (item.visible) {
                    items.add(item);
                }
            }
        }
        generation++;
        notifyDataSetChanged();
    }

    public List<FragmentData> getItems() {
        return items;
    }

    public FragmentData getItemData(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentData data = items.get(position);
        try {
            Fragment fragment = (Fragment) data.cls.newInstance();
            if (data.bundle != null) {
                fragment.setArguments(data.bundle);
            }
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + data.cls, e);
        }
    }

    @Override
    public long getItemId(int position) {
        return ((long) generation << 32) | position;
    }

    /**
     * Each page is asked for again when the items change; a new item set gets new fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment the pager holds for that page, null when it has none.
     */
    public Fragment getCachedFragment(int position) {
        return fragments.get(position);
    }

    /**
     * The held fragment, else a new one for that page.
     */
    public Fragment getFragment(int position) {
        Fragment fragment = getCachedFragment(position);
        return fragment != null ? fragment : getItem(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).name;
    }

    @Override
    public void onItemSelected(int position, FragmentData item) {
        Fragment fragment = getCachedFragment(position);
        if (fragment instanceof PageSelectionDispatcher.PageItemListener) {
            ((PageSelectionDispatcher.PageItemListener) fragment).onItemSelected(position, item);
        }
    }
}
