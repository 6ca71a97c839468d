/*
 * Renders one chat row for a shared contribution. init inflates the row layout and caches its
 * views. setViewData fills them from the message's result params and makes the content area open
 * the contribution. The cover falls back to the launcher icon when there is no image URL, and the
 * heading is always the same string resource. Both methods call the base class version after their
 * own work.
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
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 推荐
 */
public class ChatItemContributionSelf extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView mTitle;
    private TextView mMedCaseTitle;
    private LinearLayout mContentLayout;

    public ChatItemContributionSelf(Context context) {
        super(context);
    }

    public ChatItemContributionSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemContributionSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // Inflating with this as root attaches the layout's views to this item, which is why the
        // findViewById lookups on the following lines find them on the item itself.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_recommend_self, this);
        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mMedCaseTitle = (TextView) findViewById(R.id.tv_content_up);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> msg, int position) {
        final MsgParams params = msg.get(position).getResultParams();
        // With no params the method returns before super.setViewData, so neither the base class
        // nor any view here is updated for this message.
        if (params == null) return;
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
                ActivityNavigator.openContribution(getContext(), (int) params.getId(),params.getExtra());
            }
        });
        super.setViewData(msg, position);
    }
}
