package net.milalio.milalio.visit;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Once the user drags the map, it no longer follows the user's location.
 */
class MapTouchListener implements BaiduMap.OnMapTouchListener {

    private final ChooseAreaActivity activity;

    MapTouchListener(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.followLocation = false;
        }
    }
}
