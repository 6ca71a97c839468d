/*
 * Shows one location, passed in as a parcelable extra, on an embedded Baidu map with its building
 * name and address, and lets the user open it in an external map app. onCreate reads the entity.
 * init binds the views and sets up the map only when that entity is present, so every later step
 * that touches the map checks for null. Tapping the open-outside icon shows a dialog with two
 * choices. Each choice builds an app-specific URI from the same entity and starts that app only if
 * its package is installed.
 */
package net.milalio.milalio.msg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.navi.BaiduMapNavigation;

import java.net.URISyntaxException;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.entity.LastAddreesEntity;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class MsgLocationDetail extends BaseActivity2 implements View.OnClickListener{
    /**
     * Location on display; set once in onCreate and read by init and by both URI builders. It is
     * null when the extras hold nothing under the expected key.
     */
    private LastAddreesEntity tagetInfo;
    private TextView mLocationName, mLocationDesc;
    private ImageView mOpenOutside;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Package names checked for installation before launching; the Baidu one is also written into
     * the intent URI as its target package.
     */
    public static String baiduPacName ="com.baidu.BaiduMap";
    public static String gaodePacName ="com.autonavi.minimap";

    private String getBaiDuUri(){
        StringBuilder sb = new StringBuilder();
        sb.append("intent://map/marker?location=").append(tagetInfo.getLat()).append(",").append(tagetInfo.getLng())
                      .append("&title=").append(tagetInfo.getBuilding());

        sb.append("&content=").append(tagetInfo.getBaseAddress()).append("&src=").append("examplecorp|exampleapp");


        sb.append("#Intent;scheme=bdapp;package=").append(baiduPacName).append(";end");

        return sb.toString();
    }

    /**
     * Builds a URI in the androidamap scheme with the app name as source, the building as point
     * name, and the coordinates as separate lat and lon parameters.
     */
    private String getGaoDeUri(){
        StringBuilder sb = new StringBuilder();
        sb.append("androidamap://viewMap?sourceApplication=");
        sb.append(AnalyticsUtils.getAppName(mContext));

        sb.append("&poiname=");
        sb.append(tagetInfo.getBuilding());

        sb.append("&lat=").append(tagetInfo.getLat());
        sb.append("&lon=").append(tagetInfo.getLng());
        sb.append("&dev=1&style=2");

        return sb.toString();
    }

    private void init(){
        // Without a location no view is bound and mMapView stays null, which is why the lifecycle
        // methods check it for null.
        if(tagetInfo !=null){
            mMapView = (MapView) findViewById(R.id.mMapView);
            mLocationName = (TextView) findViewById(R.id.location_name);
            mLocationDesc = (TextView) findViewById(R.id.location_desc);
            mOpenOutside = (ImageView) findViewById(R.id.open_outside);
            mLocationName.setText(tagetInfo.getBuilding());
            mLocationDesc.setText(tagetInfo.getBaseAddress());
            mOpenOutside.setOnClickListener(this);
            initBaiduMap();
        }
    }

    private void initBaiduMap(){
        // The map object must come from the view before the zoom, marker and centering calls that
        // use it.
        mBaiduMap = mMapView.getMap();
        MapUtils.initMapView(mMapView);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
        mBaiduMap.setMyLocationEnabled(true);
        MapUtils.addMarker(tagetInfo.getLat(), tagetInfo.getLng(), R.mipmap.icon_geo, mBaiduMap, 0, false);
        MapUtils.centerMap(tagetInfo.getLat(), tagetInfo.getLng(), mBaiduMap);

    }

    private void showNavigationDialog(){
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        View view = getLayoutInflater().inflate(R.layout.dialog_show_navigation, null);
        dialog.setCustomView(view);
        view.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNaviByBaidu();
            }
        });
        view.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNaviByGaoDe();
            }
        });
        dialog.show(getSupportFragmentManager(), "rightdialog");
    }

    final void startNaviByBaidu() {
        try {
            // The URI is parsed before the install check, so a malformed string is only logged and
            // the user sees nothing.
            Intent intent = Intent.getIntent(getBaiDuUri());
            if (AnalyticsUtils.isAppInstalled(baiduPacName)) {
                startActivity(intent);
            } else {
                ToastUtils.show(mContext, "没有安装百度地图客户端");
            }
        }catch (URISyntaxException e){
            e.printStackTrace();
        }
    }

    final void startNaviByGaoDe(){
        // Here the install check comes first, and the intent is built directly from the data URI,
        // package and default category.
        if(AnalyticsUtils.isAppInstalled(gaodePacName)){
            Intent intent = new Intent();
                intent.setData(Uri.parse(getGaoDeUri())).setPackage(gaodePacName).
                        addCategory("android.intent.category.DEFAULT") ;
            startActivity(intent);
        }else{
            ToastUtils.show(mContext, "没有安装高德地图客户端");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_outside:
                showNavigationDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_location_detail);
        // getExtras() must not be null, so this activity has to be started with a bundle; a
        // missing key only leaves tagetInfo null.
        tagetInfo = getIntent().getExtras().getParcelable("BUNDLE_DATA");
        mNavigationBar.setVisibility(View.GONE);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: turn off my-location on the map, destroy the view, then end
        // any Baidu navigation tied to this activity.
        if(mBaiduMap !=null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if(mMapView!=null){
            mMapView.destroyDrawingCache();
            mMapView.onDestroy();
            mMapView = null;
        }
        BaiduMapNavigation.finish(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

}
