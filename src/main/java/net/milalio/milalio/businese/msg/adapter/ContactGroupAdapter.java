/*
 * Binds contact rows for a group listing, and forwards row taps to the inherited item click
 * listener. Each row shows a bordered circular avatar, the name, a combined hospital/section line
 * and a title. The first row is special: it alone shows the owner tag and hides the arrow. Every
 * later row hides the tag and shows the arrow.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.content.Context;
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
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.DensityUtils;

public class ContactGroupAdapter extends BaseLetterAdapter {

    public ContactGroupAdapter(Context mContext) {
        // Starts with an empty list, so the inherited mDataList is not null before any data
        // arrives.
        this.mDataList = new ArrayList<>();
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.create(parent, R.layout.item_select_contact_list_group_list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserLetterEntity item = mDataList.get(position);
        ViewHelper helper = new ViewHelper(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks. With none set, taps are ignored.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position,item,v);
                }
            }
        });
        helper.performViewGetter(R.id.m_iv_avatar, new IViewGetter<ImageView>() {
            @Override
            public void onGotView(ImageView avatar, ViewHelper helper) {
                bindAvatar(avatar,helper);
            }
            private void bindAvatar(ImageView avatar,ViewHelper helper) {
                // The border width is 0.5 dp converted to pixels and is drawn in a fixed colour
                // resource. The default head image resource is passed along with the avatar value.
                GlideUtil.setCircleImageViewWithBorder(avatar, item.getAvatar(), R.mipmap.default_female_user_head, DensityUtils.dpToPx(0.5),AppResources.getColor(R.color.c_e1e4ec));
            }
        }).setText(R.id.m_tv_name, item.getName()).performViewGetter(R.id.m_tv_hospital_section, new IViewGetter<TextView>() {
            @Override
            public void onGotView(TextView view, ViewHelper helper) {
                bindHospital(view,helper);
            }

            // Joins hospital and section with a slash only when both are present. "H" and "S" give
            // "H/S", an empty hospital gives "S", and an empty section gives "H". When both are
            // empty, the empty section text is shown.
            private void bindHospital(TextView sub,ViewHelper helper) {
                if (TextUtils.isEmpty(item.getHospital())) {
                    sub.setText(item.getSectionName());
                } else if (TextUtils.isEmpty(item.getSectionName())) {
                    sub.setText(item.getHospital());
                } else {
                    sub.setText(item.getHospital() + "/" + item.getSectionName());
                }
            }
        }).setText(R.id.m_tv_title, item.getTitleName()).performViewGetter(R.id.m_tv_owner, new IViewGetter<TextView>() {
            @Override
            public void onGotView(TextView view, ViewHelper helper) {
                bindOwner(view,helper);
            }

            private void bindOwner(TextView tv_owner,ViewHelper helper) {
                // Both branches set visibility because a recycled row keeps whatever its previous
                // binding left. Without the GONE branch, the owner tag would reappear on later
                // rows.
                if (position == 0)
                    tv_owner.setVisibility(View.VISIBLE);
                else
                    tv_owner.setVisibility(View.GONE);

            }
        }).performViewGetter(R.id.iv_arrow, new IViewGetter<ImageView>() {
            @Override
            public void onGotView(ImageView view, ViewHelper helper) {
                bindArrow(view,helper);
            }

            private void bindArrow(ImageView arrow,ViewHelper helper) {
                if (position == 0)
                    arrow.setVisibility(View.GONE);
                else
                    arrow.setVisibility(View.VISIBLE);
            }
        });
    }

}
