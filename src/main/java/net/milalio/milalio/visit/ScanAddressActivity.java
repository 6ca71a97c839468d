/*
 * Shows a visit address on a Baidu map, marks the user's current location with their avatar, and
 * offers driving directions in an external map app. onCreate reads the address from BUNDLE_DATA,
 * sets up the map and calls locate. The location callback stores the fix, starts the avatar marker
 * request, and adds the destination marker with an info window whether or not a fix arrived.
 * Tapping that window opens a choice of two map apps, unless BUNDLE_TYPE equals detailType, which
 * also decides the title. The map view follows the activity's pause, resume and destroy calls.
 */
package net.milalio.milalio.visit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;

import java.net.URISyntaxException;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.LastAddreesEntity;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ImageUrlUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.NavigationTitleView;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class ScanAddressActivity extends BaseActivity2 implements View.OnClickListener {
    private MapView mapView;
    BaiduMap baiduMap;

    LastAddreesEntity address;
    BDLocation location;

    Marker locationMarker = null;
    private Marker addressMarker = null;
    /**
     * These package names are checked with AnalyticsUtils before launching each map app.
     */
    public static String baiduMapPackage = "com.baidu.BaiduMap";
    public static String gaodeMapPackage = "com.autonavi.minimap";
    /**
     * The BUNDLE_TYPE value for a read-only detail view: it gets the detail title and no
     * navigation dialog.
     */
    public static int detailType = 1;

    /**
     * Adds the user marker after downloading the avatar, resized to 33 dp square, through the
     * shared Volley queue. An old marker is removed before the request and again when the image
     * arrives, because repeated locate calls can each add one.
     */
    final void showLocation(final BDLocation location) {
        if (locationMarker != null) {
            locationMarker.remove();
        }

        final String url = ImageUrlUtil.getResizedUrl(
                AccountUtil.getCurrentUser2().getAvatar(),
                DensityUtils.dpToPx(33.0F),
                DensityUtils.dpToPx(33.0F));
        ImageRequest request = new ImageRequest(
                url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // onDestroy sets baiduMap to null, so an image that arrives late does nothing.
                if (baiduMap == null) {
                    return;
                }
                final MarkerOptions option = MapUtils.createMarkerOptions(
                        location.getLatitude(),
                        location.getLongitude(), response, true);
                if (option != null) {
                    if (locationMarker != null) {
                        locationMarker.remove();
                    }
                    locationMarker = (Marker) baiduMap.addOverlay(option);
                    View view = getLayoutInflater().inflate(R.layout.layout_pic_bg, null, false);
                    ImageView imageView = (ImageView) view.findViewById(R.id.mImageView);
                    imageView.setImageBitmap(response);
                    // The marker icon is replaced by a layout holding the avatar, turned into a
                    // bitmap descriptor.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                    locationMarker.setIcon(descriptor);
                } else {
                    ToastUtils.show(ScanAddressActivity.this, "地图加载错误");
                }
            }
        }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // the avatar marker is simply not shown
                    }
                }
        );
        CommonParams.getInstance().getRequestQueue().add(request);
    }

    private void setTitleByType() {
        if (getIntent().getExtras().getInt("BUNDLE_TYPE", 0) == detailType) {
            mNavigationBar.setTitle(getString(R.string.addr_detail));
        } else {
            mNavigationBar.setTitle(getString(R.string.visit_addr));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_address);

        setTitleByType();

        address = getIntent().getExtras().getParcelable("BUNDLE_DATA");

        mapView = (MapView) findViewById(R.id.mMapView);
        findViewById(R.id.iv_location).setOnClickListener(this);

        baiduMap = mapView.getMap();
        MapUtils.initMapView(mapView);
        // Starts at zoom level 15 with zoom gestures and the my-location layer on.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
        final UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(true);
        baiduMap.setMyLocationEnabled(true);

        locate();
    }

    /**
     * Replaces the destination marker and shows an info window with the address and, when a fix
     * exists, the distance to it.
     */
    final void showAddressMarker() {
        if (addressMarker != null) {
            addressMarker.remove();
        }

        addressMarker = MapUtils.addMarker(
                address.getLat(),
                address.getLng(),
                R.mipmap.icon_geo, baiduMap, 0, false);

        NavigationTitleView titleView = new NavigationTitleView(getApplicationContext());
        // Without a fix the window shows no distance.
        titleView.setData(address, location == null ? "" : MapUtils.getDistance(
                location.getLatitude(),
                location.getLongitude(),
                address.getLat(),
                address.getLng()));

        InfoWindow infoWindow = new InfoWindow(titleView, new LatLng(address.getLat(), address.getLng()), -150);
        baiduMap.showInfoWindow(infoWindow);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detail views only show the window; other types open the navigation dialog.
                if (getIntent().getExtras().getInt("BUNDLE_TYPE", 0) == detailType) {
                    return;
                }
                showNavigationDialog();

            }
        });
    }

    final void showNavigationDialog() {

        MLAlertDialogFragment f = MLAlertDialogFragment.newInstance();

        View v = getLayoutInflater().inflate(R.layout.dialog_show_navigation, null);
        f.setCustomView(v);


        v.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBaiduMap();
            }
        });

        v.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGaodeMap();
            }
        });

        f.show(getSupportFragmentManager(), "rightdialog");
    }

    final void openBaiduMap() {
        // The route starts at the user's position, so it needs a fix.
        if (location == null) {
            ToastUtils.show(mContext, "定位失败");
            return;
        }

        try {
            // Intent.getIntent parses the intent: URI, which names the Baidu Map package; a parse
            // failure is only printed.
            Intent intent = Intent.getIntent(buildBaiduUri());
            if (AnalyticsUtils.isAppInstalled(baiduMapPackage)) {
                startActivity(intent);
            } else {
                ToastUtils.show(mContext, "没有安装百度地图客户端");
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    private String buildBaiduUri() {
        // Example: a fix at 31.2, 121.5 gives origin=latlng:31.2,121.5|name: followed by the
        // street, then the destination with the URL-encoded building, driving mode, the fix's city
        // as region, and the package suffix.
        StringBuilder sb = new StringBuilder("intent://map/direction?origin=latlng:");

        sb.append(location.getLatitude())
                .append(",")
                .append(location.getLongitude())
                .append("|name:")
                .append(location.getStreet());
        sb.append("&destination=latlng:")
                .append(address.getLat()).append(",")
                .append(address.getLng())
                .append("|name:")
                .append(Uri.encode(address.getBuilding()));
        sb.append("&mode=driving&region=")
                .append(location.getCity());
        sb.append("&referer=").append("milalio|milalio")
                .append("#Intent;scheme=bdapp;package=").append(baiduMapPackage)
                .append(";end");

        return sb.toString();
    }

    final void openGaodeMap() {
        // Needs no fix, because the URI carries only the destination and the app name.
        Intent intent = new Intent();
        String uri = buildGaodeUri();
        intent.setData(Uri.parse(uri));
        intent.setPackage(gaodeMapPackage).addCategory(Intent.CATEGORY_DEFAULT);
        if (AnalyticsUtils.isAppInstalled(gaodeMapPackage)) {
            startActivity(intent);
        } else {
            ToastUtils.show(mContext, "没有安装高德地图客户端");
        }
    }

    private String buildGaodeUri() {
        //androidamap://navi?sourceApplication=appname&poiname=北京&lat=1.1&lon=3.1&dev=1&style=2
        StringBuilder sb = new StringBuilder("androidamap://navi?sourceApplication=");
        sb.append(AnalyticsUtils.getAppName(mContext))
                .append("&poiname=")
                .append(Uri.encode(address.getBuilding()))
                .append("&lat=")
                .append(address.getLat())
                .append("&lon=")
                .append(address.getLng())
                .append("&dev=1&style=2");

        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // baiduMap is cleared first so pending avatar callbacks stop; then the MapView is
        // destroyed and dropped.
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
            baiduMap = null;
        }
        if (mapView != null) {
            mapView.destroyDrawingCache();
            mapView.onDestroy();
            mapView = null;
        }

        locationMarker = null;
        BaiduMapNavigation.finish(this);
    }


    @Override
    public void onPause() {
        // The map view must receive the activity's pause and resume.
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    public void locate() {
        // The callback adds the destination marker even when no fix arrived. Without a fix, the
        // window shows no distance and openBaiduMap refuses.
        MapUtils.requestLocation(mContext, 900, new MapUtils.OnMapLocatedListener() {
            @Override
            public void onMapLocated(BDLocation location) {
                if (location != null) {
                    ScanAddressActivity.this.location = location;
                    showLocation(location);
                } else {
                    ToastUtils.show(ScanAddressActivity.this, "定位失败");
                }
                showAddressMarker();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location:
                // The locate button repeats the whole request and refreshes both markers.
                locate();
                break;
        }
    }
}
