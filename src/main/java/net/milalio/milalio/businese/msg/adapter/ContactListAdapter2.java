/*
 * Binds contact rows with a selection mark, avatar, name, a section/title line, hospital, a
 * friend-status button and an alphabet header. The header appears above a row only when that row
 * starts a new first letter, found by comparing it with the previous row in mDataList. Tapping the
 * row goes to the inherited item click listener. Tapping the status button, which is enabled only
 * for non-friends, opens JoinAcitonActivity with the contact.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.JoinAcitonActivity;
import net.milalio.milalio.entity.UserLetterEntity;

public class ContactListAdapter2 extends BaseLetterAdapter {

    public ContactListAdapter2(Context mContext) {
        // The empty list keeps mDataList non-null until data is supplied.
        this.mDataList=new ArrayList<>();
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.create(parent, R.layout.item_select_contact_list_new);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final UserLetterEntity item = mDataList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, while the position and item are the ones
                // captured at this bind.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position,item,v);
                }
            }
        });

        ViewHelper helper = new ViewHelper(holder.itemView);
        helper.performViewGetter(R.id.m_select_tag, new IViewGetter<ImageView>() {
            @Override
            public void onGotView(ImageView view, ViewHelper helper) {
                bindTag(view, helper);
            }

            private void bindTag(ImageView tagSelect, ViewHelper helper) {
                // The contact's select tag value becomes the drawable level, so the drawable
                // resource decides which picture each level shows. The ImageView must already hold
                // a drawable, or this call fails.
                tagSelect.getDrawable().setLevel(item.getSelectTag());
            }
        }).performViewGetter(R.id.m_iv_avatar, new IViewGetter<ImageView>() {
            @Override
            public void onGotView(ImageView view, ViewHelper helper) {
                bindAvatar(view, helper);
            }

            private void bindAvatar(ImageView avatar, ViewHelper helper) {
                GlideUtil.setHeaderCircleImageView(avatar, item.getAvatar(), R.mipmap.default_female_user_head);
            }
        }).setText(R.id.m_tv_name, item.getName()).performViewGetter(R.id.m_tv_title, new IViewGetter<TextView>() {
            @Override
            public void onGotView(TextView view, ViewHelper helper) {
                bindTitle(view, helper);
            }

            private void bindTitle(TextView title, ViewHelper helper) {
                // Section comes first here, so "S" and "T" give "S/T". An empty side drops the
                // slash and shows only the other part.
                if (TextUtils.isEmpty(item.getTitleName())) {
                    title.setText(item.getSectionName());
                } else if (TextUtils.isEmpty(item.getSectionName())) {
                    title.setText(item.getTitleName());
                } else {
                    title.setText(item.getSectionName() + "/" + item.getTitleName());
                }
            }
        }).setText(R.id.m_tv_hospital_section, item.getHospital()).performViewGetter(R.id.m_tv_focus_status,
                new IViewGetter<TextView>() {
                    @Override
                    public void onGotView(TextView view, ViewHelper helper) {
                        bindFocusStatus(view, helper);
                    }

                    private void bindFocusStatus(TextView tvFocus, ViewHelper helper) {
                        // There are three states. A value of 1 shows the added text in grey with
                        // no background. A value of 0 shows the not-added text in white on a blue
                        // shape. Any other value shows the sent text in grey. Clearing the
                        // background with 0 stops a recycled row from keeping the blue shape.
                        if (item.getFriendStatus() == 1) {
                            tvFocus.setText(mContext.getString(R.string.friend_has_added));
                            tvFocus.setTextColor(mContext.getResources().getColor(R.color.font_color_a8afc3));
                            tvFocus.setBackgroundResource(0);
                        } else if (item.getFriendStatus() == 0) {
                            tvFocus.setText(mContext.getString(R.string.friend_not_add));
                            tvFocus.setTextColor(mContext.getResources().getColor(R.color.white));
                            tvFocus.setBackgroundResource(R.drawable.shape_bg_r_007eff);
                        } else {
                            tvFocus.setText(mContext.getString(R.string.friend_has_send));
                            tvFocus.setTextColor(mContext.getResources().getColor(R.color.font_color_a8afc3));
                            tvFocus.setBackgroundResource(0);
                        }
                    }
                }).performViewGetter(R.id.m_tv_letter, new IViewGetter<TextView>() {
            @Override
            public void onGotView(TextView view, ViewHelper helper) {
                bindLetter(view, helper);
            }

            private void bindLetter(TextView letter, ViewHelper helper) {
                // Uses the holder's current adapter position to find the previous row. Row 0
                // always shows its letter. A later row hides its letter when its first character
                // matches the previous row's, so letters A, A, B show headers on rows 0 and 2
                // only. Each letter string needs at least one character for charAt(0).
                int offset = holder.getAdapterPosition();
                if (offset == 0) {
                    letter.setVisibility(View.VISIBLE);
                    letter.setText(item.getLetter());
                } else {
                    UserLetterEntity preItem = mDataList.get(offset - 1);
                    if (item.getLetter().charAt(0) == preItem.getLetter().charAt(0)) {
                        letter.setVisibility(View.GONE);
                    } else {
                        letter.setVisibility(View.VISIBLE);
                        letter.setText(item.getLetter());
                    }
                }
            }
        }).setEnable(R.id.m_tv_focus_status, !item.isMyFriend())
        .setOnClickListener(R.id.m_tv_focus_status, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity goes in under "user", which compiles only because UserLetterEntity is
                // Serializable or Parcelable. "refrence" is passed as the int 0.
                Intent intent = new Intent(mContext, JoinAcitonActivity.class);
                intent.putExtra("user", item);
                intent.putExtra("refrence", 0);
                mContext.startActivity(intent);
            }
        });
    }

}
