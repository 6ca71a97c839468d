/*
 * Renders a document message as a chat row in the "self" layout. The constructors keep the given
 * context in mContext, and init inflates the layout and caches the heading, title, detail and
 * content views. setViewData fills them from the result params and sets a click handler that opens
 * the document detail screen with the params' URL. Both methods finish by calling the base class
 * version.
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

public class ChatItemDocumentSelf extends BaseChatItem{

    Context mContext;
    private TextView mTitle;
    private TextView mDocumentTitle;
    private TextView mToDetail;
    private LinearLayout mContentLayout;

    public ChatItemDocumentSelf(Context context) {
        super(context);
        mContext = context;
    }

    public ChatItemDocumentSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ChatItemDocumentSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_document_self, this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDocumentTitle = (TextView) findViewById(R.id.tv_content_up);
        mToDetail = (TextView) findViewById(R.id.tv_content_bottom);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> msg, int position) {
        final MsgParams params = msg.get(position).getResultParams();
        // On null params nothing is written and super.setViewData does not run, so any earlier
        // text and listener remain.
        if (null == params) return;
        mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_document));
        mDocumentTitle.setText(params.getTitle());
        mToDetail.setText(params.getContent());
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The detail screen receives only the URL, under the key web_url. A null or empty
                // URL is passed along unchanged, and the title and content shown in the row are
                // not sent.
                b.putString("web_url", params.getUrl());
                ActivityNavigator.startActivity(mContext, DocumentDetailActivity.class, b);
            }
        });
        super.setViewData(msg, position);
    }



}
