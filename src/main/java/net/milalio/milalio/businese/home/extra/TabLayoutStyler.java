package net.milalio.milalio.businese.home.extra;

import android.content.Context;
import android.support.v4.view.ViewPager;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

/**
 * tab layout styler. <br >
 */
public class TabLayoutStyler {

	/** apply common attribute.
	 * @param layout the tab layout
	 * @param pager the view pager.
	 * @param equaWidth  if equal the tab view width.
	 */
	public static void apply(SlidingTabLayout layout,ViewPager pager ,boolean equaWidth){
		// A null page listener means a page change only updates the selected tab.
		apply(layout, pager, equaWidth, null);
	}
	/** apply common attribute  , we also want to know the onPageChangedListener.
	 * @param layout the tab layout
	 * @param pager the view pager.
	 * @param equaWidth  if equal the tab view width.
	 * @param pageListener the page changed listener, may be null.
	 */
	public static void apply(final SlidingTabLayout layout, final ViewPager pager ,
							 boolean equaWidth, final ViewPager.OnPageChangeListener pageListener){
		final  Context context = layout.getContext();
		layout.setDrawBottomUnderLine(false);
		// The bottom indicator height is passed as a raw 1, while the select indicator height is
		// 2dp converted to pixels.
		layout.setBottomIndicatorHeight(1);
		layout.setSelectIndicatorHeight(DensityUtils.dpToPx(2.0));
		
		// Both tab layouts must contain R.id.tv_title, because the layout looks up the title view
		// by that id.
		if(equaWidth){
			layout.setCustomTabView(R.layout.item_equal_tab, R.id.tv_title);
		}else{
			layout.setCustomTabView(R.layout.item_home_tab_title, R.id.tv_title);
		}
		layout.setDrawVerticalIndicator(false);
		layout.setDrawHorizontalIndicator(true);
		// Colour resource ids are passed here, not resolved colour values.
		layout.setTabTextColors(R.color.c_0064ff, R.color.c_8c8c93);
		layout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer(context) {
			@Override
			protected int getIndicatorColor(int position) {
				return R.color.c_0064ff;
			}

			@Override
			protected int getDividerColor(int position) {
				return R.color.c_0064ff;
			}
		});
		// This listener is the only one set on the layout. pageListener receives onPageSelected
		// only, never scroll events.
		layout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				// The highlight follows the pager's current item, while the caller is given the
				// position from the event.
				layout.updateSelectedTab(pager.getCurrentItem());
				if(pageListener != null){
					pageListener.onPageSelected(position);
				}
			}
		});
	}
}
