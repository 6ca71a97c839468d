/*
 * Shows a card-style system message with a title, an optional cover image, an optional summary and
 * a label, all taken from the message's card fields. Tapping the card opens its target URL either
 * in a web page or through the app router. The base bind runs before the click listener is set.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;

public class ChatItemSystemView extends BaseChatItemView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_conver)
    ImageView ivCover;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_label)
    TextView tvLabel;


    public ChatItemSystemView(Context context, boolean selfMsg) {
        super(context, selfMsg);
    }


    @Override
    protected void inflateContent() {
        inflater.inflate(selfMsg ? R.layout.view_chat_item_system_view_sender :
                R.layout.view_chat_item_system_view_receiver, this);
        // Binding must follow inflation so the annotated views exist under this item.
        ButterKnife.bind(this);
    }

    @Override
    protected void initContentViews() {
    }

    @Override
    public void bindMessage(final List<MsgDbEntity> list, int position) {
        final MsgDbEntity msg = list.get(position);
        tvTitle.setText(msg.getCardTitle());
        // Cover and summary are hidden when their fields are empty; the image and text are only
        // loaded when present, so an empty summary leaves the hidden view's text unchanged.
        ivCover.setVisibility(TextUtils.isEmpty(msg.getCardImageUrl()) ? View.GONE : View.VISIBLE);
        tvContent.setVisibility(TextUtils.isEmpty(msg.getCardSummary()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(msg.getCardImageUrl())) {
            GlideUtil.setRoundImageView(ivCover, msg.getCardImageUrl(), 5);
        }
        if (!TextUtils.isEmpty(msg.getCardSummary())) {
            tvContent.setText(msg.getCardSummary());
        }
        tvLabel.setText(msg.getCardLabel());
        super.bindMessage(list, position);
        findViewById(R.id.layout_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Targets starting with http, including https, open in a web page titled with the
                // card title; any other value is resolved as a route by MedRouterHelper.
                if (msg.getCardTargetUrl().startsWith("http")) {
                    ActivityNavigator.open(context, 1, msg.getCardTitle(), msg.getCardTargetUrl());
                } else {
                    MedRouterHelper.withUrl(msg.getCardTargetUrl()).queryTarget().navigation(getContext());
                }
            }
        });
    }
}
