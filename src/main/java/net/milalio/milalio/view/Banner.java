/*
 * Binds a list of banners to the carousel and starts it. The image loader loads each banner's
 * image URL with Glide, and the click listener looks up the tapped banner by position, records the
 * click event, then opens its content.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.api.BannerApi;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.banner.listener.OnBannerClickListener;
import net.milalio.milalio.widget.banner.loader.BannerImageLoader;

/**
 * Carousel of server banners: shows each banner's image, and a tap records the click event and
 * opens the banner's content (a web page for http links, otherwise the router).
 */
public class Banner extends net.milalio.milalio.widget.banner.Banner {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final List<BannerEntity> banners, final String clickEventId, BannerApi.BannerType type) {
        // The same list goes to setImages and to the click listener, so a carousel position
        // indexes both.
        setImages(banners).setImageLoader(new BannerImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtil.setUrlImageView(imageView, ((BannerEntity) path).getImageUrl());
            }
        }).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                BannerEntity banner = banners.get(position);
                TrackManager.getInstance().onEvent(clickEventId);
                String content = banner.getContent();
                // A banner without content is still counted as a click but opens nothing.
                if (content == null) {
                    return;
                }
                // Content starting with "http" (https too) opens in the web page with the banner
                // name as title; anything else is treated as a router URL.
                if (content.startsWith("http")) {
                    ActivityNavigator.openWebPage(getContext(), 1, banner.getName(), content);
                } else {
                    MedRouterHelper.withUrl(content).queryTarget().navigation(getContext());
                    // Only router navigation records the tracking source parsed from the content.
                    TrackManager.getInstance().setFrom2(TrackUtils.parseTrackFrom(content));
                }
            }
        }).start();
    }

    public void setBannerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden banner takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }
}
