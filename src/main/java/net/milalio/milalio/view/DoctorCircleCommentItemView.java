/*
 * Shows one comment row in one of two modes, picked by the isFristComment flag passed to update.
 * The full mode shows the avatar, a clickable author name, the time, the divider, and the content,
 * with a clickable reply target in front of it when there is one. The compact mode hides all of
 * those and folds the author name, the optional reply target and the content into the single
 * content text view. The movement method stored through setCircleMomentMethod is read on each
 * update call and handed to the text views that hold clickable user spans, so it has to be set
 * before update.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.hub.adapter.CommentAdapter;
import net.milalio.milalio.hub.span.CircleMovementMethod;
import net.milalio.milalio.hub.span.ClickableUserSpan;
import net.milalio.milalio.hub.span.UserSpanClickListener;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MilalioImageView;

public class DoctorCircleCommentItemView extends FrameLayout {
    private MilalioImageView civ_user_header;
    private LineView line_view_divider;
    /**
     * Read during each update call and given to every text view that ends up holding a
     * ClickableUserSpan.
     */
    CircleMovementMethod mCircleMomentMethod;
    CommentAdapter.OnItemClickListener mOnItemClickListener;
    CommentAdapter.OnItemLongClickListener mOnItemLongClickListener;
    private TextView tv_comment_content;
    private TextView tv_comment_time;
    private TextView tv_user_name;

    public DoctorCircleCommentItemView(Context context) {
        super(context);
        initialize(context);
    }

    public DoctorCircleCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DoctorCircleCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Wraps the whole string in one ClickableUserSpan that opens the given user, and passes where
     * through unchanged: update uses 0 for names in full mode and 1 for the reply target in
     * compact mode. The exclusive end keeps later appends out of the span, so for "Ann" spanning
     * 0..3, appending ": " at 3 leaves the span at 0..3 and only the name is clickable.
     */
    private SpannableString getClickableSpan(String content, int where, UserBaseEntity userBaseEntity) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableUserSpan(new UserSpanClickListener(getContext(), userBaseEntity), where), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The layout is inflated with this view as its root, so the children are found by id under it
     * once and reused on every update.
     */
    private void initialize(Context context) {
        View v = inflate(context, R.layout.view_doctor_circle_comment_item, this);
        this.civ_user_header = (MilalioImageView) v.findViewById(R.id.civ_user_header);
        this.tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
        this.tv_comment_time = (TextView) v.findViewById(R.id.tv_comment_time);
        this.tv_comment_content = (TextView) v.findViewById(R.id.tv_comment_content);
        this.line_view_divider = (LineView) v.findViewById(R.id.line_view_divider);
    }

    /**
     * Covers every child except the content text, which both modes keep visible.
     */
    private void setViewVisibility(int visibility) {
        this.civ_user_header.setVisibility(visibility);
        this.tv_user_name.setVisibility(visibility);
        this.tv_comment_time.setVisibility(visibility);
        this.line_view_divider.setVisibility(visibility);
    }

    /**
     * update resets the divider's visibility through setViewVisibility, so a caller that changes
     * the divider must do so after update.
     */
    public LineView getDivider() {
        return this.line_view_divider;
    }

    public void setCircleMomentMethod(CircleMovementMethod circleMomentMethod) {
        this.mCircleMomentMethod = circleMomentMethod;
    }

    public void setOnCommentItemClickListener(CommentAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnCommentItemLongClickListener(CommentAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The comment's user must be non-null, since its name is read with no check; position is only
     * stored in the click listeners built here.
     */
    public void update(CommentItemEntity commentEntity, int position, boolean isFristComment) {
        UserBaseEntity user = commentEntity.getUser();
        String name = user.getName();
        String content = commentEntity.getContent();
        // Null or empty content becomes "", so the appends and setText below always get a string.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (isFristComment) {
            setViewVisibility(View.VISIBLE);
            this.civ_user_header.setImageUrl(user.getSmallAvatar(), user);
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
            nameBuilder.append(getClickableSpan(name, 0, commentEntity.getUser()));
            this.tv_user_name.setText(nameBuilder);
            this.tv_user_name.setMovementMethod(this.mCircleMomentMethod);
            this.tv_comment_time.setText(commentEntity.getDetailsTime());
            this.civ_user_header.setOnClickListener(new CommentUserHeaderClickListener(this, user));
            // A reply target is shown only when it exists and has a non-empty name; for reply user
            // "Bo" and content "hi" the text reads as the reply resource string, then " Bo: hi",
            // with only "Bo" clickable.
            if (commentEntity.getReplyUser() != null && !TextUtils.isEmpty(commentEntity.getReplyUser().getName())) {
                SpannableStringBuilder replyBuilder = new SpannableStringBuilder();
                replyBuilder.append(MilalioApp.getInstance().getString(R.string.reply));
                replyBuilder.append(" ");
                replyBuilder.append(getClickableSpan(commentEntity.getReplyUser().getName(), 0, commentEntity.getReplyUser()));
                replyBuilder.append(": ");
                replyBuilder.append(content);
                this.tv_comment_content.setText(replyBuilder);
                this.tv_comment_content.setMovementMethod(this.mCircleMomentMethod);
            } else {
                this.tv_comment_content.setText(content);
                // The plain text has no spans, so the movement method is cleared instead of left
                // over from an earlier bind of this row.
                this.tv_comment_content.setMovementMethod(null);
            }
            // In this mode clicks go to the whole item. In the compact mode they go to the content
            // text. Each mode also binds the other's listeners to this position, so a row reused
            // from the other mode acts on its own comment.
            setOnClickListener(new CommentItemClickListener(this, position));
            setOnLongClickListener(new CommentItemLongClickListener(this, position));
            this.tv_comment_content.setOnClickListener(new CommentContentClickListener(this, position));
            this.tv_comment_content.setOnLongClickListener(new CommentContentLongClickListener(this, position));
            return;
        }
        // Compact mode: the avatar, name, time and divider are all gone, and only the content line
        // carries the comment.
        setViewVisibility(View.GONE);
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        contentBuilder.append(getClickableSpan(name, 0, commentEntity.getUser()));
        // For author "Ann", reply user "Bo" and content "hi" this builds "Ann", the reply string,
        // "Bo: hi"; with no reply user it builds "Ann: hi".
        if (commentEntity.getReplyUser() != null && !TextUtils.isEmpty(commentEntity.getReplyUser().getName())) {
            contentBuilder.append(" ");
            contentBuilder.append(MilalioApp.getInstance().getString(R.string.reply));
            contentBuilder.append(" ");
            contentBuilder.append(getClickableSpan(commentEntity.getReplyUser().getName(), 1, commentEntity.getReplyUser()));
        }
        contentBuilder.append(": ");
        contentBuilder.append(content);
        this.tv_comment_content.setText(contentBuilder);
        // The author name is always a span in this mode, so the movement method is always set
        // here.
        this.tv_comment_content.setMovementMethod(this.mCircleMomentMethod);
        this.tv_comment_content.setOnClickListener(new CommentContentClickListener(this, position));
        this.tv_comment_content.setOnLongClickListener(new CommentContentLongClickListener(this, position));
        setOnClickListener(new CommentItemClickListener(this, position));
        setOnLongClickListener(new CommentItemLongClickListener(this, position));
    }
}
