/*
 * Builds a tab pager's fragment pages from parallel lists of titles, fragment classes and optional
 * arguments. It keeps its own title list for getPageTitle, so styled titles keep their spans.
 * addTab appends to both lists and refreshes the pager.
 */
package net.milalio.milalio.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.adapter.TabFragmentPagerAdapter;

/**
 * Fragment pages from parallel lists of titles (text or styled text), fragment classes and
 * arguments; tabs may be added later.
 *
 * @param <T> title type
 */
public class TabPagerAdapter<T> extends TabFragmentPagerAdapter<T> {

    private final List<CharSequence> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<T> titles, List<? extends Class> classes, List<Bundle> args) {
        super(fm, toItems(titles, classes, args));
        setTitles(titles);
    }

    private static List<FragmentData> toItems(List<?> titles, List<? extends Class> classes, List<Bundle> args) {
        List<FragmentData> items = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // The loop follows titles, so classes must be at least as long; args may be null or
            // shorter, which leaves the later pages without arguments.
            items.add(new FragmentData(String.valueOf(titles.get(i)), classes.get(i),
                    args != null && i < args.size() ? args.get(i) : null));
        }
        return items;
    }

    public void setTitles(List<T> newTitles) {
        titles.clear();
        for (T title : newTitles) {
            // FragmentData gets only String.valueOf of a title, but this list keeps a CharSequence
            // as it is; a styled title, for example, keeps its spans here.
            titles.add(title instanceof CharSequence ? (CharSequence) title : String.valueOf(title));
        }
        notifyDataSetChanged();
    }

    public void addTab(Class<?> cls, String title) {
        getItems().add(new FragmentData(title, cls, null));
        titles.add(title);
        notifyDataSetChanged();
    }

    public void addFragment(Class<?> cls, String title) {
        addTab(cls, title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : super.getPageTitle(position);
    }
}
