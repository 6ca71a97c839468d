/*
 * Fills row views for a list of users shown around a live session, reusing rows through a holder
 * kept in each row's tag. Each bind sets the avatar, name and hospital. It also shows a follow
 * button whose look comes from the user's follow status and whose listener is rebuilt for the
 * current item. Anchor and expert badges show only in mode 1. Each bind sets the state of every
 * view, so a recycled row carries nothing over from its previous user.
 */
package net.milalio.milalio.businese.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.caselib.follow.FollowButtonUpdater;
import net.milalio.milalio.businese.home.caselib.follow.FollowClickListener;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.ProgressButon;

public class LiveUserAdapter extends ListItemAdapter<List<LiveUserEntity>> {

    private Context context3;
    private int mode;//mode为1是主播tag 为2时没有
    private int anchorId;//anchorId代表主播id
    private LayoutInflater inflater2;

    public LiveUserAdapter(Context context, ArrayList<LiveUserEntity> list) {
        super(context, list);
        this.context3 = context;
        this.inflater2 = (LayoutInflater)
                context3.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveUserViewHolder holder;
        final LiveUserEntity item = (LiveUserEntity) getItem(position);
        if (convertView == null) {
            convertView = inflater2.inflate(R.layout.item_up, null);
            holder = new LiveUserViewHolder();
            holder.avatarView = (MilalioImageView) convertView.findViewById(R.id.cv_focus_doc_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_focus_doc_name);
            holder.hospitalView = (TextView) convertView.findViewById(R.id.tv_focus_doc_hospital);
            holder.followButton = (ProgressButon) convertView.findViewById(R.id.tv_focus_cancle);
            holder.anchorTagView = (ImageView) convertView.findViewById(R.id.tv_is_anchor_tag);
            holder.expertTagView = (ImageView) convertView.findViewById(R.id.iv_expert_tag);
            convertView.setTag(holder);
        } else {
            holder = (LiveUserViewHolder) convertView.getTag();
        }
        final ProgressButon tv = holder.followButton;
        holder.avatarView.loadAvatar(item.getAvatar(), item);
        holder.nameView.setText(item.getName());
        // Hidden when the hospital text is null or empty. The text is still set, so a visible view
        // never keeps the hospital from a previous row.
        if (TextUtils.isEmpty(item.getHospital())) {
            holder.hospitalView.setVisibility(View.GONE);
        } else {
            holder.hospitalView.setVisibility(View.VISIBLE);
        }
        holder.hospitalView.setText(item.getHospital());

        // No follow button for the signed-in user's own entry or for an anonymous user.
        if (item.getId() == AccountUtil.getUserId() || item.isAnonymous()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        // Updates the button's appearance from the follow status even when the button is hidden.
        FollowButtonUpdater.updateButton(tv, item.getFocusStatus(), true);

        // A new listener on each bind ties the button to this row's item and position, not to
        // whatever the recycled row showed before.
        tv.setButtonListener(new FollowClickListener(tv, item, position));

        // In mode 1 the anchor badge shows only for the user whose id equals anchorId, and the
        // expert badge only for users flagged as experts. The two checks are independent, so one
        // user can show both badges.
        if (mode == 1) {
            if (anchorId==item.getId()) {
                holder.anchorTagView.setVisibility(View.VISIBLE);//主播显示
            } else {
                holder.anchorTagView.setVisibility(View.GONE);
            }
            if (item.isExpert()) {
                holder.expertTagView.setVisibility(View.VISIBLE);
            } else {
                holder.expertTagView.setVisibility(View.GONE);
            }
        } else {
            // Outside mode 1 both tags are hidden; the follow button keeps its visibility from above.
            holder.anchorTagView.setVisibility(View.GONE);
            holder.expertTagView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Kept in the row's tag; its views are looked up once per inflated row.
     */
    static class LiveUserViewHolder {
        MilalioImageView avatarView;
        TextView nameView;
        TextView hospitalView;
        ProgressButon followButton;
        ImageView anchorTagView;//主播
        ImageView expertTagView;//新派专家
    }
}
