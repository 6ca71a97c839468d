/*
 * Shows one question with its comment list: the question detail view sits as the list header, and
 * a paged loader fills the comments below it. onCreate inflates the layout, wires the header and
 * list in initHeaderViews, and then initViews reads the question id and starts loading. The
 * more-menu offers share, report or unreport, and delete; updateShareInfo sets its state from the
 * loaded question. Tapping the reply bar opens AddAnswerActivity with the saved draft under
 * request 4354. Its result either stores the returned draft and shows a new comment, or, when it
 * carries no data, reloads the comments.
 */
package net.milalio.milalio.detail.QuesDetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.AnswerApi;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.CommentPagedLoader;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.tracking.TrackEvent;
import net.milalio.milalio.detail.AnswerDetail.AddAnswerActivity;
import net.milalio.milalio.detail.AnswerListAdapter;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.QuestionEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.listener.ResponseListener;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.util.ActivityNavigator;
import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.view.FocusDetailView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.MoreMenuPopupView;
import net.milalio.milalio.view.QuestionDetailView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class QuestionActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Taken from BUNDLE_ID. A value of 0 means no question, and nothing is loaded.
     */
    int questionId;

    QuestionDetailView detailView;
    View caseCommentView;
    FocusDetailView focusView;
    MoreMenuPopupView moreMenu;
    QuestionCommentAdapter commentAdapter;
    RefreshView refreshView;
    /**
     * Starts true and is set to true again on every activity result.
     */
    boolean needRefresh = true;

    private CommentPagedLoader<BaseEntity<QuestionEntity>, FeedWrapperItemEntity> commentLoader;

    QuestionEntity question;
    /**
     * Mirrors question.isReport() after updateShareInfo runs. onClick uses it to choose between
     * report and unreport.
     */
    boolean reported;

    String shareImageUrl;

    ResponseListener<BaseEntity<QuestionEntity>> commentCallback = new QuestionDeleteRequest(this);

    /**
     * Draft text returned by AddAnswerActivity. It is passed back on the next open so unsent text
     * survives.
     */
    private String editContent;

    /**
     * Draft pictures, kept alongside editContent. This can become null if a result lacks the key;
     * AddAnswerActivity replaces a null list with an empty one.
     */
    private ArrayList<FileEntity> selectedPictures = new ArrayList<>();

    /**
     * Runs after initHeaderViews, since loading uses the refreshView and commentAdapter created
     * there. Without extras, or with id 0, the list stays unloaded and no loading view is shown.
     */
    private void initViews() {
        moreMenu = new MoreMenuPopupView(mContext);
        moreMenu.getMoreMenuView().removeSixin();
        moreMenu.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            questionId = extras.getInt("BUNDLE_ID", 0);

            if (questionId != 0) {
                loadComments();
                refreshView.getListView().setFooterColor(getResources().getColor(R.color.white));
                refreshView.getLoadingView().showLoading();
            }
        }
    }

    /**
     * Adds detailView as the list header before any adapter is set. As a result, list position 0
     * is always the question, and comments start at position 1.
     */
    private void initHeaderViews(View view) {
        detailView = new QuestionDetailView(mContext);

        caseCommentView = view.findViewById(R.id.relative_case_comment);
        focusView = (FocusDetailView) view.findViewById(R.id.detail_focus_view);
        refreshView = (RefreshView) view.findViewById(R.id.refreshview);

        caseCommentView.setOnClickListener(this);
        caseCommentView.setVisibility(View.GONE);

        TextView replyText = (TextView) view.findViewById(R.id.reply_text);
        replyText.setText(getString(R.string.question_comment_hint));

        // 评论列表
        MListViewCustomer listView = refreshView.getListView();
        listView.addHeaderView(detailView);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.color.white);
        listView.setVerticalScrollBarEnabled(true);

        commentAdapter = new QuestionCommentAdapter(mContext, new ArrayList<FeedWrapperItemEntity>());

        refreshView.getListView().setAdapter(commentAdapter);
        // 评论列表点击响应
        refreshView.getListView().setOnItemClickListener(new CommentItemClickListener(this));
    }

	private void reportAnswer(final FeedItemEntity answer) {
        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_ANSWER, answer.getId(), new AnswerReportCallback(this, answer));
	}

    /**
     * Null comments are ignored. When no comments are held, the adapter is set again before
     * insertion. The new comment goes to index 0, and the list scrolls to position 1, the first
     * row after the header. If it is now the only comment, refreshState updates the list state.
     */
    private void addComment(FeedWrapperItemEntity comment) {
        if (comment != null) {
            if (commentAdapter.getData().size() == 0) {
                refreshView.getListView().setAdapter(commentAdapter);
            }
            // 新评论添加到列表头部
            commentAdapter.getData().add(0, comment);
            commentAdapter.notifyDataSetChanged();
            refreshView.getListView().smoothScrollToPosition(1);

            if (commentAdapter.getCount() == 1) {
                refreshView.getListView().refreshState();
            }
        }
    }

    /**
     * The loader is built once with sortType 2 and then reused. Later calls load again with the
     * same params map, which sortComments can change.
     */
    private void loadComments() {
        if (commentLoader == null) {
            HashMap<String, String> params = CommonParams.getInstance().buildParams();
            params.put("questionId", String.valueOf(questionId));
            params.put("sortType", String.valueOf(2));
            String url = ApiUrls.QUESTION_COMMENTS;

            commentLoader = new CommentLoader(this, this, url, params, FeedWrapperItemEntity.class, commentAdapter, refreshView);
            commentLoader.setLoadCallback(new CommentLoadCallback(this));
            commentLoader.setEmptyViewType(LoadingView.EmptyViewType.COMMENTD_EMPTY);
        }
        commentLoader.load();
    }

    /**
     * With no network, only a toast is shown. Otherwise a loading dialog opens and the callback
     * receives the answer id.
     */
    private void deleteAnswer(int id) {
        if (!NetworkUtils.isConnected(mContext)) {
            ToastUtil.show(mContext, R.string.network_not_connected_tips);
        } else {
            showDialogLoading();
            AnswerApi.getInstance().deleteAnswer(id, new AnswerDeleteCallback(this, id));
        }
    }

	private void unreportAnswer(FeedItemEntity answer) {
        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_ANSWER, answer.getId(), new AnswerUnreportCallback(this, answer));
	}

    // ====================== 回答
    AnswerListAdapter answerAdapter;
    ListLoader<UserLetterEntity> letterLoader;

    /**
     * Requires question to be set. It swaps the shared list view's adapter from comments to
     * answers.
     */
    final void initAnswerAdapter() {
        answerAdapter = new AnswerListAdapter(mContext, new ArrayList<UserLetterEntity>(), question);
        refreshView.getListView().setAdapter(answerAdapter);
    }

    /**
     * Creates a new loader on every call and replaces letterLoader, unlike loadComments, which
     * reuses its loader.
     */
    final void loadLetters() {
        HashMap<String, String> params = CommonParams.getInstance().buildParams();
        params.put("questionId", String.valueOf(questionId));
        String url = ApiUrls.QUESTION_LETTERS;
        letterLoader = new LetterLoader(this, this, url, params, UserLetterEntity.class, answerAdapter, refreshView);
        letterLoader.load();
    }
	
	// ====================== 分享	
	
	final void updateShareInfo() {
	    if (question.getUser() != null) {
			// 是否可举报，可删除
			if (question.getUser().getId() == UserManager.getUserId()) {
				moreMenu.isDeletable(true);
				moreMenu.isReportable(false);
			} else {
				moreMenu.isDeletable(false);
				moreMenu.isReportable(true);
			}
			// 举报状态
			reported = question.isReport();
			if (reported) {
				moreMenu.setReportStatus(true);
			} else {
				moreMenu.setReportStatus(false);
			}
		}
        // The title stays empty when the question has none; otherwise it is filled into the share
        // title template.
        String shareTitle = "";
        if (!TextUtils.isEmpty(question.getTitle())) {
            shareTitle = getString(R.string.details_share_title_extra, question.getTitle());
        }
	    String shareText = question.getContent();
	    shareImageUrl = getShareImageUrl();
        String questionShareUrl = ApiUrls.QUESTION_SHARE + "/" + questionId;
        String voteShareUrl = ApiUrls.VOTE_SHARE + "/" + questionId;
        // Questions with at least one vote option share the vote page. For example, id 42 gives
        // VOTE_SHARE + "/42" for a vote and QUESTION_SHARE + "/42" otherwise.
        String shareUrl = (question.getVoteOptions() != null && !question.getVoteOptions().isEmpty()) ? voteShareUrl : questionShareUrl;
        moreMenu.setShareData(shareTitle, shareText, shareImageUrl, shareUrl);

        // Maps each share platform to its tracking event name; the events are tied to this
        // question id below.
        HashMap<ShareSdkHelper.PlatformType, String> eventParams = new HashMap<>();
        eventParams.put(ShareSdkHelper.PlatformType.SIXIN, "qa_share_milalio");
        eventParams.put(ShareSdkHelper.PlatformType.WECHAT, "qa_share_weixin");
        eventParams.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "qa_share_weixinf");
        eventParams.put(ShareSdkHelper.PlatformType.QQ, "qa_share_qq");
        eventParams.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "qa_share_weibo");
        moreMenu.setEventParams(eventParams);
        moreMenu.setEventId(String.valueOf(questionId));
	}
	
	/**
	 * Returns the first attached file's URL, or an empty string when there are no files.
	 */
	private String getShareImageUrl() {
		List<FileEntity> files = question.getFiles();
		return (files != null && files.size() > 0) ? files.get(0).getFileUrl() : "";
	}	
	
	private void reportQuestion() {
        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_QUESTION, questionId,
                new QuestionReportCallback(this));
	}
	
	private void unreportQuestion() {
        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_QUESTION, questionId,
                new QuestionUnreportCallback(this));
	}

    private void showDeleteDialog() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.question_delete_tips));
        dialog.setPositiveButton(getString(R.string.yes), new QuestionDeleteConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show(getSupportFragmentManager(), "dialog_question_delete");
    }

    final void deleteQuestion() {
        showDialogLoading();

        HashMap<String, String> params = CommonParams.getInstance().buildParams();
        params.put("questionId", String.valueOf(questionId));
        ApiRequest<DataEntity> request = new ApiRequest<DataEntity>(ApiUrls.QUESTION_DELETE, params, DataEntity.class, new QuestionDeleteCallback(this));
        request.send();
    }

    /**
     * Writes into the loader's own params map, so the new sort type also applies to later loads.
     * Only valid after loadComments has created the loader.
     */
    public void sortComments(int type) {
        commentLoader.getParams().put("sortType", String.valueOf(type));
        commentLoader.reload(true, false);
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        navigationBar.setTitle(R.string.detail_question_label_title);
        navigationBar.setRightIcon(R.drawable.actionbar_ic_more_selector);

        navigationBar.setLeftButtonOnClickListener(new QuestionLeftButtonListener(this));
        navigationBar.setRightButtonOnClickListener(new QuestionMoreButtonListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        needRefresh = true;
        // When an answer was posted (the add screen closes with RESULT_OK and no data) and the
        // question is not in time sort, comments are reloaded with type 1 and the count is raised
        // by one. The method then returns before the draft below is read.
        if (!question.isTimeSort() && resultCode == RESULT_OK && data == null) {
            // Reattaches the comment adapter when no comments are held, before reloading.
            if (commentAdapter.getData().size() == 0) {
                refreshView.getListView().setAdapter(commentAdapter);
            }
            sortComments(1);
            question.sortType = 1;
            question.getCounterEntity().setComment(question.getCounterEntity().getComment() + 1);
            detailView.setData(question, shareImageUrl);
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
                case 4354:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
						// 获取编辑的图片和内容[暂存]
						selectedPictures = bundle.getParcelableArrayList("EXTRA_BUNDLE_SELECT_PIC");
						editContent = bundle.getString("EXTRA_EDIT_CONTNET", "");
						
						// A posted comment raises the count by one and refreshes the count in the
						// header. The comment itself is inserted after a 1000 ms delay.
						FeedWrapperItemEntity addComment = data.getParcelableExtra("extra_bundle_add_comment_succeed");
						if (addComment != null && commentAdapter != null) {
							question.getCounterEntity().setComment(question.getCounterEntity().getComment() + 1);
							detailView.updateCommentCount(question);
	
							detailView.postDelayed(new CommentAddedRunnable(this, addComment), 1000L);
	                            boolean isVote = (question.getVoteOptions() != null && !question.getVoteOptions().isEmpty());
	                            CountEventEntity countEvent = new CountEventEntity(questionId, question.getCounterEntity().getComment(),
	                                    isVote ? CountEventEntity.CountEventType.VOTE : CountEventEntity.CountEventType.QUESTION);
	                            // Posted sticky under code 102, so subscribers that register later
	                            // still get the new count. The type is VOTE when vote options
	                            // exist, and QUESTION otherwise.
	                            EventBus.getDefault().postSticky(new EventMsg<CountEventEntity>(102, countEvent));
	                        }
                        }
                    break;
				default:
					break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_case_comment:
                // Only signed-in users get the add screen. The current draft goes along, and
                // request code 4354 routes the reply to onActivityResult.
                if (!UserManager.needLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_ID", questionId);
					bundle.putString("EXTRA_EDIT_CONTNET", editContent);
					bundle.putParcelableArrayList("EXTRA_BUNDLE_SELECT_PIC", selectedPictures);
                    ActivityNavigator.startForResult(this, AddAnswerActivity.class, bundle, 4354);
                }
                break;
			case R.id.tv_item_delete:
				moreMenu.dismiss();
				showDeleteDialog();
				break;
			// After the menu closes and login and network checks pass, this toggles the report
			// state: reported questions are unreported, others are reported.
			case R.id.tv_item_report:
				moreMenu.dismiss();
				if (!UserManager.needLogin(mContext)) {
					if (!NetworkUtils.isConnected(mContext)) {
					    ToastUtil.show(mContext, R.string.network_not_connected_tips);
					} else {
						if (reported) {
							unreportQuestion();
						} else {
							reportQuestion();
						}
					}
				}
			default:
				break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept so initHeaderViews can find the header widgets in it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_detail_question, null);
        setContentView(view);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initHeaderViews(view);
        // initHeaderViews must run first, because initViews loads comments into the adapter and
        // refresh view it creates.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracks the detail view on every resume, tagged with the question id.
        trackNextLevel(new TrackEvent("qa_detail", String.valueOf(questionId)));
    }
}
