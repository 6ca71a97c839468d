/*
 * Collects a visit location made of a city, an area or building point and a free-text detail
 * address, prefilled from a LastAddreesEntity passed in the intent or, when none is passed,
 * fetched through CertificateApi. Tapping the city row opens ChooseCityActivity with the current
 * district. Tapping the area row opens ChooseAreaActivity with the displayed city, the location
 * field and the current PoiInfo. Both pickers report back through onActivityResult, which writes
 * the choice into lastAddress and sets hasChanged, so that the back key then asks for
 * confirmation. Saving is wired to the navigation bar's right button.
 */
package net.milalio.milalio.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.entity.LastAddreesEntity;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.CommonItem;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class AddVisitLocationActivity extends BaseActivity2 implements View.OnClickListener {
    EditText addressEdit;
    /**
     * Working copy of the address being edited; onActivityResult creates an empty one on demand so
     * picker results always have somewhere to go.
     */
    LastAddreesEntity lastAddress;
    /**
     * Passed to the city picker as BUNDLE_DATA; replaced by each city the picker returns.
     */
    DistrictEntity district;
    private CommonItem cityItem;
    private CommonItem areaItem;
    /**
     * Point last chosen in the area picker, or rebuilt from the saved address; null when nothing
     * is chosen or after a city change that no longer matches it.
     */
    private PoiInfo poiInfo;
    BDLocation location;
    /**
     * Set only when a picker returns RESULT_OK; onBackPressed reads it to decide whether to
     * confirm leaving.
     */
    private boolean hasChanged = false;

    /**
     * Request codes that onActivityResult uses to tell the city result from the area result.
     */
    public static int REQUEST_CITY_CODE = 101;
    public static int REQUEST_AREA_CODE = 102;

    @Override
    protected void initActionBar(NavigationBar nav) {
        mNavigationBar.setTitle(R.string.add_visit_location);
        mNavigationBar.setRightText(R.string.album_save_pic);
        // The save listener receives this activity, so it reaches the package-visible fields such
        // as addressEdit and lastAddress.
        mNavigationBar.setRightButtonOnClickListener(new SaveAddressClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visit_location);
        bindViews();
        // Views must be bound first because showLastAddress writes into cityItem, areaItem and
        // addressEdit.
        loadLastAddress();
        locateUser();
    }

    private void bindViews() {
        cityItem = (CommonItem) findViewById(R.id.ci_city);
        areaItem = (CommonItem) findViewById(R.id.ci_area);
        addressEdit = (EditText) findViewById(R.id.et_detail);
        findViewById(R.id.ci_city).setOnClickListener(this);
        findViewById(R.id.ci_area).setOnClickListener(this);
    }

    private void loadLastAddress() {
        // The entity is looked up under its class name as the extra key.
        lastAddress = getIntent().getParcelableExtra(LastAddreesEntity.class.getName());
        if (lastAddress != null) {
            showLastAddress(lastAddress);
            //坐诊城市选择时需要用到
            district = new DistrictEntity(lastAddress.getCityName(), lastAddress.getAreaId());
            //地区选择时需要用到
            if (poiInfo == null && !lastAddress.isNotSetData()) {
                // Rebuilds a PoiInfo from the saved city, coordinates, base address and building,
                // so the area picker can center on the earlier choice; skipped when the entity
                // reports isNotSetData.
                poiInfo = new PoiInfo();
                poiInfo.city = lastAddress.getCityName();
                poiInfo.location = new LatLng(lastAddress.getLat(), lastAddress.getLng());
                poiInfo.address = lastAddress.getBaseAddress();
                poiInfo.name = lastAddress.getBuilding();
            }
        } else {
            // With no address in the intent, it is fetched asynchronously; the callback gets this
            // activity and can call showLastAddress.
            CertificateApi.getInstance().getLastAddress(new LastAddressLoadCallback(this));
        }
    }

    final void showLastAddress(LastAddreesEntity last) {
        if (!TextUtils.isEmpty(last.getCityName())) {
            cityItem.setDesc(last.getCityName());
        } else {
            //默认为用户填写的执业城市
            cityItem.setDesc(AccountUtil.getCurrentUser2().getAddtionalInfo().getCityName());
        }
        // Empty building or base address leaves that field at its layout default instead of
        // blanking it.
        if (!TextUtils.isEmpty(last.getBuilding())) {
            areaItem.setDesc(last.getBuilding());
        }
        if (!TextUtils.isEmpty(last.getBaseAddress())) {
            addressEdit.setText(last.getBaseAddress());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing and does not mark the form as changed.
        if (resultCode == RESULT_OK) {
            if (lastAddress == null) {
                lastAddress = new LastAddreesEntity();
            }
            if (requestCode == REQUEST_CITY_CODE) {
                hasChanged = true;
                district = data.getParcelableExtra(DistrictEntity.class.getName());
                lastAddress.setCityName(district.getName());
                lastAddress.setAreaId(district.getId());
                cityItem.setDesc(lastAddress.getCityName());
                //更改城市后，如果Poi信息和城市不匹配，则重置
                if (poiInfo != null) {
                    // indexOf tests containment: a poiInfo.city of "Hangzhou City" with a new
                    // district "Hangzhou" gives 0 and is kept; a district "Suzhou" gives -1, so
                    // the area row shows its placeholder, the detail text is cleared and poiInfo
                    // is dropped.
                    if (poiInfo.city.indexOf(district.getName()) < 0) {
                        areaItem.setDesc(getString(R.string.choose_area_building));
                        addressEdit.setText("");
                        poiInfo = null;
                    }
                }
            }
            if (requestCode == REQUEST_AREA_CODE) {
                hasChanged = true;
                // An area pick replaces poiInfo outright; only coordinates and building name go
                // into lastAddress, while the detail address stays in addressEdit.
                poiInfo = data.getParcelableExtra(PoiInfo.class.getName());
                lastAddress.setLat(poiInfo.location.latitude);
                lastAddress.setLng(poiInfo.location.longitude);
                lastAddress.setBuilding(poiInfo.name);
                areaItem.setDesc(lastAddress.getBuilding());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        MLAlertDialogFragment dlg = MLAlertDialogFragment.newInstance();
        dlg.setMessage(getString(R.string.cancle_add_address));
        // A null listener on Cancel just closes the dialog; only the positive button leaves
        // through DialogBackListener.
        dlg.setNegativeButton(getString(R.string.cancel), null);
        dlg.setPositiveButton(getString(R.string.question_back_alert_right), new DialogBackListener(this));
        dlg.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ci_city:
                bundle.putParcelable("BUNDLE_DATA", district);
                // BUNDLE_ID 0 is read by ChooseCityActivity as its sourceId.
                bundle.putInt("BUNDLE_ID", 0);
                ActivityNavigator.startForResult(mContext, ChooseCityActivity.class, bundle, REQUEST_CITY_CODE);
                break;
            case R.id.ci_area:
                // The area picker gets the displayed city text rather than district, so the
                // fallback practice city also works when no city was ever chosen.
                bundle.putString("BUNDLE_DATA", cityItem.getDescString().toString());
                bundle.putParcelable(BDLocation.class.getName(), location);
                bundle.putParcelable(PoiInfo.class.getName(), poiInfo);
                ActivityNavigator.startForResult(mContext, ChooseAreaActivity.class, bundle, REQUEST_AREA_CODE);
                break;
        }
    }

    public void locateUser() {
        // Requests a device location; the callback gets this activity, and location is what
        // onClick hands to the area picker.
        MapUtils.requestLocation(mContext, 900, new VisitLocationCallback(this));
    }
}
