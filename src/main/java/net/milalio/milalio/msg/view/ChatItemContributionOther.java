/*
 * Shows a contribution message from its params: a cover image, a fixed title, one text line from
 * the params title, and a tap that calls ActivityNavigator.openContribution. init(), declared
 * public here, inflates the recommend_other layout before super.init() so the base views are
 * found. setViewData binds nothing, including the base parts, when params are null.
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
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemContributionOther extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView           mTitle;
    private TextView           mMedCaseTitle;



    private LinearLayout mContentLayout;


    public ChatItemContributionOther(Context context) {
        super(context);
    }

    public ChatItemContributionOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemContributionOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {

        // Must run before super.init(), which searches this layout for the shared row ids.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_recommend_other, this);

        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mMedCaseTitle = (TextView) findViewById(R.id.tv_content_up);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);


        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> items, int position) {

        MLMessage item = items.get(position);
        final MsgParams params = item.getResultParams();

        if (params != null) {
            // A null or empty URL shows the launcher icon instead of a loaded image.
            if (TextUtils.isEmpty(params.getUrl())) {
                mCover.setImageUrl(R.drawable.ic_launcher);
            } else {
                mCover.setSmallImageUrl(params.getUrl());
            }
            mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_contributin_chart));
            mMedCaseTitle.setText(params.getTitle());
            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The params id is narrowed to int, and the extra is passed on as-is.
                    ActivityNavigator.openContribution(getContext(), (int)params.getId(), params.getExtra());
                }
            });
            // Reached only when params exist, after the content is bound.
            super.setViewData(items, position);

        }

    }
}
