/*
 * Renders one chat row for a disease card in the "other" layout. init inflates that layout and
 * caches the cover, heading, name, description and content views, and setViewData fills them from
 * the message's result params. Tapping the content area builds a bundle with the card's id and
 * title, then opens one of two disease pages depending on the params' extra value. Both methods
 * hand over to the base class after their own work.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.home.DiseaseTagMainPageActivity;
import net.milalio.milalio.home.DiseaseVideoPageActivity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemDiseaseOther extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView mTitle;
    private TextView mDiseaseName;
    private TextView mDiseaseDesc;
    private LinearLayout mContentLayout;

    public ChatItemDiseaseOther(Context context) {
        super(context);
    }

    public ChatItemDiseaseOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemDiseaseOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_card_other, this);
        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDiseaseName = (TextView) findViewById(R.id.tv_content_up);
        mDiseaseDesc = (TextView) findViewById(R.id.tv_content_bottom);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData( List<MLMessage> msg, int position) {
        final MsgParams params = msg.get(position).getResultParams();
        // Missing params end the method before super.setViewData, leaving the views and click
        // listener as they were from any earlier call.
        if (params == null) return;
        // TextUtils.isEmpty is true for both null and "", so either case shows the bundled
        // launcher icon instead of loading an image.
        if (TextUtils.isEmpty(params.getUrl())) {
            mCover.setImageUrl(R.drawable.ic_launcher);
        } else {
            mCover.setSmallImageUrl(params.getUrl());
        }
        mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_disease));
        mDiseaseName.setText(params.getTitle());
        mDiseaseDesc.setText(params.getContent());
        // The anonymous listener captures the final params, and each call installs a new listener,
        // so a tap always uses the params of the most recent bind.
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // The same bundle, with the id narrowed to int and the title as a string, goes to
                // whichever page is chosen below, under these two key strings.
                data.putInt("BUNDLE_ID", (int)(params.getId()));
                data.putString("BUNDLE_DATA", params.getTitle());

                // An extra that is absent or not a decimal integer opens the tag main page.
                // Exactly 1 opens the video page. Any other number opens the tag main page.
                int extra;
                try {
                    extra = Integer.parseInt(params.getExtra());
                } catch (NumberFormatException e) {
                    extra = 0;
                }
                if (1 == extra) {
                    ActivityNavigator.startActivity(getContext(), DiseaseVideoPageActivity.class, data);
                } else {
                    ActivityNavigator.startActivity(getContext(), DiseaseTagMainPageActivity.class, data);
                }
            }
        });
        super.setViewData( msg, position);
    }
}
