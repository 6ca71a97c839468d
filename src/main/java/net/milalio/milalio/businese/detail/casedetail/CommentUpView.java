/*
 * Provides a CheckBox that shows and toggles an up-vote for a comment, answer or video comment.
 * bind copies the count, status and id from a CaseReplyEntity and only then attaches the click
 * listener. Each click flips the local state optimistically and writes it back to the entity. It
 * then logs a tracking event, posts an EventBus IdDataHolder, and sends the up or cancel-up
 * request chosen by type.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.detail.IdDataHolder;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;

public class CommentUpView extends CheckBox {
    /**
     * Set by bind to 256, 512 or 768. It chooses both the id fallback in bind and the request sent
     * on click.
     */
    private int type;
    /**
     * 位置
     */
    private int position = -1;
    /**
     * The entity being voted on. Clicks mutate it directly, so other views holding the same object
     * see the new status and count.
     */
    private CaseReplyEntity reply;
    /**
     * 1 up, otherwise not up
     */
    private int upDownStatus;
    /**
     * A local copy of the counter's up count, changed by plus or minus one on each click and
     * written back to the entity.
     */
    private int upCount;
    /**
     * The id sent to the server. It is the reply id, or a type-specific fallback when that id is
     * 0.
     */
    private int entityId;

    public CommentUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    public CommentUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public CommentUpView(Context context) {
        super(context);
        initDrawable();
    }

    private void initDrawable() {
        Drawable drawableLeft = getResources().getDrawable(
                R.drawable.icon_up_view);
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(),
                drawableLeft.getIntrinsicHeight());
        // Bounds are set above because setCompoundDrawables draws at the drawable's existing
        // bounds.
        setCompoundDrawablePadding(DensityUtils.dpToPx(4.0));
        setCompoundDrawables(drawableLeft, null, null, null);
        setFocusable(false);
    }

    /**
     * CompoundButton flips its own checked state before this listener runs. This code keeps the
     * count and status in step with it and does not call setChecked.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // For example, status 1 with count 10 becomes status 0 with count 9, and a second
            // click restores status 1 with count 10.
            if (upDownStatus == 1) {
                upDownStatus = 0;
                upCount--;
            } else {
                upDownStatus = 1;
                upCount++;
            }
            reply.setUpDownStatus(upDownStatus);
            reply.getCounterEntity().setUpCount(upCount);
            setText(CountFormatter.formatCount(upCount));
            Context context = getContext();
            if (context instanceof BaseActivity) {
                // With entityId 42 at position 3, voting up logs comment/42:3/up. Without a
                // position it logs comment/42/up, and cancelling ends in /cancel-up.
                StringBuilder target = new StringBuilder();
                target.append("comment/").append(entityId);
                if (position > -1) {
                    target.append(":").append(position);
                }
                target.append(upDownStatus == 1 ? "/up" : "/cancel-up");
                ((BaseActivity) context).onEvent(TrackUtils.formatEvent(target.toString()));
            }
            // The event carries 1 and the changed reply, so subscribers receive the entity already
            // updated.
            EventBus.getDefault().post(new IdDataHolder<>(1,reply));
            switch (type) {
                case 512:
                    HashMap<String, String> answerUpDownParams = RequestManager.getInstance().getCommonParams();
                    // With no comment id the vote targets the answer itself, otherwise the
                    // comment. Both send entityId under the chosen key.
                    if (reply.getCommentId() == 0) {
                        answerUpDownParams.put("answerId", String.valueOf(entityId));
                    } else {
                        answerUpDownParams.put("commentId", String.valueOf(entityId));
                    }
                    String answerUpDownUrl = upDownStatus == 1 ? ApiConfig.answerUpUrl : ApiConfig.answerDownUrl;
                    EntityRequest<DataEntity> answerUpDownRequest = new EntityRequest<>(answerUpDownUrl, answerUpDownParams, DataEntity.class, new EmptyResponseListener<DataEntity>());
                    answerUpDownRequest.send(true);
                    break;
                case 256:
                    HashMap<String, String> commentUpDownParams = RequestManager.getInstance().getCommonParams();
                    commentUpDownParams.put("commentId", String.valueOf(entityId));
                    String commentUpDownUrl = upDownStatus == 1 ? ApiConfig.caseCommentUpUrl : ApiConfig.caseCommentDownUrl;
                    EntityRequest<DataEntity> commentUpDownRequest = new EntityRequest<>(commentUpDownUrl, commentUpDownParams, DataEntity.class, new EmptyResponseListener<DataEntity>());
                    commentUpDownRequest.send(true);
                    break;
                case 768:
                    HashMap<String, String> videoCommentUpDownParams = RequestManager.getInstance().getCommonParams();
                    videoCommentUpDownParams.put("commentId", String.valueOf(entityId));
                    String videoCommentUpDownUrl = upDownStatus == 1 ? ApiConfig.videoCommentUpUrl : ApiConfig.videoCommentDownUrl;
                    EntityRequest<DataEntity> videoCommentUpDownRequest = new EntityRequest<>(videoCommentUpDownUrl, videoCommentUpDownParams, DataEntity.class, new EmptyResponseListener<DataEntity>());
                    videoCommentUpDownRequest.send(true);
                    break;
                // Any other type only updates local state, tracking and the event, and makes no
                // request.
                default:
                    break;
            }
        }
    };

    /**
     * @param type     256: case comment, 512: answer, 768: video comment
     * @param reply
     * @param position
     */
    public void bind(int type, CaseReplyEntity reply, int position) {
        // The listener is attached only at the end of bind, so no click can run before reply and
        // the counters are set.
        this.type = type;
        this.position = position;
        entityId = reply.getId();
        // A zero id falls back to the id field that matches the type. An unknown type keeps 0.
        if (entityId == 0) {
            switch (type) {
                case 512:
                    entityId = reply.getAnswerId();
                    break;
                case 256:
                    entityId = reply.getCasemCommentId();
                    break;
                case 768:
                    entityId = reply.getVideoCommentId();
                    break;
                default:
                    break;
            }
        }
        // Requires a non-null counter entity, which CommentDetailItemView checks before calling
        // bind.
        upCount = reply.getCounterEntity().getUpCount();
        upDownStatus = reply.getUpDownStatus();
        this.reply = reply;
        setText(CountFormatter.formatCount(upCount));
        setChecked(upDownStatus == 1);
        setOnClickListener(clickListener);
    }
}
