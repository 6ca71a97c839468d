/*
 * Renders a disease card chat row in the "self" layout, with the same views and bindings as the
 * other-side card. init inflates and caches the views, and setViewData writes the result params'
 * URL, title and content into them. The content area's click handler packs the id and title into a
 * bundle and picks the video page or the tag main page from the extra. The base class's init and
 * setViewData run last in each method.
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

public class ChatItemDiseaseSelf extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView mTitle;
    private TextView mDiseaseName;
    private TextView mDiseaseDesc;
    private LinearLayout mContentLayout;

    public ChatItemDiseaseSelf(Context context) {
        super(context);
    }

    public ChatItemDiseaseSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemDiseaseSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_card_self, this);
        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDiseaseName = (TextView) findViewById(R.id.tv_content_up);
        mDiseaseDesc = (TextView) findViewById(R.id.tv_content_bottom);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> msg, int position) {
        final MsgParams params = msg.get(position).getResultParams();
        // A null result params value stops the bind early, so super.setViewData is skipped and the
        // previous contents and listener stay in place.
        if (params == null) return;
        // The cover uses the fallback icon when the URL is null or empty, and otherwise loads the
        // small image from that URL.
        if (TextUtils.isEmpty(params.getUrl())) {
            mCover.setImageUrl(R.drawable.ic_launcher);
        } else {
            mCover.setSmallImageUrl(params.getUrl());
        }
        mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_disease));
        mDiseaseName.setText(params.getTitle());
        mDiseaseDesc.setText(params.getContent());
        // Each bind replaces the previous listener, and the listener keeps a reference to this
        // bind's params, so taps always act on the most recently bound message.
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // Bundle keys: BUNDLE_ID holds the id cast to int and BUNDLE_DATA holds the title,
                // and a receiving page can read them only by these exact strings.
                data.putInt("BUNDLE_ID", (int)(params.getId()));
                data.putString("BUNDLE_DATA", params.getTitle());

                // Extra is read as a decimal integer string; anything else, null included, is
                // treated as not 1. A value of 1 goes to the video
                // page, and every other value goes to the tag main page.
                boolean toVideo;
                try {
                    toVideo = 1 == Integer.valueOf(params.getExtra());
                } catch (NumberFormatException e) {
                    toVideo = false;
                }
                if (toVideo) {
                    ActivityNavigator.startActivity(getContext(), DiseaseVideoPageActivity.class, data);
                } else {
                    ActivityNavigator.startActivity(getContext(), DiseaseTagMainPageActivity.class, data);
                }
            }
        });
        super.setViewData(msg, position);
    }
}
