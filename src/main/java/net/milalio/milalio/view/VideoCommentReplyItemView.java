/*
 * Shows one reply row under a video comment. initialize inflates the layout into this frame and
 * wires the avatar and the name to one header listener. setData then fills the avatar, name, time
 * and text from a CommentItemEntity, and showLineView toggles the divider. The user entity kept by
 * setData is package-visible state shared with the header listener created for this view.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class VideoCommentReplyItemView extends FrameLayout {

    private MilalioImageView civ_user_header;
    private TextView tv_user_name;
    private TextView tv_comment_time;
    private TextView tv_comment_content;
    private View view_line;

    public VideoCommentReplyItemView(Context context) {
        this(context, null);
    }

    public VideoCommentReplyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCommentReplyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        View view = View.inflate(context, R.layout.view_video_comment_reply_item, this);
        civ_user_header = (MilalioImageView) view.findViewById(R.id.civ_user_header);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_comment_time = (TextView) view.findViewById(R.id.tv_comment_time);
        tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
        view_line = view.findViewById(R.id.view_line);
        civ_user_header.setOnClickListener(mOnHeaderClickListener);
        tv_user_name.setOnClickListener(mOnHeaderClickListener);
    }

    UserBaseEntity mUserBaseEntity;
    /**
     * Assigned right after the super constructor returns and before initialize runs, so the avatar
     * and name receive a non-null listener.
     */
    private OnClickListener mOnHeaderClickListener = new ReplyHeaderClickListener(this);

    public void setData(CommentItemEntity mData) {
        mUserBaseEntity = mData.getUser();
        // With no user, the avatar and name keep whatever they showed before, which matters when a
        // row is bound again.
        if (mUserBaseEntity != null) {
            civ_user_header.setUserAvatar(mUserBaseEntity.getSmallAvatar(), mUserBaseEntity);
            tv_user_name.setText(mUserBaseEntity.getName());
        }
        // The add time is multiplied as a long. In int arithmetic, a seconds value such as
        // 1,700,000,000 times 1000 would overflow.
        tv_comment_time.setText(DateUtils.formatTime(mData.getAddTime() * 1000L));
        String commentContent = mData.getContent();
        // Reply formatting is used only when the author differs from the target user and a reply
        // user exists. In that branch the name and content are escaped before the template is parsed as HTML.
        if (mData.getUserId() != mData.getTargetUserId() && mData.getReplyUser() != null) {   // 是回复
            String replyerName = escapeText(mData.getReplyUser().getName());
            commentContent = escapeText(commentContent);
            tv_comment_content.setText(Html.fromHtml(getContext().getString(R.string.post_comment_reply_txt,
                    replyerName, commentContent)));
        } else {
            // Non-reply content is set as plain text, so it is shown without HTML parsing or
            // escaping.
            tv_comment_content.setText(commentContent);
        }
    }

    /**
     * Returns null for null input. Otherwise TextUtils.htmlEncode escapes characters such as <, >
     * and &, so a name like a<b becomes a&lt;b and renders as text rather than markup inside the
     * template.
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    public void showLineView(boolean b) {
        // GONE, unlike INVISIBLE, also frees the divider's space.
        view_line.setVisibility(b ? View.VISIBLE : View.GONE);
    }


}
