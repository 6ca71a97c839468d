/*
 * Binds friend rows with a selection mark, avatar, name, a section/title line and hospital,
 * forwarding row taps to the inherited item click listener. Every bind shows the select mark,
 * hides the friend-status button and sets the letter header's visibility from showLetter.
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

public class FriendListAdapter extends BaseLetterAdapter {
    /**
     * Starts true and nothing in this class changes it, so the letter header view is always set
     * visible.
     */
    private boolean showLetter=true;

    public FriendListAdapter(Context mContext) {
        // The empty list keeps mDataList non-null before data is set.
        mDataList=new ArrayList<>();
        this.mContext = mContext;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.create(parent, R.layout.item_select_contact_list_new);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserLetterEntity item = mDataList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position,item,v);
                }
            }
        });

        ViewHelper helper = new ViewHelper(holder.itemView);
        // Visibility is reset on every bind, because recycled rows would otherwise keep another
        // row's state.
        helper.setVisibility(R.id.m_select_tag,true).setVisibility(R.id.m_tv_letter,showLetter)
                .setVisibility(R.id.m_tv_focus_status, false)
                .performViewGetter(R.id.m_select_tag, new IViewGetter<ImageView>() {
            @Override
            public void onGotView(ImageView tagSelect, ViewHelper helper) {
                // The select tag value becomes the drawable level, so the image must already hold
                // a drawable.
                tagSelect.getDrawable().setLevel(item.getSelectTag());
            }
        }).performViewGetter(R.id.m_iv_avatar, new IViewGetter<ImageView>() {
            @Override
            public void onGotView(ImageView avatar, ViewHelper helper) {
                GlideUtil.setHeaderCircleImageView(avatar, item.getAvatar(), R.mipmap.default_female_user_head);
            }
        }).setText(R.id.m_tv_name, item.getName()).performViewGetter(R.id.m_tv_title, new IViewGetter<TextView>() {
            @Override
            public void onGotView(TextView title, ViewHelper helper) {
                // Section comes first, joined with a slash when both parts are present, so "S" and
                // "T" give "S/T". An empty part drops the slash.
                if (TextUtils.isEmpty(item.getTitleName())) {
                    title.setText(item.getSectionName());
                } else if (TextUtils.isEmpty(item.getSectionName())) {
                    title.setText(item.getTitleName());
                } else {
                    title.setText(item.getSectionName() + "/" + item.getTitleName());
                }
            }
        }).setText(R.id.m_tv_hospital_section, item.getHospital())
                .setEnable(R.id.m_tv_focus_status, !item.isMyFriend());

    }

}
