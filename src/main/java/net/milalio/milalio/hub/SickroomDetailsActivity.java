/*
 * Shows one anonymous sickroom post as a list header above a paged list of its comments, and lets
 * the user praise, report, share, reply to or delete items. onCreate reads the post id from the
 * intent, builds the views and starts a CommentPagedLoader that fills CommentAdapter and reports
 * load states back to this activity. Comment, praise and delete results arrive as EventBus
 * messages, which update the shared post entity, the counters and the adapter rows. The field
 * commentPosition carries the tapped comment from the item click through the menu to sendComment.
 */
package net.milalio.milalio.hub;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.CommentPagedLoader;
import net.milalio.milalio.common.LoadStateListener;
import net.milalio.milalio.entity.AnonCommentItemEntity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.PostDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.MoreMenuPopupView;
import net.milalio.milalio.view.PopupMenuViewItem;
import net.milalio.milalio.view.SickroomFeedPostView;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.CommentViewDialog;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.PopupMenuWindow;
import net.milalio.milalio.widget.RefreshView;

public class SickroomDetailsActivity extends BaseActivity2 implements View.OnClickListener, LoadStateListener {


	/**
	 * Holds the comment list; its list view has the post header at position 0, so comment rows
	 * start at position 1.
	 */
	private RefreshView refreshView;
	private CommentAdapter commentAdapter;

	private SickroomFeedPostView postView;
	int postId;
	/**
	 * List position of the comment being replied to; 0 means a top-level comment, since the header
	 * holds position 0.
	 */
	int commentPosition;
	/**
	 * Shared by the header view, the more menu and the adapter's comment titles.
	 */
	PostDetailEntity post;

	private CommentPagedLoader<BaseEntity<PostDetailEntity>, AnonCommentItemEntity> commentLoader;


	MoreMenuPopupView moreMenu;
	private PopupMenuWindow commentMenu;
	private View replyView;
	private PopupMenuViewItem reportView;

	/**
	 * Used to open the reply dialog after a delay rather than at once.
	 */
	private Handler handler;

	private CommentViewDialog commentDialog;
	private View sendCommentView;
	/**
	 * Read from the intent extra "BUNDLE_DATA" and passed to the header on every refresh.
	 */
	private int extraData;

	ResponseListener<BaseEntity<PostDetailEntity>> postListener = new ResponseListener<BaseEntity<PostDetailEntity>>() {
		@Override
		public void onResponse(BaseEntity<PostDetailEntity> response) {

		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};

	private void showCommentDialog(CharSequence hint) {
		// Returns at once for logged-out users, so no dialog opens.
		if (AccountUtil.isNotLoggedIn(this)) {
			return;
		}

		// The dialog is built once and reused; only its hint changes between calls, e.g. null from
		// the send bar or the reply hint from the comment menu.
		if (commentDialog == null) {
			commentDialog = CommentViewDialog.newInstance(R.string.midnight_edit_text_hint);
			commentDialog.setOnSubmitListener(new CommentViewDialog.OnSubmitListener() {
				@Override
				public boolean onSubmit(String text) {
					// Empty text is dropped without a request.
					if (!TextUtils.isEmpty(text)) {
						sendComment(text);
					}
					return false;
				}
			});
		}
		commentDialog.setHint(hint);
		commentDialog.showDialog(getSupportFragmentManager());
	}

	private void sendComment(String commentBody) {
		int replyId = 0;
		// The header offsets positions by one, so adapter index is position minus 1; e.g. tapping
		// the third comment gives position 3 and the reply id of item 2.
		if (commentPosition > 0) {
			replyId = ((AnonCommentItemEntity) commentAdapter.getItem(commentPosition - 1)).getId();
		}
		// Sends the post id, floor position, body and reply id; a top-level comment sends position
		// 0 and reply id 0.
		CommentSender.send(postId, commentPosition, commentBody, replyId);

		onEvent("anon_comment", String.valueOf(postId));
	}


	private void confirmDeleteComment(final AnonCommentItemEntity item) {
		MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
		dialog.setMessage(getString(R.string.midnight_delete_comment_tips));
		dialog.setPositiveButton(getString(R.string.confirm), new MLAlertDialogFragment.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(getString(R.string.cancel), null);
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Flips the praise state and moves the count by one: not praised with 5 gives praised with 6,
	 * and praised with 6 gives 5. The same call undoes the change when POST_UP reports a failure.
	 * A null post does nothing.
	 */
	private void toggleUp(PostDetailEntity post) {
		if (post != null) {
			boolean isUp = post.isUp();
			post.setIsUp(!isUp);
			post.getCounter().setUpCount(post.getCounter().getUpCount() + (isUp ? -1 : 1));
			refreshPostViews();
		}
	}

	private void loadComments() {

		// The loader is created once with the first page (start 0, limit 15); later calls reuse
		// it. commentAdapter and refreshView must already exist, so initViews has to run first.
		if (commentLoader == null) {
			HashMap<String, String> params = CommonParams.getInstance().getParams();
			params.put("postId", String.valueOf(postId));
			params.put("start", String.valueOf(0));
			params.put("limit", String.valueOf(15));

			commentLoader = new CommentPagedLoader<BaseEntity<PostDetailEntity>, AnonCommentItemEntity>(this,
				ApiUrls.ANON_COMMENT_LIST, params, AnonCommentItemEntity.class, commentAdapter, refreshView);
			// This activity receives the load state callbacks that show or hide the send bar.
			commentLoader.setLoadStateListener(this);
			commentLoader.setEmptyViewType(LoadingView.EmptyViewType.COMMENTD_EMPTY);
		}
		commentLoader.loadData();

	}


	final void showCommentMenu(AnonCommentItemEntity item) {

		// The popup and its three items are built on first use and reused.
		if (commentMenu == null) {
			commentMenu = new PopupMenuWindow(this);
			commentMenu.setAnimations(R.anim.anim_push_bottom_in, R.anim.anim_push_bottom_out);
			View menuView = getLayoutInflater().inflate(R.layout.view_sickroom_comment_item_menu, null);
			replyView = menuView.findViewById(R.id.menu_reply);
			replyView.setOnClickListener(this);
			reportView = (PopupMenuViewItem) menuView.findViewById(R.id.menu_report);
			reportView.setOnClickListener(this);
			menuView.findViewById(R.id.menu_cancel).setOnClickListener(this);
			commentMenu.setContentView(menuView);
		}

		// Both items carry the tapped comment as their tag, so onClick can read back which comment
		// to reply to or report.
		replyView.setTag(item);
		reportView.setTag(item);
		// The report item's title reflects the comment's current state, so a reported comment
		// offers the reported label.
		int resId = item.isReport() ? R.string.reported : R.string.report;
		reportView.setMenuItemTitle(getString(resId));
		// Anchored at the bottom of the window that holds the header view.
		commentMenu.showAtLocation(postView, Gravity.BOTTOM, 0, 0);

	}

	final void refreshPostViews() {
		// Renders the current post and extraData into the header.
		postView.updateViews(post, extraData);
	}

	private void appendComment(AnonCommentItemEntity comment) {
		commentAdapter.addComment(comment);
		//show last meesage
		refreshView.getListView().smoothScrollToPosition(commentAdapter.getCount() + 1);
		// Resets to 0 so the next comment is top-level unless a comment is tapped again.
		commentPosition = 0;
		// A count of 1 means the list was empty before this comment, so the footer is hidden.
		if (commentAdapter.getCount() == 1) {
			refreshView.getListView().hideFooter();
		}
	}

	private void initViews() {
		refreshView = (RefreshView) findViewById(R.id.refreshview);
		refreshView.getListView().setBackgroundColor(0xffffffff);

		postView = new SickroomFeedPostView(this);
		postView.setPraiseLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleUp(post);
			}
		});
		// The post is added as a list header, which places every comment one position after its
		// adapter index.
		refreshView.getListView().addHeaderView(postView);
		refreshView.getListView().setDividerHeight(0);
		refreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition includes the header, so only AnonCommentItemEntity rows pass
				// the instanceof check.
				Object obj = parent.getItemAtPosition(position);
				if (obj instanceof AnonCommentItemEntity) {
					AnonCommentItemEntity item = (AnonCommentItemEntity) obj;
					if (AccountUtil.isNotLoggedIn(SickroomDetailsActivity.this)) {
						return;
					}
					boolean isSelf = AccountUtil.getUserId() == item.getUserId();
					// Deleted comments ignore taps; the user's own comments open the delete prompt
					// and others open the reply/report menu.
					if (!item.isDelete()) {
						// the header view takes position 0, so the position is the comment's floor
						commentPosition = position;
						if (isSelf) {
							confirmDeleteComment(item);
						} else {
							showCommentMenu(item);
						}
					}
				}
			}
		});
		commentAdapter = new CommentAdapter(this, new ArrayList<AnonCommentItemEntity>());
		refreshView.getListView().setAdapter(commentAdapter);
		sendCommentView = findViewById(R.id.relative_send_comment);
		// Hidden until a load callback reports success, an empty list or a finished load.
		sendCommentView.setVisibility(View.GONE);
		sendCommentView.setOnClickListener(this);
		((TextView) findViewById(R.id.comment_hint_view)).setText(getString(R.string.midnight_edit_text_hint));

	}

	/**
	 * Reads post directly, so post must be set before this runs. The report item shows only for
	 * other users' posts and delete only for the user's own post.
	 */
	final void setupMoreMenu() {
		moreMenu = new MoreMenuPopupView(this);
		moreMenu.getMoreMenuView().removeSixin();
		moreMenu.setOnClickListener(this);
		moreMenu.getMoreMenuView().isEditable(false);
		moreMenu.getMoreMenuView().isShowReportItem(post.getUserId() != AccountUtil.getUserId());
		if (post.getUserId() == AccountUtil.getUserId()) {
			moreMenu.getMoreMenuView().isDeletable(true);
		}
		String title = getString(R.string.midnight_share_title_label);
		String content = getString(R.string.midnight_share_content_extra) + getString(R.string.details_share_title_extra, post.getContent());
		// The first attached file supplies the share image; with no files the image URL is empty.
		String imageUrl = post.getFiles().size() > 0 ? ((FileEntity) post.getFiles().get(0)).getFileUrl() : "";
		// Share link is the base share URL with the post id appended.
		String shareUrl = ApiUrls.ANON_POST_SHARE + post.getId();
		moreMenu.setShareData(title, content, imageUrl, shareUrl);
	}

	private void showDeletePostDialog() {
		MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
		dialog.setMessage(getString(R.string.midnight_delete_post_tips));
		dialog.setPositiveButton(getString(R.string.confirm), new MLAlertDialogFragment.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(getString(R.string.cancel), null);
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void showLoading() {
		refreshView.showLoading();
		sendCommentView.setVisibility(View.GONE);

	}

	@Override
	public void onLoadSuccess(int size) {
		refreshView.onLoadSuccess(size);

		sendCommentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showError(VolleyError error) {
		refreshView.showError(error);
		sendCommentView.setVisibility(View.GONE);
	}

	@Override
	public void showEmptyView(LoadingView.EmptyViewType type) {
		refreshView.showEmptyView(type);
		sendCommentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFinished(boolean hasMore) {
		refreshView.onLoadFinished(hasMore);
		sendCommentView.setVisibility(View.VISIBLE);
	}


	@Override
	protected void initActionBar(NavigationBar navigationBar) {
		navigationBar.setBackgroundColor(getResources().getColor(android.R.color.black));
		navigationBar.setTitle(getString(R.string.midnight_sickroom));
		navigationBar.getTitle().setTextColor(getResources().getColor(R.color.white));
		navigationBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
		navigationBar.getBottomLine().setVisibility(View.GONE);
		navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more menu is built on the first tap and reused.
				if (moreMenu == null) {
					setupMoreMenu();
				}
				moreMenu.showAtLocation(postView, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relative_send_comment:
				if (!AccountUtil.isNotLoggedIn(SickroomDetailsActivity.this)) {
					// The send bar always writes a top-level comment, so any earlier reply target
					// is cleared.
					commentPosition = 0;
					showCommentDialog(null);
				}

				break;
			case R.id.tv_item_delete:
				moreMenu.dismiss();
				showDeletePostDialog();
				break;
			case R.id.tv_item_report:
				moreMenu.dismiss();
				if (!AccountUtil.isNotLoggedIn(SickroomDetailsActivity.this)) {
					// The local flag flips before the request, and the toast uses the old state:
					// not reported leads to report() and the report-success message.
					boolean isReport = this.post.isReport();
					this.post.setReport(!isReport);
					if (isReport) {
						// A null callback is passed, so the request's result does not change the
						// local flag.
						ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_POST, post.getId(), null);
					} else {
						ReportApi.report(ReportApi.ReportType.REPORT_TYPE_POST, post.getId(), null);
					}
					ToastUtils.show(v.getContext(), getString(isReport ? R.string.cancel_report_success : R.string.report_success));
				}
				break;
			case R.id.menu_reply:
				if (commentMenu != null) {
					commentMenu.dismiss();
				}

				// commentPosition still holds the tapped comment from the item click, so the
				// dialog's text becomes a reply to it.
				if (!AccountUtil.isNotLoggedIn(SickroomDetailsActivity.this)) {
					// Opens the dialog 350 ms after the menu is dismissed rather than at once.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showCommentDialog(getString(R.string.reply_hint));
						}
					}, 350L);
				}

				break;
			case R.id.menu_report:
				if (commentMenu != null) {
					commentMenu.dismiss();
				}
				// The comment comes from the tag set in showCommentMenu; unlike the post report,
				// no login check runs here.
				AnonCommentItemEntity comment = (AnonCommentItemEntity) v.getTag();
				boolean report = comment.isReport();
				comment.setReport(!report);
				if (report) {
					ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_ANON_COMMENT, comment.getId(), null);
				} else {
					ReportApi.report(ReportApi.ReportType.REPORT_TYPE_ANON_COMMENT, comment.getId(), null);
				}
				ToastUtils.show(v.getContext(), getString(report ? R.string.cancel_report_success : R.string.report_success));
				break;
			case R.id.menu_cancel:
				if (commentMenu != null) {
					commentMenu.dismiss();
				}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_sickroom_details);

		// Both extras default to 0 when absent.
		postId = getIntent().getIntExtra("BUNDLE_ID", 0);
		extraData = getIntent().getIntExtra("BUNDLE_DATA", 0);
		// The Handler is created on the main thread here, before any reply click can use it.
		handler = new Handler();
		// initViews must run before loadComments because the loader is given the adapter and the
		// refresh view.
		initViews();
		loadComments();

	}


	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(EventMsg msg) {
		LogUtils.d2("xyz", " SickroomDetailsActivity onEventMainThread type:" + msg.getType());
		switch (msg.getType()) {
			case EventMsg.POST_DELETE:
				finish();
				break;


			// a comment was published
			case EventMsg.POST_ADD_COMMENT: {
				if (post != null) {
					// The post's comment counter rises by one and the header is redrawn.
					post.getCounter().setComment(post.getCounter().getComment() + 1);
					refreshPostViews();
				}
				// While more pages remain, the new comment would not sit at the loaded end, so
				// only a toast is shown; otherwise it is appended to the list.
				if (commentLoader.hasMore()) {
					ToastUtils.show(this, getString(R.string.publish_comment_success));
				} else {
					Object obj = msg.getMessage();
					if (obj instanceof AnonCommentItemEntity) {
						appendComment((AnonCommentItemEntity) obj);
					}
				}
				break;
			}
			// a comment was deleted, the message is its id
			case EventMsg.POST_DELETE_COMMENT:
				// The message is unboxed as the deleted comment's id.
				int commentId = (Integer) msg.getMessage();
				commentAdapter.markCommentDeleted(commentId);
				break;
			// result of a praise request; undo the local toggle when it failed
			case EventMsg.POST_UP:
				// A wrong type or a null message throws during the cast or unboxing; the exception
				// is printed and the event ignored.
				try {
					Boolean isUp = (Boolean) msg.getMessage();
					if (!isUp)
						toggleUp(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}


	/**
	 * Renders comments as rows below the post header; its items are the list the loader pages
	 * into.
	 */
	private class CommentAdapter extends ListItemAdapter<List<AnonCommentItemEntity>> {


		public CommentAdapter(Context context, List<AnonCommentItemEntity> comments) {
			super(context, comments);
		}

		/**
		 * Builds the row title from the author and reply target. Zero or negative reply ids mark a
		 * top-level comment, titled as the post host or by floor (position plus 1).
		 */
		private void setCommentTitle(TextView view, int position, AnonCommentItemEntity item) {
			int replyId = item.getReplyId();
			CharSequence cs;
			if (replyId <= 0) {
				cs = post.getUserId() == item.getUserId() ?
					Html.fromHtml(getResources().getString(R.string.midnight_post_host)) :
					Html.fromHtml(getResources().getString(R.string.midnight_comment_title_1, position + 1));
			} else if (post.getUserId() == item.getUserId()) {
				// A reply by the post author uses the title with only the reply id.
				cs = Html.fromHtml(getResources().getString(R.string.midnight_comment_title_4, replyId));
			} else {
				// The reply id is used as a 1-based floor, so reply id 3 checks item 2; the bound
				// check keeps the lookup inside the loaded items. A reply to the post author uses
				// the third title, any other the second with both floors.
				if (replyId <= getCount() && post.getUserId() == ((AnonCommentItemEntity) getItem(replyId - 1)).getUserId()) {
					cs = Html.fromHtml(getResources().getString(R.string.midnight_comment_title_3, position + 1));
				} else {
					cs = Html.fromHtml(getResources().getString(R.string.midnight_comment_title_2, position + 1, replyId));
				}
			}
			view.setText(cs);
		}

		/**
		 * Sets the delete flag on the first comment with this id and redraws, so its row then
		 * shows the deleted tip. An unknown id changes nothing.
		 */
		public void markCommentDeleted(int commentId) {
			for (AnonCommentItemEntity anonymousCommentItemEntity : items) {
				if (anonymousCommentItemEntity.getId() == commentId) {
					anonymousCommentItemEntity.setDelFlag(true);
					notifyDataSetChanged();
					break;
				}
			}
		}


		public void addComment(AnonCommentItemEntity comment) {
			// Null comments and a null list are ignored.
			if (items != null && comment != null) {
				items.add(comment);
				notifyDataSetChanged();
			}
		}


		@Override
		public long getItemId(int position) {
			// Row ids are list positions, not comment ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; a new one is inflated only when none is given.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.anonymous_comment_item, null);
			}
			MilalioImageView headView = ViewHolder.get(convertView, R.id.user_header);
			TextView title = ViewHolder.get(convertView, R.id.comment_title);
			TextView time = ViewHolder.get(convertView, R.id.comment_time);
			TextView content = ViewHolder.get(convertView, R.id.comment_content);
			// The divider is hidden on the last row only.
			ViewHolder.get(convertView, R.id.line).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
			AnonCommentItemEntity elem = (AnonCommentItemEntity) getItem(position);
			headView.setHeadImageUrl(elem.getAvatar());
			setCommentTitle(title, position, elem);
			// The multiplication by 1000L is done in long arithmetic, so large insert times cannot
			// overflow an int.
			time.setText(DateUtils.formatTime(elem.getInsertTime() * 1000L));
			// Deleted comments keep their row but show the deleted tip instead of their text.
			content.setText(elem.isDelete() ? getString(R.string.midnight_comment_delete_tips) : elem.getContent());
			return convertView;

		}
	}

}
