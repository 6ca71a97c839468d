/*
 * Lists recommended users, each with an avatar, a name, up to two info lines and a follow toggle.
 * The int type given at construction decides both the row padding and which of hospital,
 * department and title appear. The data list and context come from BaseListAdapter as mData and
 * mContext. Taps on the follow button are not acted on here; they are posted to the supplied
 * Handler as a message that carries the row position.
 */
package net.milalio.milalio.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseListAdapter;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.widget.MilalioImageView;

public class RecommendUserListAdapter extends BaseListAdapter<UserDetailEntity> {

    Handler mHandler;
    private int dip_8 = 0;
    private int mType;
    /**
     * Holds the holder of the row that getView bound most recently; setFocusView reads it, so it
     * must be called only during that bind.
     */
    private ViewHolder mViewHolder;

    public RecommendUserListAdapter(Context context, List<UserDetailEntity> dataList, Handler handler, int type) {
        super(context, dataList);
        mHandler = handler;
        mType = type;
        dip_8 = DensityUtils.dpToPx(8.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.view_people_hub_recommend_user_item, null);

            mViewHolder.relative_user_info = (RelativeLayout) convertView.findViewById(R.id.relative_user_info);
            mViewHolder.civ_user_header = (MilalioImageView) convertView.findViewById(R.id.civ_user_header);
            mViewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            mViewHolder.tv_user_info_one = (TextView) convertView.findViewById(R.id.tv_user_info_one);
            mViewHolder.tv_user_info_two = (TextView) convertView.findViewById(R.id.tv_user_info_two);
            mViewHolder.tv_status_focus = (TextView) convertView.findViewById(R.id.tv_status_focus);
            // Padding depends only on mType, which is fixed at construction, so it is set once
            // when the row is created. Type 1 gives 8dp at the sides and 16dp at top and bottom,
            // types 2 and 3 give 8dp all round, and any other value keeps the layout's own
            // padding.
            if (mType == 1) {
                mViewHolder.relative_user_info.setPadding(dip_8, dip_8 * 2, dip_8, dip_8 * 2);

            } else if (mType == 2) {
                mViewHolder.relative_user_info.setPadding(dip_8, dip_8, dip_8, dip_8);

            } else if (mType == 3) {
                mViewHolder.relative_user_info.setPadding(dip_8, dip_8, dip_8, dip_8);
            }
            convertView.setTag(mViewHolder);
            // The position tag on the follow button links a click to its row; it is rewritten on
            // every bind, so a recycled row reports its current position.
            mViewHolder.tv_status_focus.setTag(position);

            mViewHolder.tv_status_focus.setOnClickListener(new MyOnClickListener(mViewHolder) {
                @Override
                public void onClick(View v, ViewHolder viewHolder) {
                    // Clicks are ignored when the list is empty or no Handler was given; otherwise
                    // a message with what 4114 and arg1 set to the row position is sent.
                    if (mData.size() > 0 && mHandler != null) {
                        int position = (int) viewHolder.tv_status_focus.getTag();
                        Message message = mHandler.obtainMessage(4114);
                        message.arg1 = position;
                        mHandler.sendMessage(message);
                    }

                }
            });

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
            mViewHolder.tv_status_focus.setTag(position);
        }

        if (mData != null && mData.size() > 0) {
            UserDetailEntity mUserDetailEntity = mData.get(position);
            mViewHolder.civ_user_header.loadAvatar(mUserDetailEntity.getSmallAvatar(), mUserDetailEntity);
            mViewHolder.tv_user_name.setText("" + mUserDetailEntity.getName());

            // String concatenation makes a null field show as the text null rather than throwing.
            String mHospital = "" + mUserDetailEntity.getHospital();
            String mDepartment = "" + mUserDetailEntity.getSectionName();
            String mPosition = "" + mUserDetailEntity.getTitleName();
            // Type 1 shows department and title on one line and hides the second line; type 2
            // shows hospital, then title; type 3 shows hospital, then department and title.
            if (mType == 1) {
                mViewHolder.tv_user_info_one.setText(mDepartment + "  " + mPosition);
                mViewHolder.tv_user_info_two.setVisibility(View.GONE);

            } else if (mType == 2) {
                mViewHolder.tv_user_info_one.setText(mHospital);
                mViewHolder.tv_user_info_two.setVisibility(View.VISIBLE);
                mViewHolder.tv_user_info_two.setText(mPosition);

            } else if (mType == 3) {
                mViewHolder.tv_user_info_one.setText(mHospital);
                mViewHolder.tv_user_info_two.setVisibility(View.VISIBLE);
                mViewHolder.tv_user_info_two.setText(mDepartment + "  " + mPosition);
            }

            setFocusView(mUserDetailEntity.getFocusStatus());//关注状态，是否关注该好友:false未，true，已
        }
        return convertView;
    }

    /**
     * Both branches set label, background and text color, so a recycled row is fully overwritten;
     * followed users get the cancel label and light gray text, and others get the follow label and
     * an opaque ARGB text color.
     */
    private void setFocusView(boolean focus_status) {//设置是否关注好友
        if (focus_status) {//true，已关注该好友
            mViewHolder.tv_status_focus.setText(R.string.status_cancle_focus);
            mViewHolder.tv_status_focus.setBackgroundResource(R.drawable.btn_hasfocus_bg_selector);
            mViewHolder.tv_status_focus.setTextColor(Color.LTGRAY);
        } else {
            mViewHolder.tv_status_focus.setText(R.string.status_focus);
            mViewHolder.tv_status_focus.setBackgroundResource(R.drawable.btn_focus_bg_selector);
            mViewHolder.tv_status_focus.setTextColor(0xFF007EFF);
        }
    }


    static class ViewHolder {
        private RelativeLayout relative_user_info;
        private MilalioImageView civ_user_header;
        private TextView tv_user_name;
        private TextView tv_user_info_one;
        private TextView tv_user_info_two;
        TextView tv_status_focus;
    }

    /**
     * Keeps the holder of the row it was attached to and forwards each click, with that holder, to
     * the two-argument onClick, so the handler can read that row's button tag.
     */
    abstract class MyOnClickListener implements View.OnClickListener {
        private ViewHolder mViewHolder;

        public MyOnClickListener(ViewHolder viewHolder) {
            this.mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            onClick(v, mViewHolder);
        }

        public abstract void onClick(View v, ViewHolder viewHolder);
    }

}
