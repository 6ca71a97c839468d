/*
 * Static helpers over the Baidu map, location and search SDKs. Each asynchronous helper creates
 * its own location client, searcher or geocoder per call, releases it when the result arrives, and
 * reports through a small listener interface. requestLocation also races the first fix against a
 * main-thread timeout, with a shared done flag. The other helpers set up a MapView, move or zoom a
 * BaiduMap, add markers, and format the distance between two coordinates.
 */
package net.milalio.milalio.thirdsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;
import java.util.Locale;

import net.milalio.milalio.app.MilalioApp;

/**
 * Map helpers over the Baidu SDK: one-off location, map set-up and markers, distances, place
 * search and reverse geocoding.
 */
public class MapUtils {

    private static final float DEFAULT_ZOOM = 16f;
    /**
     * The earth's equatorial radius in metres, used by getDistance.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /** Receives one location, or null when none came within the time allowed. */
    public interface OnMapLocatedListener {
        void onMapLocated(BDLocation location);
    }

    /** Receives the places found; null when nothing was found. */
    public interface OnPoiSearchListener {
        void onPoiSearched(List<PoiInfo> pois);
    }

    /** Receives the address of a point (null when unknown) and the places near it. */
    public interface OnReverseGeocodeListener {
        void onReverseGeocoded(String address, List<PoiInfo> nearby);
    }

    /** Asks for the current location once; after timeoutMillis without one the listener gets null. */
    public static void requestLocation(Context context, long timeoutMillis, final OnMapLocatedListener listener) {
        final LocationClient client = new LocationClient(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array, so that both anonymous classes can read and set the same flag.
        // Whichever of the location callback and the timeout sets it first notifies the listener.
        final boolean[] done = new boolean[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    client.stop();
                    listener.onMapLocated(null);
                }
            }
        };
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only one fix is wanted, so the client is shut down on the first callback.
                // Removing the timeout keeps it from firing later.
                client.unRegisterLocationListener(this);
                client.stop();
                handler.removeCallbacks(timeout);
                if (!done[0]) {
                    done[0] = true;
                    listener.onMapLocated(location);
                }
            }
        });
        // The timeout is posted before client.start, so it is already pending by the time a fix
        // can arrive.
        handler.postDelayed(timeout, timeoutMillis);
        client.start();
    }

    public static void locate(Context context, long timeoutMillis, OnMapLocatedListener listener) {
        requestLocation(context, timeoutMillis, listener);
    }

    /** Zoomed in for a street view, with the location layer on. */
    public static void initMapView(MapView mapView) {
        BaiduMap map = mapView.getMap();
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        // DEFAULT_ZOOM is 16, the same level centerMap uses.
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
    }

    public static void moveMapTo(double latitude, double longitude, BaiduMap map) {
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    /** Centres the map on the point at the default zoom. */
    public static void centerMap(double latitude, double longitude, BaiduMap map) {
        moveMapTo(latitude, longitude, map);
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
    }

    /** A marker with the bitmap as icon; null without a bitmap. */
    public static MarkerOptions createMarkerOptions(double latitude, double longitude, Bitmap icon, boolean draggable) {
        // This returns null without an icon, unlike addMarker, which still adds a marker when
        // decoding fails; callers must check the result.
        if (icon == null) {
            return null;
        }
        return new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(icon)).draggable(draggable);
    }

    public static Marker addMarker(double latitude, double longitude, int iconRes, BaiduMap map, int zIndex,
                                   boolean draggable) {
        // decodeResource returns null when the resource cannot be decoded as a bitmap. The options
        // then get no custom icon.
        Bitmap icon = BitmapFactory.decodeResource(MilalioApp.getAppContext().getResources(), iconRes);
        MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude)).zIndex(zIndex)
                .draggable(draggable);
        if (icon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        // addOverlay returns an Overlay; the cast to Marker holds because the options are
        // MarkerOptions.
        return (Marker) map.addOverlay(options);
    }

    /** The great-circle distance between two points, as "850m" or "1.2km". */
    public static String getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula: d = 2R·asin(√(sin²(Δφ/2) + cosφ1·cosφ2·sin²(Δλ/2))). Example: two
        // points 0.01° of latitude apart on one meridian give 2 × 6378137 × 0.0000873 ≈ 1113.2 m.
        double meters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Under 1000 m the metres are rounded to a whole number, so 849.6 m prints "850m", while
        // 1113.2 m takes the km branch and prints "1.1km". Locale.US keeps a dot as the decimal
        // separator on any device.
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    /** Searches places matching keyword in city, page pageNum (from 0). */
    public static void searchPoi(String city, String keyword, int pageNum, final OnPoiSearchListener listener) {
        // A new PoiSearch per call, destroyed in its own callback, so concurrent searches never
        // share a listener.
        final PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                search.destroy();
                // A null result reaches the listener as null. The search object is destroyed
                // before the listener runs, and only the result already received is used after
                // that.
                listener.onPoiSearched(result == null ? null : result.getAllPoi());
            }
        });
        search.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageNum));
    }

    public static void reverseGeocode(double latitude, double longitude, final OnReverseGeocodeListener listener) {
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The geocoder is destroyed first. With a null result, both the address and the
                // nearby places reach the listener as null.
                coder.destroy();
                listener.onReverseGeocoded(result == null ? null : result.getAddress(),
                        result == null ? null : result.getPoiList());
            }
        });
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }
}
