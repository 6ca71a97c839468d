/*
 * Shows the header of a post's detail screen: the author with a date, the post text, an image
 * strip and a comment-count label. The layout is inflated into the view at construction. Callers
 * then push each part through its own setter, and the view keeps no post state of its own.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.widget.AlignedTextView;

public class PostDetailsView extends FrameLayout {

	private TitleUser mTitleUser;
	private AlignedTextView mContent;
	private LinearImageGroup mImageListLayout;
	private TextView mCommentNum;

	public PostDetailsView(Context context) {
		super(context);
		setupViews(context);
	}

	public PostDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	public PostDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews(context);
	}

	private void setupViews(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_post_details_header, this);

		mTitleUser = (TitleUser) view.findViewById(R.id.title_user);
		mContent = (AlignedTextView) view.findViewById(R.id.content);
		mImageListLayout = (LinearImageGroup) view
				.findViewById(R.id.linear_imagegroup);
		mCommentNum = (TextView) view.findViewById(R.id.comment_num);
	}

	/**
	 * The count is put into a localized format string, so the wording around the number comes from
	 * resources.
	 */
	public void setCommentNum(int count) {
		mCommentNum.setText(getContext().getString(
				R.string.post_comment_num_txt, count));
	}

	public void setImageList(List<FileEntity> images) {
		this.mImageListLayout.setData(images);
	}

	public void setPostContent(String content) {
		mContent.setText(content);
	}

	/**
	 * The time goes to DateUtils.formatDate exactly as given, with no scaling, unlike the comment
	 * rows, which multiply by 1000 before formatting.
	 */
	public void setUserInfo(UserBaseEntity user, long time) {
		mTitleUser.setData(user, DateUtils.formatDate(time));
	}
}
