/*
 * Binds contact rows with an optional selection mark, avatar, name, a section/title line, hospital
 * and an optional alphabet header, forwarding row taps to the inherited item click listener. Two
 * flags set at construction shape every row: selectable toggles the selection mark and showLetter
 * toggles the headers. The friend-status button is always hidden. When headers are on, one appears
 * only where the first letter changes from the previous item.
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

public class SelectableContactAdapter extends BaseLetterAdapter {
    private boolean showLetter;
    /**
     * Defaults to true, so the two-argument constructor gives rows with a selection mark.
     */
    private boolean selectable=true;

    public SelectableContactAdapter(Context mContext, boolean showLetter) {
        this.mDataList=new ArrayList<>();
        this.mContext = mContext;
        this.showLetter = showLetter;
    }

    /**
     * Works like the constructor above but lets callers hide the selection mark.
     */
    public SelectableContactAdapter(Context mContext, boolean showLetter, boolean selectable) {
        this.mDataList=new ArrayList<>();
        this.mContext = mContext;
        this.showLetter = showLetter;
        this.selectable=selectable;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.create(parent, R.layout.item_select_contact_list_new);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final UserLetterEntity item = mDataList.get(position);
        ViewHelper helper = new ViewHelper(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position,item,v);
                }
            }
        });

        // Visibility is set on every bind, so recycled rows do not keep another configuration.
        helper.setVisibility(R.id.m_select_tag,selectable)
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
                // Section comes first, so "S" and "T" give "S/T". An empty part drops the slash.
                if (TextUtils.isEmpty(item.getTitleName())) {
                    title.setText(item.getSectionName());
                } else if (TextUtils.isEmpty(item.getSectionName())) {
                    title.setText(item.getTitleName());
                } else {
                    title.setText(item.getSectionName() + "/" + item.getTitleName());
                }
            }
        }).setText(R.id.m_tv_hospital_section, item.getHospital())
                .performViewGetter(R.id.m_tv_letter, new IViewGetter<TextView>() {
            @Override
            public void onGotView(TextView letter, ViewHelper helper) {
                // With showLetter false, every header is hidden and no comparison runs.
                if (!showLetter) {
                    letter.setVisibility(View.GONE);
                } else {
                    letter.setVisibility(View.VISIBLE);
                    // The inherited letterOffset is subtracted from the holder's adapter position
                    // before the previous item is read. With letterOffset 0 and the holder at 2,
                    // offset is 2, and the first character is compared with that of
                    // mDataList.get(1). Offset 0 always shows the header, and matching first
                    // characters hide it, so letters A, A, B show headers on the first and third
                    // items.
                    int offset = holder.getAdapterPosition() - letterOffset;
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
            }
        });
    }

}
