/*
 * Renders a document message as a chat row in the "other" layout. init inflates the layout and
 * caches the heading, title, detail text and content views. setViewData writes the fixed heading
 * plus the params' title and content into them. A tap on the content area opens the document
 * detail screen with the params' URL in the bundle, using the context each constructor stores in
 * mContext.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.hub.DocumentDetailActivity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.ActivityNavigator;

public class ChatItemDocumentOther extends BaseChatItem{

    Context mContext;
    private TextView mTitle;
    private TextView mDocumentTitle;
    private TextView mToDetail;
    private LinearLayout mContentLayout;

    public ChatItemDocumentOther(Context context) {
        super(context);
        mContext = context;
    }

    public ChatItemDocumentOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ChatItemDocumentOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_document_other, this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDocumentTitle = (TextView) findViewById(R.id.tv_content_up);
        mToDetail = (TextView) findViewById(R.id.tv_content_bottom);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData( List<MLMessage> msg, int position) {
        final MsgParams params = msg.get(position).getResultParams();
        // Returning here on null params skips super.setViewData, so the row keeps the text and
        // click listener it had before.
        if (null == params) return;
        mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_document));
        mDocumentTitle.setText(params.getTitle());
        mToDetail.setText(params.getContent());
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The URL is passed as is under the key web_url, with no fallback for null or
                // empty values, unlike the image rows that switch to an icon.
                b.putString("web_url", params.getUrl());
                ActivityNavigator.startActivity(mContext, DocumentDetailActivity.class, b);
            }
        });
        super.setViewData( msg, position);
    }



}
