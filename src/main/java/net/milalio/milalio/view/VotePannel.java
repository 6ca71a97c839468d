/*
 * Renders a poll for one question: unanswered options appear as checkable rows with a hidden
 * submit button, and once any option is marked voted the panel switches to read-only rows with
 * percentages and progress bars. setData rebuilds the rows from a FeedItemEntity. Tapping an
 * option checks it and shows its submit button. Submitting raises that option's count at once,
 * posts a sticky type-105 EventBus message and sends the vote request, whose response either
 * replaces the data or rolls the change back. Attached panels re-render on type-105 messages
 * carrying their question id, so every panel showing one question stays in step.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.VoteOptionEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.TrackUtils;

public class VotePannel extends LinearLayout {

    /**
     * Shows the formatted sum of all option counts.
     */
    private TextView mVotepannelCount;

    private LinearLayout mVotepannelNovote;

    private LinearLayout mVotepannelHasvote;

    /**
     * Background turns gray once the user has voted and yellow while a vote is still open.
     */
    private View mSide;

    private FeedItemEntity mData;

    /**
     * Stays unchanged when setData gets qid 0 or no options, so onEventMainThread keeps filtering
     * by the last valid question.
     */
    private int mQuestionId;

    /**
     * Sum of option counts; it is both the progress bar maximum and the percentage denominator.
     */
    private int mTotal;

    private boolean mHasVote = false;

    private float num;

    /**
     * Set while a vote request is in flight so a second submit tap is ignored; cleared by setData
     * and by both response paths.
     */
    private boolean isVoting;

    /**
     * Keys for View.setTag(int, Object); their high byte is nonzero, which that method requires of
     * keys.
     */
    private final int TAG_VIEW = 1 << 26;
    private final int TAG_DATA = 1 << 27;


    public VotePannel(Context context) {
        super(context);
        init();
    }

    public VotePannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VotePannel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventMsg msg = EventBus.getDefault().getStickyEvent(EventMsg.class);
        onEventMainThread(msg);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering keeps detached panels from receiving and re-rendering on later vote
        // events.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void init() {
        setOrientation(VERTICAL);
        // The inflated layout must contain the count text, both containers and the side view
        // looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.view_votepanel, this);
        mVotepannelCount = (TextView) findViewById(R.id.votepannel_count);
        mVotepannelNovote = (LinearLayout) findViewById(R.id.votepannel_novote);
        mVotepannelHasvote = (LinearLayout) findViewById(R.id.votepannel_hasvote);
        mSide = findViewById(R.id.votepannel_side);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<FeedItemEntity> msg) {
        if (msg == null || msg.getType() != 105) {
            return;
        }
        FeedItemEntity data = msg.getMessage();
        if (data == null || mQuestionId != data.getId()) {
            return;
        }
        setData(mQuestionId, data);
    }

    public void setData(int qid, FeedItemEntity data) {
        // Both containers are emptied before validation, so empty options leave the panel blank
        // while keeping the previous question id and data.
        isVoting = false;
        List<VoteOptionEntity> options = data.getVoteOptions();
        mVotepannelNovote.removeAllViews();
        mVotepannelHasvote.removeAllViews();
        if (qid == 0 || options == null || options.isEmpty()) {
            return;
        }
        mHasVote = false;
        mQuestionId = qid;
        mData = data;
        mTotal = 0;

        int size = options.size();
        // A first pass is needed because every row's layout depends on the total and on whether
        // any option is voted. Example: counts 3 and 1 with the second voted give mTotal 4,
        // mHasVote true, and rows showing 75% and 25%.
        for (int i = 0; i < size; i++) {
            VoteOptionEntity option = options.get(i);
            mTotal += option.getCount();
            mHasVote |= option.isHasVoted();
        }

        for (int i = 0; i < size; i++) {
            VoteOptionEntity option = options.get(i);
            boolean isLast = (i == size - 1);
            generItem(option, isLast);
        }
        mVotepannelCount.setText(CountFormatter.formatCount(mTotal));
    }

    private void generItem(VoteOptionEntity option, boolean isLast) {
        // mHasVote is the same for every row, so only one of the two containers is ever visible.
        if (mHasVote) {
            mSide.setBackgroundResource(R.color.bg_color_gray_1);
            mVotepannelNovote.setVisibility(GONE);
            mVotepannelHasvote.setVisibility(VISIBLE);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vote_item_hasvote, mVotepannelHasvote, false);
            TextView text = (TextView) view.findViewById(R.id.vote_item_text);
            TextView percent = (TextView) view.findViewById(R.id.vote_item_percent);
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.vote_item_progress);

            text.setSelected(option.isHasVoted());
            text.setText(option.getContent());
            percent.setSelected(option.isHasVoted());
            // The zero guard avoids dividing by zero when no votes exist; each row then shows a 0
            // fraction.
            percent.setText(TrackUtils.formatPercent(mTotal == 0 ? 0 : (float) option.getCount() / (float) mTotal));
            progress.setMax(mTotal);
            progress.setProgress(option.getCount());

            mVotepannelHasvote.addView(view);
        } else {
            mSide.setBackgroundResource(R.color.bg_color_yellow);
            mVotepannelNovote.setVisibility(VISIBLE);
            mVotepannelHasvote.setVisibility(GONE);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vote_item_novote, mVotepannelNovote, false);
            CheckedTextView text = (CheckedTextView) view.findViewById(R.id.vote_item_text);
            TextView submit = (TextView) view.findViewById(R.id.vote_item_submit);

            text.setText(option.getContent());
            // These tags let checkItem reach the row's submit button and option entity from the
            // clicked text alone.
            text.setTag(TAG_VIEW, submit);
            text.setTag(TAG_DATA, option);
            text.setOnClickListener(onClickListener);
            // Restores a selection that was made before a re-render. The click runs resetVote
            // before this row is added, so resetVote only clears rows already added, whose indices
            // match the options list.
            if (option.isChecked()) {
                text.performClick();
            }
            submit.setTag(option);
            submit.setOnClickListener(onClickListener);

            mVotepannelNovote.addView(view);
        }
    }

    private OnClickListener onClickListener = PermissionUtils.wrapClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The submit button stays INVISIBLE until its option is checked, so taps on it are
            // dropped until then.
            if (v.getVisibility() != VISIBLE) {
                return;
            }
            switch (v.getId()) {
                case R.id.vote_item_text://投票的选项
                    resetVote();
                    checkItem((CheckedTextView) v);
                    break;
                case R.id.vote_item_submit://投票
                    // Votes go through only for a logged-in user, and never while another request
                    // is pending.
                    if (!AccountUtil.isNotLoggedIn(getContext())) {
                        if (isVoting) {
                            return;
                        }
                        isVoting = true;
                        long optionId = ((VoteOptionEntity) v.getTag()).getId();
                        // The count is raised before the request is sent, so the results view
                        // appears at once; a failed request undoes it.
                        changeVote(optionId);
                        requestVote(mQuestionId, optionId);
                    }
                    break;
                default:
                    break;
            }
        }
    }, 4096);

    /**
     * Assumes child i of the unanswered container belongs to option i, which holds because
     * generItem adds one row per option in list order.
     */
    private void resetVote() {
        int count = mVotepannelNovote.getChildCount();
        if (count == 0) {
            return;
        }
        List<VoteOptionEntity> options = mData.getVoteOptions();
        for (int i = 0; i < count; i++) {
            options.get(i).setChecked(false);
            View view = mVotepannelNovote.getChildAt(i);
            TextView submit = (TextView) view.findViewById(R.id.vote_item_submit);
            submit.setVisibility(INVISIBLE);
            CheckedTextView text = (CheckedTextView) view.findViewById(R.id.vote_item_text);
            text.setChecked(false);
        }
    }

    private void checkItem(CheckedTextView item) {
        item.setChecked(true);
        TextView submit = (TextView) item.getTag(TAG_VIEW);
        submit.setVisibility(VISIBLE);
        ((VoteOptionEntity) item.getTag(TAG_DATA)).setChecked(true);
    }

    /**
     * Adds one to the chosen option and marks it voted. The sticky post reaches this panel too,
     * which then re-renders into the results view.
     */
    private void changeVote(long optionId) {
        List<VoteOptionEntity> options = mData.getVoteOptions();
        int len = options.size();
        for (int i = 0; i < len; i++) {
            VoteOptionEntity option = options.get(i);
            if (option.getId() == optionId) {
                option.setCount(option.getCount() + 1);
                option.setHasVoted(true);
                break;
            }
        }
        EventMsg msg = new EventMsg(105, mData);
        EventBus.getDefault().postSticky(msg);
    }


    /**
     * Reverses changeVote on the entity that was voted. The panel re-renders directly only if it
     * still shows that same object, since it may have been rebound to another question meanwhile.
     */
    private void undoVote(FeedItemEntity data, long optionId) {
        List<VoteOptionEntity> options = data.getVoteOptions();
        for (VoteOptionEntity option : options) {
            if (option.getId() == optionId) {
                option.setCount(option.getCount() - 1);
                option.setHasVoted(false);
                break;
            }
        }
        EventBus.getDefault().postSticky(new EventMsg(105, data));
        if (data == mData && !ErrorHandler.isContextDestroyed(getContext())) {
            setData(mQuestionId, data);
        }
    }

    private void requestVote(int questionId, final long optionId) {
        // The current entity is captured so a later rollback targets the voted data even if
        // setData rebinds this panel before the response arrives.
        final FeedItemEntity voted = mData;
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("questionId", String.valueOf(questionId));
        params.put("optionId", String.valueOf(optionId));
        EntityRequest<FeedItemEntity> request = new EntityRequest<FeedItemEntity>(ApiConfig.questionVoteAddUrl,
                params, FeedItemEntity.class, new ResponseListener<BaseEntity<FeedItemEntity>>() {
            @Override
            public void onResponse(BaseEntity<FeedItemEntity> response) {
                if (!ErrorHandler.isContextDestroyed(getContext())) {
                    isVoting = false;
                    // Drops the sticky message posted by changeVote before posting the server's
                    // result in its place.
                    EventMsg msg = EventBus.getDefault().getStickyEvent(EventMsg.class);
                    if (msg != null && msg.getType() == 105) {
                        EventBus.getDefault().removeStickyEvent(msg);
                    }
                    if (response.isSuccess()) {
                        FeedItemEntity data = response.getData();
                        // The id is set to this panel's question id so the type-105 filter in
                        // onEventMainThread matches the server data.
                        data.setId(mQuestionId);
                        msg = new EventMsg(105, data);
                        EventBus.getDefault().postSticky(msg);
                        setData(mQuestionId, data);
                    } else {
                        ErrorHandler.showErrorByCode(response.getCode());
                        undoVote(voted, optionId);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The network-error path rolls back without the destroyed-context check used on
                // the response path.
                ErrorHandler.showNetworkError(error);
                isVoting = false;
                undoVote(voted, optionId);
            }
        });
        request.send(true);
    }
}
