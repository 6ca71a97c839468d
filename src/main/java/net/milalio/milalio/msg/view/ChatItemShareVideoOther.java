/*
 * Renders one chat row for a shared video in the other-side card layout, with the play icon
 * switched on. setViewData fills the cover, a fixed caption, the name and the description from the
 * message's result params. It then defers to BaseChatItem.setViewData on both the normal and the
 * null path. On the null path this class differs from ChatItemShareVideoSelf, which returns
 * without touching anything. Tapping the content builds an intent from
 * VideoDetailsActivity.createIntent and starts it.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.content.Intent;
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
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemShareVideoOther extends BaseChatItem{

    private MilalioImageView mCover;
    private TextView mTitle;
    private TextView mAudioName;
    private TextView mAudioDesc;
    private LinearLayout mContentLayout;

    public ChatItemShareVideoOther(Context context) {
        super(context);
    }

    public ChatItemShareVideoOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemShareVideoOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_card_other, this);
        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mAudioName = (TextView) findViewById(R.id.tv_content_up);
        mAudioDesc = (TextView) findViewById(R.id.tv_content_bottom);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        // The play icon is shown once at init, and setViewData never hides it, so every bind of
        // this class shows it.
        findViewById(R.id.play_icon).setVisibility(VISIBLE);

        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> data, int pos) {
        final MsgParams resultParams = data.get(pos).getResultParams();
        // With no params it clears the views and the click target, then lets super.setViewData
        // bind the rest.
        if (resultParams == null) {
            // This uses the same fallback drawable as the empty-url branch below, so a row without
            // params looks like one without a cover.
            mCover.setImageUrl(R.drawable.ic_launcher);
            mTitle.setText("");
            mAudioName.setText("");
            mAudioDesc.setText("");
            // Passing null removes the listener from an earlier bind, so tapping a row without
            // params opens nothing.
            mContentLayout.setOnClickListener(null);
            super.setViewData(data, pos);
            return;
        }
        //设置图标
        if (TextUtils.isEmpty(resultParams.getUrl())){
            mCover.setImageUrl(R.drawable.ic_launcher);
        }else {
            mCover.setSmallImageUrl(resultParams.getUrl());
        }
        //设置标题
        mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_share_audio));
        //设置内容
        mAudioName.setText(resultParams.getTitle());
        mAudioDesc.setText(resultParams.getContent());
        //手动设置点击监听器
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // createIntent gets the id cast to int, and the intent is started from the context
                // this view was built with.
                Intent intent = VideoDetailsActivity.createIntent(getContext(), (int) resultParams.getId());
                getContext().startActivity(intent);
            }
        });
        super.setViewData(data, pos);
    }
}
