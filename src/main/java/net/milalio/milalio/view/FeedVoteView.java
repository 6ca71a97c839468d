/*
 * Shows the vote carried by a feed item: the author header, the title, topics, follow and comment
 * counters, and a vote panel. init inflates view_feed_vote and looks up the children, and setData
 * takes getVote() from the wrapper and binds each child. The counter views get CountEventType.VOTE
 * and the vote id, which lets count views such as FocusView accept only events for this vote.
 * hideTitle drops the author header and the divider, then gives the title fixed margins in their
 * place.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.widget.LineView;

public class FeedVoteView extends ItemBaseView<FeedWrapperItemEntity> {

    private HomeItemTitleUser mHomeItemTitleUser;
    private FocusView mHomeItemFocusview;
    private AnswerCountView mHomeItemCommentview;
    private TopicsView mHomeItemTopicsview;
    private TextView mHomeItemTitle;
    private VotePannel mHomeItemVoteview;
    private LineView mLine;

    public FeedVoteView(Context context) {
        super(context);
    }

    public FeedVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this after init, because it uses the fields that init assigns.
     */
    public void hideTitle() {
        mHomeItemTitleUser.setVisibility(GONE);
        mLine.setVisibility(GONE);

        // These params replace the title's layout params from the XML: full width, wrap-content
        // height, 2dp left and right, 8dp top and 0 bottom, with each dp value turned into pixels
        // by DensityUtils.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dpToPx(2), DensityUtils.dpToPx(8), DensityUtils.dpToPx(2), 0);
        mHomeItemTitle.setLayoutParams(params);
    }

    @Override
    protected void init() {
        super.init();
        // Passing this as the root attaches the inflated children, so findViewById on this view
        // finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_vote, this);
        mHomeItemTitleUser = (HomeItemTitleUser) findViewById(R.id.home_item_title_user);
        mHomeItemTitle = (TextView) findViewById(R.id.home_item_title);
        mHomeItemTopicsview = (TopicsView) findViewById(R.id.home_item_topicsview);
        mHomeItemFocusview = (FocusView) findViewById(R.id.home_item_focusview);
        mHomeItemCommentview = (AnswerCountView) findViewById(R.id.home_item_commentview);
        mHomeItemVoteview = (VotePannel) findViewById(R.id.home_item_voteview);
        mLine = (LineView) findViewById(R.id.line);
    }

    @Override
    public void setData(FeedWrapperItemEntity object) {

        final FeedItemEntity voteItemEntity = object.getVote();
        // Without a vote entry no child view is updated.
        if (voteItemEntity != null) {

            final CounterEntity counterEntity = voteItemEntity.getCounterEntity();

            mHomeItemTitleUser.setData(voteItemEntity.getUser(), getContext().getString(R.string
                    .home_item_action_vote));

            // The read count goes to the header, the comment count to the answer view and the
            // follow count to the focus view, each keyed by type VOTE and the vote id. When there
            // is no counter entity, all three keep their earlier values.
            if (counterEntity != null) {
                mHomeItemTitleUser.setCountData(CountEventEntity.CountEventType.VOTE, voteItemEntity.getId(), counterEntity.getRead());

                mHomeItemCommentview.setData(CountEventEntity.CountEventType.VOTE, voteItemEntity.getId(), counterEntity.getComment());

                mHomeItemFocusview.setData(CountEventEntity.CountEventType.VOTE, voteItemEntity.getId(), counterEntity.getFollow());

            }

            mHomeItemTitle.setText(voteItemEntity.getTitle());
            mHomeItemTopicsview.setData(voteItemEntity.getTopics());
            // object.getVote() is the same entity as voteItemEntity, so the panel receives its id
            // and the entity itself.
            mHomeItemVoteview.setData(object.getVote().getId(), object.getVote());
        }
    }
}
