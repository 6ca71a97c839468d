/*
 * Shows a shared case card sent by the local user: a cover, a fixed header label and the case
 * title. A tap on the card opens CaseDetailActivity with the case id. setViewData chooses the
 * cover source, fills both texts, sets the listener and then calls the base class. None of this
 * runs when the message has no params.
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
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemMedCaseSelf extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView mTitle;
    private TextView mMedCaseTitle;
    private LinearLayout mContentLayout;

    public ChatItemMedCaseSelf(Context context) {
        super(context);
    }

    public ChatItemMedCaseSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemMedCaseSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // Uses the outgoing recommendation layout, with the same view ids as the incoming one.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_recommend_self, this);
        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mMedCaseTitle = (TextView) findViewById(R.id.tv_content_up);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> data, int position) {
        final MsgParams resultParams = data.get(position).getResultParams();
        if (resultParams != null) {
            // A null or empty url shows the launcher drawable. Otherwise the small-image variant
            // of the url is loaded.
            if (TextUtils.isEmpty(resultParams.getUrl())) {
                mCover.setImageUrl(R.drawable.ic_launcher);
            } else {
                mCover.setSmallImageUrl(resultParams.getUrl());
            }
            // The header is a fixed string resource, identical for every case card.
            mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_medcase));
            mMedCaseTitle.setText(resultParams.getTitle());
            // The click target is the whole content layout rather than the cover alone.
            mContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The id is narrowed to int for the bundle. Values beyond int range wrap, e.g.
                    // 2147483648 arrives as -2147483648.
                    b.putInt("BUNDLE_ID", (int) resultParams.getId());
                    ActivityNavigator.navigate(getContext(), CaseDetailActivity.class, b);
                }
            });
            // Called only with non-null params, after the card's own views are filled.
            super.setViewData(data, position);
        }
    }
}
