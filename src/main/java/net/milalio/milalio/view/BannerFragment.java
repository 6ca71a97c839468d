/*
 * Deprecated fragment that shows one banner image and hands clicks to a BannerClickListener built
 * with the fragment itself. newInstance stores the banner and a statistics id in the arguments.
 * onCreate reads the id back, and onCreateView reads the banner each time the view is built.
 */
package net.milalio.milalio.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.widget.ADImageView;

@Deprecated
public class BannerFragment extends BaseFragment {

    /**
     * Statistics event id from the arguments, or "" when none was passed.
     */
    String mStatisticsEventId;
    private View content;

    public static BannerFragment newInstance(BannerEntity entity, String id) {
        BannerFragment fragment = new BannerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_DATA", entity);
        bundle.putString("BUNDLE_ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatisticsEventId = getArguments().getString("BUNDLE_ID", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so it and its click listener are
        // created only once per fragment instance.
        if (content == null) {
            content = inflater.inflate(R.layout.banner_item_layout, null);
            content.setOnClickListener(new BannerClickListener(this));
        }
        // A reused view may still be attached to the container from an earlier pass, and a view
        // can have only one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            parent.removeView(content);
        }
        BannerEntity banner = (BannerEntity) getArguments().getParcelable("BUNDLE_DATA");
        ADImageView imageView = (ADImageView) content.findViewById(R.id.imageview);
        imageView.setImage(banner.getImageUrl(), R.drawable.ic_default_icon_details);
        // Stores the banner on the view, keyed by the layout id, so code holding the view can read
        // the entity back.
        content.setTag(R.layout.banner_item_layout, banner);
        return content;
    }

}
