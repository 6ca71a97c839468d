/*
 * Shows a score message as a read-only rating bar filled from the score in the JSON payload.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.widget.RatingBar;

import com.google.gson.Gson;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.entity.ScoreEntity;

/**
 * 描述：评分视图
 */

public class ChatItemRatingbarView extends BaseChatItemView {
    private RatingBar ratingBar;

    public ChatItemRatingbarView(Context context, boolean selfMsg) {
        super(context, selfMsg);
    }

    @Override
    protected void inflateContent() {
        inflater.inflate(selfMsg ? R.layout.view_chat_item_ratingbar_sender :
                R.layout.view_chat_item_ratingbar_received, this);
    }

    @Override
    protected void initContentViews() {
        ratingBar = findViewById(R.id.rating_bar);
        // As an indicator the bar ignores touches, so the shown score cannot be changed by the
        // user.
        ratingBar.setIsIndicator(true);
    }

    @Override
    public void bindMessage(List<MsgDbEntity> list, int position) {
        MsgDbEntity msg = list.get(position);
        ScoreEntity score = new Gson().fromJson(msg.getJsonString(), ScoreEntity.class);
        // When the payload parses to null the rating is left as it was and the base class bind is
        // skipped as well.
        if (score != null) {
            ratingBar.setRating(score.getScore());
            super.bindMessage(list, position);
        }
    }
}
