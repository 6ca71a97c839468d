/*
 * Shows one comment row (avatar, user name, time and content), filled from either a
 * question-answer comment entity or a news comment entity through the two update overloads. The
 * constructor chain ends in initialize, which inflates the layout once and attaches the shared
 * click listener to the avatar and the name. mUserBaseEntity keeps the user of the most recently
 * bound comment. When a comment's user differs from its target user and a reply user exists, the
 * content is prefixed with the reply target. The first overload builds this from an escaped HTML
 * string resource, and the second builds it with a span on the name.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.NewsCommentEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 问答评论列表项的view
 *
 */
public class CommentItemView extends FrameLayout {
    private TextView tv_user_name;
    private MilalioImageView civ_user_header;
    private TextView tv_comment_time;
    private TextView tv_comment_content;
    private View mLine;

    /**
     * Package-private. It is replaced on every update call and becomes null when the bound comment
     * has no user.
     */
    UserBaseEntity mUserBaseEntity;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context);
    }

    /**
     * Field initializers run right after super returns in the three-argument constructor, so this
     * listener already exists when initialize attaches it.
     */
    private View.OnClickListener mOnClickListener = new CommentHeaderClickListener(this);

    private void initialize(Context context) {
        View view = View.inflate(context, R.layout.view_answer_comment_item, this);
        civ_user_header = (MilalioImageView) view.findViewById(R.id.civ_user_header);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_comment_time = (TextView) view.findViewById(R.id.tv_comment_time);
        tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
        mLine = view.findViewById(R.id.line);
        civ_user_header.setOnClickListener(mOnClickListener);
        tv_user_name.setOnClickListener(mOnClickListener);
    }

    /**
     * 显示分割线
     *
     * @param show
     */
    public void showLineView(boolean show) {
        mLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a question-answer comment. Every view touched here is set in both branches, so a
     * reused row never shows stale values from an earlier comment.
     */
    public void update(CommentItemEntity commentItemEntity) {
        mUserBaseEntity = commentItemEntity.getUser();
        if (mUserBaseEntity != null) {
            civ_user_header.setVisibility(View.VISIBLE);
            civ_user_header.setAvatar(mUserBaseEntity.getSmallAvatar(), mUserBaseEntity);
            final String docName = mUserBaseEntity.getName();
            tv_user_name.setText(docName);
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space in the layout, so the rest of
            // the row does not shift.
            civ_user_header.setVisibility(View.INVISIBLE);
            tv_user_name.setText("");
        }
        // The L suffix makes the multiplication happen in long, so a seconds value such as
        // 1700000000 becomes 1700000000000 milliseconds without overflowing int.
        tv_comment_time.setText(DateUtils.formatTime(commentItemEntity.getAddTime() * 1000L));

        String content = commentItemEntity.getContent();
        UserBaseEntity toUser = commentItemEntity.getReplyUser();
        //如果是评论的评论
        if (toUser != null && commentItemEntity.getUserId() != commentItemEntity.getTargetUserId()) {
            //发表回复{0}:{1}的回复
            String toName = toUser.getName();
            // 用户输入需转义后再放入HTML
            String safeName = toName == null ? null : TextUtils.htmlEncode(toName);
            // Both values are HTML-escaped because Html.fromHtml would otherwise treat markup
            // typed by users as formatting. For example, "<b>" becomes "&lt;b&gt;" and shows as
            // literal text.
            String safeContent = content == null ? null : TextUtils.htmlEncode(content);
            // The format arguments go in order: the reply target's name, then the comment text.
            String replyContent = getContext().getString(R.string.post_comment_reply_txt, safeName, safeContent);
            // fromHtml turns the markup in the resource into styled spans after the escaped user
            // text has been inserted.
            Spanned spanned = Html.fromHtml(replyContent);
            tv_comment_content.setText(spanned);
        } else {
            tv_comment_content.setText(content);
        }
    }

    /**
     * Same binding for a news comment, but it uses insertTime and the parent user from getpUser
     * instead of the reply user.
     */
    public void update(NewsCommentEntity newsCommentEntity) {
        mUserBaseEntity = newsCommentEntity.getUser();
        if (mUserBaseEntity != null) {
            civ_user_header.setVisibility(View.VISIBLE);
            civ_user_header.setAvatar(mUserBaseEntity.getSmallAvatar(), mUserBaseEntity);
            final String docName = mUserBaseEntity.getName();
            tv_user_name.setText(docName);
        } else {
            civ_user_header.setVisibility(View.INVISIBLE);
            tv_user_name.setText("");
        }
        tv_comment_time.setText(DateUtils.formatTime(newsCommentEntity.getInsertTime() * 1000L));

        String content = newsCommentEntity.getContent();
        UserBaseEntity toUser = newsCommentEntity.getpUser();
        //如果是评论的评论
        if (newsCommentEntity.getUserId() != newsCommentEntity.getTargetUserId() && toUser != null) {
            //发表回复{0}:{1}的回复
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Builds "reply label, space, name, space, content". Only the name part carries
            // ReplyUserSpan.
            builder.append(MilalioApp.getInstance().getString(R.string.reply));
            ReplyUserSpan replyUserSpan = new ReplyUserSpan(this, newsCommentEntity);
            SpannableString spannableString;
            builder.append(" ");
            String replyName = newsCommentEntity.getpUser().getName();
            spannableString = new SpannableString(replyName);
            // The span covers exactly the name's characters. A five-letter name gives the range 0
            // to 5.
            spannableString.setSpan(replyUserSpan, 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            builder.append(" ");
            builder.append(content);
            tv_comment_content.setText(builder);
            // LinkMovementMethod routes touches on the text to clickable spans inside it. Without
            // it, the name span could not receive taps.
            tv_comment_content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv_comment_content.setText(content);
        }

    }

}
