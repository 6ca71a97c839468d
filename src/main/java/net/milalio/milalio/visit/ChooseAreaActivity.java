/*
 * Lets the user pick a point inside a given city from a map, a nearby-POI list or a keyword
 * search. readIntent takes the city, the last device location and the previous PoiInfo from the
 * extras unless the activity is opened with from equal to SOURCE_LOCATE. onCreate sets up the
 * views, asks for a fresh fix only when no location came in, and lets showInitialLocation choose
 * the start point. That start point is either reverse-geocoded or marked with the user's avatar.
 * The listener and callback classes are each built with this activity and work on its
 * package-visible fields such as marker, latLng and followLocation. The map view's pause, resume
 * and destroy are forwarded from the activity lifecycle.
 */
package net.milalio.milalio.visit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.ImageRequest;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ImageUrlUtil;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.visit.adapter.AreaListAdapter;
import net.milalio.milalio.visit.adapter.PoiListAdapter;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Area selecting activity
 */
public class ChooseAreaActivity extends BaseActivity2 implements View.OnClickListener {
    MapView mapView;
    ListView poiListView;
    ListView searchListView;
    PoiListAdapter poiAdapter;
    AreaListAdapter searchAdapter;
    SearchPopup searchPopup;
    ClearableEditText searchInput;
    ProgressBar progressBar;
    BaiduMap baiduMap;
    private LinearLayout mapContainer;

    /**
     * city name
     */
    String city;
    BDLocation location;
    /**
     * Null until the first avatar marker is placed; addLocationMarker uses that to decide between
     * removing just this marker and clearing the whole map.
     */
    Marker marker = null;
    /**
     * Starts true and is cleared whenever the initial view is centered on the previous PoiInfo
     * instead of the device location.
     */
    boolean followLocation = true;

    LatLng latLng;
    private PoiInfo poiInfo;

    /**
     * Value of the "from" extra that selects locate mode, in which no city, location or PoiInfo is
     * read from the extras.
     */
    public static int SOURCE_LOCATE = 1;
    public static String EXTRA_FROM = "from";

    /**
     * data source
     */
    int source;

    /**
     * Created with the activity instance and registered on the map in initViews.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);

    /**
     * 在地图上显示头像标记
     */
    private void addLocationMarker(final BDLocation loc) {
        // The marker is shown only when the device's city contains the target city: "Hangzhou
        // City" with city "Hangzhou" gives 0 and continues, while any other city returns early.
        if (loc.getCity().indexOf(city) < 0) {
            return;
        }
        // The first marker clears every overlay on the map; later calls remove only the previous
        // marker.
        if (marker != null) {
            marker.remove();
        } else {
            baiduMap.clear();
        }
        // Asks Volley for a 33dp square avatar thumbnail in RGB_565; max width and height of 0
        // mean no further scaling, and both listeners receive loc so the marker is placed where
        // the fix was.
        ImageRequest mRequestPic = new ImageRequest(ImageUrlUtil.thumbnailUrl(AccountUtil.getCurrentUser2().getAvatar(),
                DensityUtils.dpToPx(33.0F), DensityUtils.dpToPx(33.0F)), new AvatarLoadListener(this, loc),
                0, 0, Bitmap.Config.RGB_565, new AvatarErrorListener(this, loc));

        // The marker appears only once the shared request queue delivers the image or the error.
        CommonParams.getInstance().getRequestQueue().add(mRequestPic);
    }

    /**
     * 读取传递过来的参数
     */
    private void readIntent() {
        // A missing extra reads as 0, so the activity is treated as not in locate mode.
        source = getIntent().getIntExtra(EXTRA_FROM, 0);
        if (source != SOURCE_LOCATE) {
            // city comes from BUNDLE_DATA as a plain string; in locate mode it stays null.
            city = (String) getIntent().getExtras().get("BUNDLE_DATA");
            location = getIntent().getExtras().getParcelable(BDLocation.class.getName());
            poiInfo = getIntent().getExtras().getParcelable(PoiInfo.class.getName());
        }
    }

    /**
     * Show initial location
     */
    final void showInitialLocation() {
        // Nothing is shown without a location; in that case onCreate has already called
        // locateCurrent, whose callback can act once a fix arrives.
        if (location == null) return;
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (source == SOURCE_LOCATE) {
            //定位：使用百度反地理编码获取地址
            mapContainer.setVisibility(View.VISIBLE);
            MapUtils.moveMapTo(location.getLatitude(), location.getLongitude(), baiduMap);
            findViewById(R.id.iv_location).setVisibility(View.VISIBLE);
            reverseGeocode(new LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            // The isEmpty check matters because indexOf("") is 0, which would make an empty city
            // match every location.
            if (!TextUtils.isEmpty(city) && location.getCity().indexOf(city) >= 0) {
                //城市匹配
                if (poiInfo != null) {
                    // In this branch and the next, iv_location stays hidden; it is shown only when
                    // the view is centered on the device location.
                    mapContainer.setVisibility(View.VISIBLE);
                    followLocation = false;
                    MapUtils.moveMapTo(poiInfo.location.latitude, poiInfo.location.longitude, baiduMap);
                    reverseGeocode(new LatLng(poiInfo.location.latitude, poiInfo.location.longitude));
                } else {
                    //使用当前定位值
                    mapContainer.setVisibility(View.VISIBLE);
                    addLocationMarker(location);
                    findViewById(R.id.iv_location).setVisibility(View.VISIBLE);
                }
            } else if (poiInfo != null && city != null && poiInfo.city.indexOf(city) >= 0) {
                //当前定位和城市不匹配，但是Poi信息和城市匹配，则移动至地图中显示
                mapContainer.setVisibility(View.VISIBLE);
                followLocation = false;
                //Use PoiInfo Data
                MapUtils.moveMapTo(poiInfo.location.latitude, poiInfo.location.longitude, baiduMap);
                // If neither the device city nor the PoiInfo city matches, the map container's
                // visibility is left unchanged.
                reverseGeocode(new LatLng(poiInfo.location.latitude, poiInfo.location.longitude));
            }
        }
    }

    private void initViews() {
        mapContainer = (LinearLayout) findViewById(R.id.ll_map);
        mapView = (MapView) findViewById(R.id.mMapView);
        baiduMap = mapView.getMap();
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        poiListView = (ListView) findViewById(R.id.lv_poi_list);
        findViewById(R.id.iv_location).setOnClickListener(this);
        // Hidden until showInitialLocation decides the view is based on the device location.
        findViewById(R.id.iv_location).setVisibility(View.GONE);


        //config map
        MapUtils.initMapView(mapView);
        // Starts at zoom level 16; zoom gestures stay enabled so the user can change it.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        //Listen for map status change
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        baiduMap.setMyLocationEnabled(true);
        //POI list
        poiAdapter = new PoiListAdapter(mContext);
        poiListView.setAdapter(poiAdapter);
        findViewById(R.id.tv_search).setOnClickListener(this);
        // The popup supplies its own list and input field; the search results go into an
        // AreaListAdapter, separate from the nearby-POI adapter.
        searchPopup = new SearchPopup(mContext);
        searchListView = searchPopup.getListView();
        searchInput = searchPopup.getSearchInput();
        searchAdapter = new AreaListAdapter(mContext);
        searchListView.setAdapter(searchAdapter);
    }

    private void bindListeners() {
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));
        poiListView.setOnItemClickListener(new PoiItemClickListener(this));

        // The touch listener and the status listener both get this activity, so they work on the
        // same marker and followLocation state.
        baiduMap.setOnMapTouchListener(new MapTouchListener(this));
    }

    @Override
    protected void initActionBar(NavigationBar nav) {
        nav.setTitle(getString(R.string.in_location));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // The popup drops down under the navigation bar.
                searchPopup.showAsDropDown(mNavigationBar);
                break;
            case R.id.iv_location:
                locateCurrent();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        readIntent();
        initViews();
        //执行定位
        if (location == null) {
            // The location request is asynchronous, so showInitialLocation right after it still
            // sees a null location and returns early.
            locateCurrent();
        }
        showInitialLocation();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (baiduMap != null) {
            // Location display is turned off and the map is destroyed before super.onDestroy;
            // fields are nulled so that later calls see the map as gone.
            baiduMap.setMyLocationEnabled(false);
            baiduMap = null;
        }
        if (mapView != null) {
            mapView.destroyDrawingCache();
            mapView.onDestroy();
            mapView = null;
        }
        marker = null;
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onPause() {
        // The map view must receive pause and resume with the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    public void searchPois() {
        // Searches inside city for the trimmed input text, starting at result page 0.
        MapUtils.searchPoi(city, searchInput.getText().toString().trim(),
                0, new PoiSearchCallback(this));
    }

    public void reverseGeocode(LatLng point) {
        MapUtils.reverseGeocode(point.latitude, point.longitude, new ReverseGeocodeCallback(this));
    }

    /**
     * Get user current location
     */
    public void locateCurrent() {
        // Each request replaces the fix through LocateCallback, which gets this activity.
        MapUtils.requestLocation(mContext, 900, new LocateCallback(this));
    }
}
