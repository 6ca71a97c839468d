/*
 * Sends publish-menu selections to TrackManager: with a popup the key is recorded as the source
 * through setFrom2, otherwise it is logged as an event.
 */
package net.milalio.milalio.businese.home.extra;

import com.github.clans.fab.FloatingActionMenu;

import net.milalio.milalio.common.track.TrackManager;

/**
 * 点列菜单点击统计处理 .. 参加 {@link PublishMenuController}
 * 
 */
public class FabMenuTracker extends PublishMenuController {

	public FabMenuTracker(FloatingActionMenu menu, int targetMenuId) {
		super(menu, targetMenuId);
	}

	@Override
	protected void onActionSelected(String key, boolean showPop) {
		if(showPop){
			TrackManager.getInstance().setFrom2(key);
		}else{
			TrackManager.getInstance().onEvent(key);
		}
	}
}
