/*
 * Renders one comment row: the author header with a formatted time, then the comment body. When
 * the comment answers a different user, the body becomes an HTML-formatted reply line. The layout
 * is inflated into the view once at construction, so update can be called again whenever the row
 * is rebound.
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

public class PostCommentItemView extends FrameLayout {

	public PostCommentItemView(Context context) {
		super(context);
		initialize(context);
	}

	private TitleUser mTitleUser;
	private TextView tv_comment_content;
	private View mBottomLine;

	public PostCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public PostCommentItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

    private void initialize(Context context) {
        View view = View.inflate(context, R.layout.view_post_comment_item, this);
		mTitleUser = (TitleUser) view.findViewById(R.id.title_user);
		tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
        mBottomLine = view.findViewById(R.id.bottom_lineview);
	}

    /**
     * INVISIBLE rather than GONE keeps the divider's space, so the row keeps its height whether or
     * not the line shows.
     */
    public void setBottomLineVisible(boolean isVisible) {
        mBottomLine.setVisibility(isVisible? VISIBLE : INVISIBLE);
    }

    public void update(CommentItemEntity comment) {
		// The 1000L literal makes the product a long, so an int time from the getter cannot
		// overflow before formatting.
		mTitleUser.setData(comment.getUser(),DateUtils.formatTime(comment.getAddTime() * 1000L));
        String coment = comment.getContent();
        UserBaseEntity replyUser = comment.getReplyUser();
        if(replyUser!=null&&comment.getUserId()!=comment.getTargetUserId()){
            String userName = replyUser.getName();
            // Long names are cut to six characters plus an ellipsis, e.g. "Alexandra" becomes
            // "Alexan...".
            if(userName.length()>6)
                userName=userName.substring(0,6)+"...";
            // Name and content are HTML-escaped before they go into the format string, so markup
            // typed by users shows as literal text once Html.fromHtml parses the result. Appending
            // "" turns a null content into the text "null".
            String txt=getContext().getString(R.string.post_comment_reply_txt,
                    TextUtils.htmlEncode(userName),TextUtils.htmlEncode(coment+""));
            tv_comment_content.setText(Html.fromHtml(txt));
        }else {
            tv_comment_content.setText(coment+"");
        }
	}
}
