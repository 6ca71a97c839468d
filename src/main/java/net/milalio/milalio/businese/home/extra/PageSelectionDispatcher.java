/*
 * Forwards ViewPager page selections to registered listeners, together with the adapter's item at
 * that position. setAdapter must be called first; until then, selections are logged and dropped.
 * Scroll callbacks do nothing.
 */
package net.milalio.milalio.businese.home.extra;

import android.support.v4.view.ViewPager;

import com.heaven7.core.util.Logger;

import net.milalio.milalio.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;

/** dispatch page Item selected event.
 */
public class PageSelectionDispatcher implements ViewPager.OnPageChangeListener{
	
	public interface PageItemListener{
		/** on page changed callback.. more detail see {@link ViewPager.OnPageChangeListener}
		 * @param position   the position of page changed.
		 * @param item  the current item data
		 */
		void onItemSelected(int position ,TabFragmentPagerAdapter.FragmentData item);
	}

	private final ArrayList<PageItemListener> listeners = new ArrayList<>();
	private TabFragmentPagerAdapter<?> mAdapter;

	public void setAdapter(TabFragmentPagerAdapter adapter) {
		this.mAdapter = adapter;
	}
	
	public TabFragmentPagerAdapter getAdapter() {
		return mAdapter;
	}

	public void addListener(PageItemListener l){
		// Duplicates by equals are skipped, so each listener is told once per selection, in the
		// order it was added.
		if(!listeners.contains(l)){
			listeners.add(l);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		if(mAdapter == null){
			Logger.w("Track_", "onPageSelected", "mAdapter == null");
			return ;
		}
		// The position indexes the adapter's item list directly, so that list must cover every
		// page position.
		TabFragmentPagerAdapter.FragmentData data = mAdapter.getItems().get(position);
		for (PageItemListener l : listeners){
			l.onItemSelected(position, data);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
