/*
 * Shows a circle message from its params: a cover image, a fixed title, the circle name and
 * description, and a tap that opens CircleDetailsActivity. init() inflates the circle_other layout
 * before super.init() so the shared row views are found. setViewData does nothing at all when
 * params are null, so the base time, avatar and status binding happens only inside the params
 * branch.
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
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.hub.CircleDetailsActivity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemCircleOther extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView           mTitle;
    private TextView           mCircleName;
    private TextView           mCircleDesc;


    private LinearLayout mContentLayout;


    public ChatItemCircleOther(Context context) {
        super(context);
    }

    public ChatItemCircleOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemCircleOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {

        // Must precede super.init(), which looks up the shared view ids in this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_circle_other, this);

        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mCircleName = (TextView) findViewById(R.id.tv_content_up);
        mCircleDesc = (TextView) findViewById(R.id.tv_content_middle);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);


        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> items, int position) {

        final MLMessage mlMessage = items.get(position);
        final MsgParams params = mlMessage.getResultParams();

        if (params != null) {
            // A null or empty URL shows the launcher icon; otherwise the small image is loaded.
            if (TextUtils.isEmpty(params.getUrl())) {
                mCover.setImageUrl(R.drawable.ic_launcher);
            } else {
                mCover.setSmallImageUrl(params.getUrl());
            }
            mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_circle));
            mCircleName.setText(params.getTitle());
            mCircleDesc.setText(params.getContent());
            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // BUNDLE_ID carries the params id narrowed to int, and BUNDLE_PARAMS the
                    // sender id. BUNDLE_TIME_STAMP carries the message id as a long.
                    Bundle args = new Bundle();
                    args.putInt("BUNDLE_ID", (int) params.getId());
                    args.putInt("BUNDLE_PARAMS", mlMessage.getSenderId());
                    args.putLong("BUNDLE_TIME_STAMP", mlMessage.getMessageId());
                    ActivityNavigator.startActivity(getContext(), CircleDetailsActivity.class, args);
                }
            });
            // Called only when params exist, after the circle content is bound.
            super.setViewData(items, position);

        }

    }
}
