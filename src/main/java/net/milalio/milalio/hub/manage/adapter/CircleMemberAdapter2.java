/*
 * RecyclerView adapter over the list of picked users handed in by the picker. It holds that list
 * by reference, so changes the caller makes to it show after a notify call. Each bound avatar gets
 * a click handler that passes the user bound at that moment to the single stored listener.
 */
package net.milalio.milalio.hub.manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserLetterEntity;

/**
 * Horizontal strip of the users picked so far, one avatar each; tapping an avatar hands its user
 * to the listener (the pickers then drop it from the selection).
 */
public class CircleMemberAdapter2 extends RecyclerView.Adapter<CircleMemberAdapter2.AvatarHolder> {

    public interface SelectedItemClickListener {
        void onItemClick(View v, UserLetterEntity entity);
    }

    private final Context context;
    private final List<UserLetterEntity> selected;
    /**
     * A single listener slot: each of the three setters below overwrites it, so the last one
     * called wins.
     */
    private SelectedItemClickListener listener;

    public CircleMemberAdapter2(Context context, List<UserLetterEntity> selected) {
        this.context = context;
        this.selected = selected;
    }

    public void setOnSelectedItemClickListener(SelectedItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnSelectChangeListener(SelectedItemClickListener listener) {
        this.listener = listener;
    }

    public void setListener(SelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(context).inflate(R.layout.item_group_member_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        final UserLetterEntity user = selected.get(position);
        GlideUtil.setHeaderCircleImageView(holder.avatar, user.getAvatar(), R.mipmap.default_female_user_head);
        // The click handler is rebuilt on every bind and captures this row's user, so a recycled
        // view never reports the user it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(v, user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return selected == null ? 0 : selected.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        AvatarHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
        }
    }
}
