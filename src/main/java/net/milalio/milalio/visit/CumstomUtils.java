package net.milalio.milalio.visit;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.DistrictService;

/**
 * Helpers of the help screens.
 */
final class CumstomUtils {

    private CumstomUtils() {
    }

    /**
     * A click that opens the share dialog for a help, hosted by the clicked view's activity.
     *
     * @param inApp   offer the in-app channels (contacts, circle)
     * @param outside offer the outside channels (WeChat, QQ, Weibo)
     */
    static View.OnClickListener createShareListener(final HelpEntity help, final boolean inApp, final boolean outside) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> types = new ArrayList<>();
                if (inApp) {
                    types.add(ShareContentParams.H5_MILALIO);
                    types.add(ShareContentParams.H5_TIMESPACE);
                }
                if (outside) {
                    types.add(ShareContentParams.H5_WECHAT);
                    types.add(ShareContentParams.H5_WECHAT_MO);
                    types.add(ShareContentParams.H5_QQ);
                    types.add(ShareContentParams.H5_SINA);
                }
                ShareContentParams params = new ShareContentParams();
                params.setTitle(help.getTitle());
                params.setContent(help.getContent());
                params.setTargetId(help.getId());
                params.setSourceId(help.getId());
                params.setTypes(types.toArray(new String[0]));
                ShareSdkHelper.setShareData(params)
                        .show(((FragmentActivity) v.getContext()).getSupportFragmentManager(), "share");
            }
        };
    }

    /**
     * The cached district whose name the located city name contains ("成都市" finds "成都"), or one
     * with that name and id 0 when none matches.
     */
    static DistrictEntity findCity(Context context, final String cityName) {
        final DistrictEntity[] found = {new DistrictEntity(cityName, 0)};
        DistrictService.getInstance().getDistricts(context, new DistrictService.OnDistricLoaded<DistrictEntity>() {
            @Override
            public void onDistricLoaded(List<DistrictEntity> districts) {
                for (DistrictEntity district : districts) {
                    if (!TextUtils.isEmpty(district.getName()) && cityName.contains(district.getName())) {
                        found[0] = district;
                        return;
                    }
                }
            }
        });
        return found[0];
    }
}
