/*
 * Shows a card message from its params in the card_self layout: a cover image, a fixed title, two
 * text lines and a tap that opens a user home with the params id. init() inflates the layout
 * first, then calls super.init() so the base row views are found in it. setViewData binds the
 * card, then always delegates to BaseChatItem for the time header, avatar and send status.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemCardSelf extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView           mTitle;
    private TextView           mName;
    private TextView           mHospital;


    private LinearLayout mContentLayout;


    public ChatItemCardSelf(Context context) {
        super(context);
    }

    public ChatItemCardSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemCardSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {

        // Inflating before super.init() is required, since the base lookups search this layout for
        // their ids.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_card_self, this);

        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mName = (TextView) findViewById(R.id.tv_content_up);
        mHospital = (TextView) findViewById(R.id.tv_content_bottom);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);


        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> items, int position) {

        MLMessage item = items.get(position);
        final MsgParams params = item.getResultParams();

        // Null params clear the card content and click listener. The time, avatar and status are
        // still set by super.setViewData.
        if (params != null) {
            // A null or empty URL shows the launcher icon; otherwise the small image variant is
            // loaded.
            if (TextUtils.isEmpty(params.getUrl())) {
                mCover.setImageUrl(R.drawable.ic_launcher);
            } else {
                mCover.setSmallImageUrl(params.getUrl());
            }
            mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_card));
            mName.setText(params.getTitle());
            mHospital.setText(params.getContent());
            // Each bind sets a new listener capturing this message's params, replacing the
            // previous one.
            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserDetailEntity user = new UserDetailEntity();
                    // The params id is narrowed to int by the cast.
                    user.setId((int) params.getId());
                    // A null or non-numeric extra leaves the type unset.
                    try {
                        user.setType(Integer.parseInt(params.getExtra()));
                    } catch (NumberFormatException e) {
                        // the user's home opens without a type
                    }
                    ActivityNavigator.startUserHome(getContext(), user);

                }
            });
        } else {
            // The title view keeps its previous text; only cover, text lines and click are reset.
            mCover.setImageUrl(R.drawable.ic_launcher);
            mName.setText(null);
            mHospital.setText(null);
            mContentLayout.setOnClickListener(null);
        }
        // Runs whether or not params exist, after the card content.
        super.setViewData(items, position);

    }
}
