package net.milalio.milalio.widget.banner.listener;

/**
 * Told which banner page was tapped (its index in the image list).
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
