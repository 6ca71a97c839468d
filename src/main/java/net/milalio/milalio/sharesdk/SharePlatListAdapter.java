/*
 * Backs a RecyclerView of share targets from a mutable list. The list starts with six menu types
 * in a fixed order: FRIENDS, DOCTORS_CIRCLE, WECHAT, WECHAT_CIRCLE, QQ and WEIBO. The remove and
 * retain methods narrow that list. Each binding takes the logo from ShareSdkHelper.PlatformType
 * and the name from the menu type's string id, and wires a click that hands the type to the
 * registered listener.
 */
package net.milalio.milalio.sharesdk;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;

/**
 * The share platforms of the more-menu panel, one cell each (logo and name); a tap reports the
 * platform's menu type.
 */
public class SharePlatListAdapter extends RecyclerView.Adapter<SharePlatListAdapter.PlatformHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MenuItemType type);
    }

    /**
     * The list is wrapped in an ArrayList because the list from Arrays.asList is fixed-size and
     * would throw on remove or retainAll. The order here is the order on screen.
     */
    private final List<MenuItemType> platforms = new ArrayList<>(Arrays.asList(MenuItemType.FRIENDS,
            MenuItemType.DOCTORS_CIRCLE, MenuItemType.WECHAT, MenuItemType.WECHAT_CIRCLE, MenuItemType.QQ,
            MenuItemType.WEIBO));
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removing a type that is no longer in the list has no effect. None of the filter methods call
     * notifyDataSetChanged, so a list already on screen only shows the change after the adapter is
     * notified.
     */
    public void removeDoctorsCircle() {
        platforms.remove(MenuItemType.DOCTORS_CIRCLE);
    }

    public void removeSixin() {
        platforms.remove(MenuItemType.FRIENDS);
    }

    /** Keeps only the in-app targets: private message and the doctors' circle. */
    public void onlyShareInMed() {
        platforms.retainAll(Arrays.asList(MenuItemType.FRIENDS, MenuItemType.DOCTORS_CIRCLE));
    }

    public void onlyShowMedSixin() {
        // At most one cell remains after this: FRIENDS, and only if it was still in the list.
        platforms.retainAll(Arrays.asList(MenuItemType.FRIENDS));
    }

    @Override
    public PlatformHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sharesdk_platform_item_layout, parent, false);
        return new PlatformHolder(view);
    }

    @Override
    public void onBindViewHolder(PlatformHolder holder, int position) {
        // type is final, so the click listener below captures the value bound to this position. A
        // recycled holder gets a new listener when it is bound again.
        final MenuItemType type = platforms.get(position);
        holder.logo.setImageResource(logoOf(type));
        holder.name.setText(type.getValueId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onItemClick(v, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }

    /**
     * FRIENDS has no case of its own and falls to default, which gives the SIXIN logo.
     */
    private static int logoOf(MenuItemType type) {
        switch (type) {
            case DOCTORS_CIRCLE:
                return ShareSdkHelper.PlatformType.DOCTORS_CIRCLE.getPlatformLogo();
            case WECHAT:
                return ShareSdkHelper.PlatformType.WECHAT.getPlatformLogo();
            case WECHAT_CIRCLE:
                return ShareSdkHelper.PlatformType.WECHAT_MOMENTS.getPlatformLogo();
            case QQ:
                return ShareSdkHelper.PlatformType.QQ.getPlatformLogo();
            case WEIBO:
                return ShareSdkHelper.PlatformType.SINA_WEIBO.getPlatformLogo();
            default:
                return ShareSdkHelper.PlatformType.SIXIN.getPlatformLogo();
        }
    }

    static class PlatformHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;

        PlatformHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.platform_logo);
            name = (TextView) itemView.findViewById(R.id.platform_name);
        }
    }
}
