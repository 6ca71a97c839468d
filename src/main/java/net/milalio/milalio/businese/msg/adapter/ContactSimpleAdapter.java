/*
 * Binds UserLetterEntity rows into item_contact_simple views, each with a circular avatar, a name
 * and an initial header that appears only where the initial changes. The header logic compares
 * each row with the previous entry in mDataList, so the list must be sorted by letter for the
 * headers to group correctly. Taps go to the item listener inherited from the base adapter.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class ContactSimpleAdapter extends BaseLetterAdapter {

    public ContactSimpleAdapter(Context context) {
        // Starting with an empty list lets binding and findLetterPosition work before any data is
        // set.
        mDataList=new ArrayList<>();
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.create(parent, R.layout.item_contact_simple);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserLetterEntity letter = mDataList.get(position);
        bindLetterItem(holder, letter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position here is the one captured at bind time, so it can be stale if
                    // rows move without a rebind.
                    mOnItemClickListener.onItemClick(position, letter, v);
                }
            }
        });
    }

    private void bindLetterItem(final RecyclerView.ViewHolder holder, final UserLetterEntity letter) {
        new ViewHelper(holder.itemView).performViewGetter(R.id.m_iv_avatar, new IViewGetter() {
            @Override
            public void onGotView(View view, ViewHelper helper) {
                bindAvatar((ImageView) view, helper);
            }

            public void bindAvatar(ImageView avatar, ViewHelper helper) {
                // A missing or failing avatar URL shows the default head image instead.
                GlideUtil.setHeaderCircleImageView(avatar, letter.getAvatar(), R.mipmap.default_female_user_head);
            }
        }).setText(R.id.m_tv_name, letter.getName())
                .performViewGetter(R.id.m_tv_letter, new IViewGetter() {
                    @Override public void onGotView(View view, ViewHelper helper) {
                        bindLetter((TextView) view, helper);
                    }

                    // The letter header is shown only for the first entry of each initial
                    public void bindLetter(TextView letterView, ViewHelper helper) {
                        // Converts the adapter position back to a data index. With letterOffset 1,
                        // adapter position 1 maps to entry 0, which always gets a header.
                        int position=   holder.getAdapterPosition() - letterOffset;
                        if (position == 0) {
                            letterView.setVisibility(View.VISIBLE);
                            letterView.setText(letter.getLetter());
                        } else {
                            // Raw first characters are compared without upper-casing, so entries
                            // "a" and "A" count as different initials.
                            char previewLetter = mDataList.get(position-1).getLetter().charAt(0);
                            if (letter.getLetter().charAt(0) == previewLetter) {
                                letterView.setVisibility(View.GONE);
                            } else {
                                letterView.setVisibility(View.VISIBLE);
                                letterView.setText(letter.getLetter());
                            }
                        }
                    }
                });
    }
}
