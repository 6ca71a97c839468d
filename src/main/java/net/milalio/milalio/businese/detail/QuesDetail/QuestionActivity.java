/*
 * Shows one question or medical record with its comments, and lets the user follow, share, report,
 * edit, delete, reply to and delete comments, and change the font size. onCreate builds the views
 * and registers with EventBus, then parseIntentAndLoad reads the id and calls loadComments.
 * loadComments creates a single ListLoadPresenter that carries both the question detail request
 * and the paged comment list. The detail response reaches questionCallback, which stores question
 * and starts the follow-up loads and the menu, focus and share setup. EventBus messages trigger
 * reloads of comments, the reward summary or the report state. Most handlers read question and so
 * assume a detail response has already succeeded.
 */
package net.milalio.milalio.businese.detail.QuesDetail;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.AnswerApi;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.CaseApi;
import net.milalio.milalio.api.ReportApi.ReportType;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.detail.ChoicenessDialogPresenter;
import net.milalio.milalio.businese.detail.HotCommentApi;
import net.milalio.milalio.businese.detail.IdDataHolder;
import net.milalio.milalio.businese.detail.ReplyEventData;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.businese.detail.TaskDoneScrollListener;
import net.milalio.milalio.businese.detail.casedetail.ComCommentListAdapter;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.home.extra.CountChangeManager;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListLoadPresenter;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.common.listener.ProgressListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.QuestionEntity;
import net.milalio.milalio.entity.ReplyListEntity;
import net.milalio.milalio.entity.RewardSummaryEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.partners.bimeite.BimeiteItem;
import net.milalio.milalio.partners.bimeite.BimeiteLoader;
import net.milalio.milalio.sharesdk.moremenu.MenuItemEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemListAdapter;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.sharesdk.moremenu.MoreMenuHelper;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareContentParams.IRefreshDelegate;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.FocusDetailView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.QuestionDetailView;
import net.milalio.milalio.widget.BottomDialogBuilder;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.actionsheet.ActionSheetClickListener;
import net.milalio.milalio.widget.actionsheet.ActionSheetItem;

public class QuestionActivity extends NavigationActivity implements OnClickListener, IRefreshDelegate {

    /**
     * Filled by parseIntentAndLoad; 0 means no id was found, and nothing is loaded then. Every
     * request, track name, page name and share link is keyed by it.
     */
    private int questionId;
    private QuestionDetailView questionDetailView;
    private View commentEntranceView;
    private FocusDetailView focusView;
    private CaseReplyListAdapter commentAdapter;
    private ListLoadPresenter<BaseEntity<QuestionEntity>, CaseReplyEntity> questionLoader;
    private RefreshView refreshView;
    /**
     * Null until questionCallback receives a successful detail response. The menu icon checks for
     * null, but setupMenuItems, the share setup and the delete dialog read it directly.
     */
    private QuestionEntity question;
    /**
     * When non-empty, postCommentCountEvent posts the fetched comment total under this hash so the
     * news list item can update its count.
     */
    private String refreshHash;//新闻详情页 刷新用

    /**
     * Built once by setupShareParams and reused on later detail responses. The bottom share button
     * and the header shortcut menu both use this object.
     */
    private ShareContentParams shareParams;
    /**
     * Created first thing in onCreate. Menu items are added later, once the question is known.
     */
    private MoreMenuHelper moreMenu;

    private ComCommentListAdapter.OnCommentItemClickListener commentItemClickListener;
    /**
     * Created inside setupMenuItems, so the CHOICENESS menu item can only call it after a detail
     * response has arrived.
     */
    private ChoicenessDialogPresenter choicenessHelper;

    /**
     * 评论加载完毕后, 自动滚动评论列表到第一条评论出
     */
    private boolean scrollToCommentOnLoad;

    /**
     * The right-hand icon opens the more-menu. Fast repeat clicks are ignored and the keyboard is
     * hidden first. Nothing opens while question is still null. The report label is set again on
     * each open because a REPORT_SUCCESS event can flip question's report flag while the page is
     * showing.
     */
    @Override
    protected void setupNavigationBar(NavigationBar bar) {
        bar.setRightIcon(R.drawable.actionbar_ic_more_selector);
        bar.getRightIcon().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastClick()) {
                    KeyboardUtils.hideKeyboard(mContext);
                    onEvent(TrackUtils.buildTrackName("menu"));
                    if (question != null) {
                        moreMenu.updateMenuItem(MenuItemType.REPORT, question.isReport() ? R.string.more_item_status_reported : R.string.more_item_status_report);
                        // The seek bar is primed with the current content text size, cast to int,
                        // before the menu is shown.
                        moreMenu.setSeekbarProgress((int) questionDetailView.getCaseDetailsView().getContentTextSize());
                        moreMenu.showMoreMenu(getSupportFragmentManager());
                    }
                }
            }
        });
    }

    /**
     * Builds the more-menu from ownership and post type on each successful detail response. The
     * author gets edit and delete. Other users get report, except on a medical record, where the
     * whole right icon is hidden instead. Font size is offered only for non-medical posts. The
     * choiceness check then runs asynchronously and may insert more items at the front.
     */
    private void setupMenuItems(boolean isMedicalRecord) {
        // Requires question.getUser() to be non-null; an id match with the logged-in user is what
        // makes the user the author here.
        if (AccountUtil.getCurrentUser2().getId() == question.getUser().getId()) {
            moreMenu.addMenuItem(MenuItemType.EDIT);
            moreMenu.addMenuItem(MenuItemType.DELETE);
        } else {
            if (isMedicalRecord) {
                navigationBar.hideRightIcon();//隐藏右上角按钮
            } else {
                moreMenu.addMenuItem(MenuItemType.REPORT);
            }
        }
        if (!isMedicalRecord) {
            moreMenu.addMenuItem(MenuItemType.SETTING_FONT);
        }
        moreMenu.setOnMenuItemClickListener(menuItemClickListener);
        // Font changes apply live while the user drags. When the finger lifts, the bar snaps to
        // one of three stops.
        moreMenu.getListAdapter().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The snap in onStopTrackingTouch sets the progress in code, which reports
                // fromUser as false, so the snap does not apply the size a second time.
                if (fromUser) {
                    int size = 17;
                    // Rounds the progress to the nearest hundred. Progress 0–49 gives 0 and 14sp,
                    // 50–149 gives 1 and 15sp, and 150 or more falls to the default of 17sp. For
                    // example, 120 becomes (120+50)/100 = 1, which is 15sp.
                    switch ((progress + 50) / 100) {
                        case 0:
                            size = 14;
                            break;
                        case 1:
                            size = 15;
                            break;
                        default:
                            break;
                    }
                    questionDetailView.getCaseDetailsView().setContenTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onEvent(TrackUtils.buildTrackName("font-size"));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps to 0, 100 or 200. For example, 130 falls in the 51–150 band and snaps to
                // 100; 180 snaps to 200.
                int value = seekBar.getProgress();
                if (value <= 50) {
                    seekBar.setProgress(0);
                } else if (value <= 150) {
                    seekBar.setProgress(100);
                } else {
                    seekBar.setProgress(200);
                }
            }
        });

        // The callback reports whether this question is in the choiceness list. Items are inserted
        // by index so they come before the items added above.
        choicenessHelper = new ChoicenessDialogPresenter(mContext, questionId, 2);
        choicenessHelper.showChoiceDialog(new ChoicenessDialogPresenter.ListStateCallback() {
            @Override
            public void onResult(boolean isChoicenessList) {
                // In the choiceness list, CHOICENESS goes at index 0. It is followed by edit and
                // delete for the author, or by delete alone for anyone else.
                if (isChoicenessList) {
                    moreMenu.addMenuItem(0, MenuItemType.CHOICENESS);
                    if (AccountUtil.getUserId() == question.getUser().getId()) {
                        moreMenu.addMenuItem(1, MenuItemType.EDIT);
                        moreMenu.addMenuItem(2, MenuItemType.DELETE);
                    } else {
                        moreMenu.addMenuItem(1, MenuItemType.DELETE);
                    }
                } else {
                    // Outside the choiceness list, edit and delete go to the front only for a user
                    // who is both an admin and the author.
                    if (AccountUtil.getCurrentUser2().isAdmin() && AccountUtil.getUserId() == question.getUser().getId()) {
                        moreMenu.addMenuItem(0, MenuItemType.EDIT);
                        moreMenu.addMenuItem(1, MenuItemType.DELETE);
                    }
                }
            }
        });
    }

    /**
     * Dismisses the menu before acting, and does nothing but show a toast when offline. Each
     * branch builds its track name and passes it to isVisitor first. Branches that open another
     * screen record it with setFrom; branches that stay here log it with onEvent.
     */
    private MenuItemListAdapter.OnMenuItemClickListener menuItemClickListener = new MenuItemListAdapter.OnMenuItemClickListener() {
        @Override
        public void onItemClick(TextView itemTitle, MenuItemEntity item) {
            moreMenu.dismiss();
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(mContext, R.string.network_not_connected_tips);
            } else {
                String trackEvent;
                switch (item.getItemType()) {
                    case REPORT:
                        trackEvent = TrackUtils.buildTrackName("inform");
                        if (!AccountUtil.isVisitor(mContext, trackEvent)) {
                            // A question already reported only logs the click; the report page
                            // opens only the first time.
                            if (question.isReport()) {
                                onEvent(trackEvent);
                            } else {
                                setFrom(trackEvent);
                                ActivityNavigator.openReport(mContext, ReportType.REPORT_TYPE_QUESTION, question.getUser().getId(), questionId, 0);
                            }
                        }
                        break;
                    case EDIT:
                        trackEvent = TrackUtils.buildTrackName("edit");
                        if (!AccountUtil.isVisitor(mContext, trackEvent)) {
                            setFrom(trackEvent);
                            ActivityNavigator.openEditQuestion(mContext, question);
                        }
                        break;
                    case DELETE:
                        trackEvent = TrackUtils.buildTrackName("delete");
                        if (!AccountUtil.isVisitor(mContext, trackEvent)) {
                            onEvent(trackEvent);
                            showDeleteConfirm();
                        }
                        break;
                    case CHOICENESS:
                        trackEvent = TrackUtils.buildTrackName("choiceness");
                        if (!AccountUtil.isVisitor(mContext, trackEvent)) {
                            onEvent(trackEvent);
                            choicenessHelper.showDialog();
                        }
                        break;
                }
            }

        }
    };

    /**
     * Registers with EventBus before loading, so comment, payment and report events sent from here
     * on reach this page. initViews must run before parseIntentAndLoad, because loading writes
     * into refreshView and commentAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moreMenu = new MoreMenuHelper(this);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_detail_question, null);
        setContentView(contentView);
        EventBus.getDefault().register(this);
        initViews(contentView);
        parseIntentAndLoad();
    }

    /**
     * 处理参数
     */
    private void parseIntentAndLoad() {
        // A deep-link Uri takes priority over extras. For a Uri, the id comes from the postid
        // query parameter; Integer.parseInt throws NumberFormatException when that parameter is
        // absent or not numeric.
        Uri uri = getIntent().getData();
        refreshHash = getIntent().getStringExtra("refreshHash");// 快速刷新新闻详情
        if (uri == null) {
            Bundle data = getIntent().getExtras();
            if (data == null) {
                // Without extras nothing is loaded, and the page keeps its initial empty views.
                return;
            }
            questionId = data.getInt("BUNDLE_ID", 0);
        } else {
            questionId = Integer.parseInt(uri.getQueryParameter("postid"));
        }
        // 0 is the getInt default for a missing BUNDLE_ID, so it is treated as no question. The
        // loading spinner and the page jump event happen only for a real id.
        if (questionId != 0) {
            loadComments();
            refreshView.getLoadingView().showLoading();
            onJump(this.getPageName());
        }
    }

    /**
     * The question detail view is added as the list header, so list position 0 is the question and
     * comment k sits at position k+1. The comment entrance stays hidden until a comment response
     * succeeds.
     */
    private void initViews(View contentView) {
        questionDetailView = new QuestionDetailView(mContext);
        commentEntranceView = contentView.findViewById(R.id.relative_case_comment);
        focusView = (FocusDetailView) contentView.findViewById(R.id.detail_focus_view);
        refreshView = (RefreshView) contentView.findViewById(R.id.refreshview);
        commentEntranceView.setOnClickListener(this);
        commentEntranceView.setVisibility(View.GONE);

        MListViewCustomer listView = refreshView.getListView();
        listView.addHeaderView(questionDetailView);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.color.white);
        listView.setVerticalScrollBarEnabled(true);
        // One listener serves both the comment adapter and the header's selected comments. A
        // position of 0 marks a top-level answer carried in caseReply; any other value marks a
        // nested reply carried in replyEntity. The call is dropped when the matching entity is
        // null.
        commentItemClickListener = new ComCommentListAdapter.OnCommentItemClickListener() {
            @Override
            public void onCommentClick(View itemView, final int position, @Nullable final CaseReplyEntity caseReply, @Nullable final ReplyListEntity replyEntity) {
                final boolean isCaseReply = position == 0;
                if (isCaseReply && caseReply == null) {
                    return;
                }
                if (!isCaseReply && replyEntity == null) {
                    return;
                }
                final UserBaseEntity replyUser = isCaseReply ? caseReply.getUser() : replyEntity.getUser();
                // The action sheet offers delete for the user's own comment and reply for anyone
                // else's.
                boolean canDelete = (replyUser.getId() == AccountUtil.getUserId());

                ActionSheetItem firstAction;
                if (canDelete) {
                    firstAction = new ActionSheetItem(AppResources.getString(R.string.delete)
                            , new ActionSheetClickListener() {
                        @Override
                        public void onClick(int position) {
                            onEvent(TrackUtils.buildTrackName("comment/delete"));
                            // deleteComment takes exactly one non-zero id: the answer id for a
                            // top-level answer or the comment id for a nested reply.
                            int caseReplyId = isCaseReply ? caseReply.getId() : 0;
                            int caseReplyReplyId = !isCaseReply ? replyEntity.getId() : 0;
                            deleteComment(caseReplyId, caseReplyReplyId);
                        }
                    });
                } else {
                    firstAction = new ActionSheetItem(AppResources.getString(R.string.reply)
                            , new ActionSheetClickListener() {
                        @Override
                        public void onClick(int position) {
                            // New visitors are sent to login instead of the reply editor, and the
                            // track name is kept with setFrom.
                            if (AccountUtil.isNewVisitor()) {
                                setFrom(TrackUtils.buildTrackName("comment/reply"));
                                ActivityNavigator.openActivity(mContext, LoginActivity.class);
                            } else {
                                onEvent(TrackUtils.buildTrackName("comment/reply"));
                                // String concatenation turns a null name into the text "null"
                                // rather than throwing.
                                String replyCommentName = "" + replyUser.getName();
                                // A nested reply targets its parent answer's id, together with its
                                // own id as the comment id, so the reply stays in the same answer
                                // thread.
                                int replyAnswerId = isCaseReply ? caseReply.getId() : replyEntity.getAnswerId();
                                int replyCommentId = isCaseReply ? 0 : replyEntity.getId();
                                String refContent = isCaseReply ? caseReply.getContent() : replyEntity.getContent();
                                ActivityNavigator.openReplyEditor(mContext, questionId, 512
                                        , replyAnswerId, replyUser.getId(), replyCommentId, false
                                        , replyCommentName, question, replyUser.getName(), refContent);
                            }
                        }
                    });
                }

                showCommentActionDialog(firstAction);
            }
        };
        commentAdapter = new CaseReplyListAdapter(mContext, new ArrayList<CaseReplyEntity>());
        commentAdapter.setItemClickListener(commentItemClickListener);
        questionDetailView.setOnCommentItemClickListener(commentItemClickListener);
        refreshView.getListView().setAdapter(commentAdapter);
        // Position 0 is the header and is ignored. Other positions are shifted by one to index the
        // adapter items. The index is appended after buildTrackName: answer id 37 at position 3
        // gives buildTrackName("comment/37:") followed by "2". The click is then handled as a
        // top-level answer.
        refreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    CaseReplyEntity caseReply = commentAdapter.getItems().get(position - 1);
                    onEvent(TrackUtils.buildTrackName("comment/" + caseReply.getAnswerId() + ":") + (position - 1));
                    if (commentItemClickListener != null) {
                        commentItemClickListener.onCommentClick(view, 0, caseReply, null);
                    }
                }
            }
        });
        // Shares with the shareParams built by setupShareParams after the detail response.
        findViewById(R.id.bottom_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onEvent(TrackUtils.buildTrackName("share"));
                ShareSdkHelper.setShareData(shareParams, new ShareListener(2, questionId + ""))
                        .show(getSupportFragmentManager(), "share");
            }
        });
        bindFocusListeners();
    }

    /**
     * 点击评论项时弹出功能列表
     */
    private void showCommentActionDialog(ActionSheetItem firstItem) {
        new BottomDialogBuilder.Builder(getSupportFragmentManager(), mContext)
                .addEntry(firstItem)
                .addItem(getString(R.string.cancel), new ActionSheetClickListener() {
                    @Override
                    public void onClick(int position) {
                        onEvent(TrackUtils.buildTrackName("comment/cancel"));
                    }
                })
                .build().show();
    }

    /**
     * Keeps the follow state in sync in both directions. A change in the header's shortcut menu
     * updates the bottom focus view, and a change in the focus view updates the shortcut menu.
     */
    private void bindFocusListeners() {
        questionDetailView.getShortcutMenu().setFocusCountChangeListener(new ProgressListener() {
            @Override
            public void onProgress(long progress, int value, boolean state) {
                focusView.update(progress, value, state);
            }
        });
        focusView.setFocusCountChangeListener(new ProgressListener() {
            @Override
            public void onProgress(long progress, int value, boolean state) {
                questionDetailView.getShortcutMenu().updateFocusView(progress, value, state);
            }
        });
    }

    /**
     * Only the comment entrance is handled. New visitors go to login. Others open the comment
     * editor with questionId passed as both the target and the parent id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_case_comment:
                if (AccountUtil.isNewVisitor()) {
                    setFrom(TrackUtils.buildTrackName("comment-input"));
                    ActivityNavigator.openActivity(mContext, LoginActivity.class);
                } else {
                    onEvent(TrackUtils.buildTrackName("comment-input"));
                    ActivityNavigator.openCommentEditor(mContext, questionId, 512, questionId, null, question);
                }
        }
    }

    /**
     * Id 1 carries an updated answer, such as a new vote state. It refreshes the header's selected
     * comments and copies the vote status and counters onto the matching answer in the comment
     * list.
     */
    @Subscribe
    public void onEventMainThread(IdDataHolder<CaseReplyEntity> eventData) {
        if (eventData == null || eventData.getData() == null) {
            return;
        }
        switch (eventData.getId()) {
            case 1:
                final CaseReplyEntity updatedReply = eventData.getData();
                questionDetailView.updateSelectedCommentsData(updatedReply);

                if (commentAdapter.getItems() != null) {
                    LifecycleTransformer<CaseReplyEntity> bindLifecycleTransformer = bindUntilEvent(ActivityEvent.STOP);
                    // Scans the adapter's replies for the same id. lastElement keeps only the last
                    // match when there are duplicates, and emits nothing when there is no match,
                    // so the adapter is left alone then. The stream is bound until STOP, so it is
                    // disposed if the page stops first.
                    Observable.fromIterable(commentAdapter.getReplies())
                            .compose(RxTransformers.<CaseReplyEntity>applySchedulers())
                            .compose(bindLifecycleTransformer)
                            .filter(new Predicate<CaseReplyEntity>() {
                                @Override
                                public boolean test(CaseReplyEntity reply) throws Exception {
                                    return reply.getId() == updatedReply.getId();
                                }
                            })
                            .lastElement()
                            .subscribe(new Consumer<CaseReplyEntity>() {
                                @Override
                                public void accept(CaseReplyEntity reply) throws Exception {
                                    reply.setUpDownStatus(updatedReply.getUpDownStatus());
                                    reply.setCounterEntity(updatedReply.getCounterEntity());
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                }
                break;
        }
    }

    /**
     * A comment published on this question sets the scroll flag and reloads. A successful payment
     * reloads the reward summary. A question report for this id marks the question reported, so
     * the next menu open shows the reported label.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg == null) {
            return;
        }

        switch (msg.getType()) {
            case EventMsg.PUBLISH_COMMENT_SUCCESS:
                if (msg.getArg1() == questionId) {
                    scrollToCommentOnLoad = true;
                    loadComments();
                }
                break;
            case EventMsg.MILALIO_PAY_SUCEED:
                loadRewardSummary();
                break;
            case EventMsg.REPORT_SUCCESS:
                // The message payload is expected to be an Integer report type; it is unboxed
                // before it is compared.
                int reportType = ((Integer) msg.getMessage()).intValue();
                if (reportType == ReportType.REPORT_TYPE_QUESTION.getValue() && msg.getArg1() == questionId) {
                    question.setIsReport(1);
                }
                break;
        }
    }

    /**
     * Pairs with the register call in onCreate, so a destroyed page no longer receives events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a read-count change on every call, including reloads after a comment is published or
     * deleted. The presenter is built only once. Its constructor gets the comment list url with
     * start 0 and limit 15, and its overrides supply the detail url, the detail params,
     * QuestionEntity and questionCallback. Later calls reuse it through loadDetails.
     */
    private void loadComments() {
        CountChangeManager.postCountChange(EventMsg.CHANGE_READ_COUNT, new CountChangeManager.CountEvent(512, questionId, 1));
        if (questionLoader == null) {
            HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
            // This map is captured once when the presenter is built. The detail params come fresh
            // from getParams on each call.
            params.put("questionId", String.valueOf(questionId));
            params.put("start", String.valueOf(0));
            params.put("limit", String.valueOf(15));
            String url = ApiConfig.questionAnswerWithCommentListUrl;
            questionLoader = new ListLoadPresenter<BaseEntity<QuestionEntity>, CaseReplyEntity>(this, url, params, CaseReplyEntity.class, commentAdapter, refreshView) {
                @Override
                public String getUrl() {
                    return ApiConfig.questionDetailUrl;
                }

                @Override
                public HashMap<String, String> getParams() {
                    HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
                    params.put("questionId", String.valueOf(questionId));
                    // withGroup asks for the group data that updateGroupInfo reads from
                    // question.group.
                    params.put("withGroup", "1");
                    return params;
                }

                @Override
                public Class getEntityClass() {
                    return QuestionEntity.class;
                }

                @Override
                public ResponseListener<BaseEntity<QuestionEntity>> getParser() {
                    return questionCallback;
                }
            };
            questionLoader.setResponseCallback(new ResponseListener<BaseListEntity<CaseReplyEntity>>() {
                        @Override
                        public void onResponse(BaseListEntity<CaseReplyEntity> response) {
                            handleCommentsResponse(response);
                        }

                        public void handleCommentsResponse(BaseListEntity<CaseReplyEntity> response) {
                            // Responses that arrive after the page is destroyed are dropped before
                            // they touch any view.
                            if (hasDestroyed()) {
                                return;
                            }
                            if (response.isSuccess()) {
                                // The scroll goes to position 1, the first comment below the
                                // header, and only when the adapter reports more than one item.
                                // The flag is cleared after one successful load, so later
                                // refreshes do not scroll.
                                if (scrollToCommentOnLoad) {
                                    if (commentAdapter.getCount() > 1) {
                                        refreshView.getListView().smoothScrollToPosition(1);
                                    }
                                    scrollToCommentOnLoad = false;
                                }
                                commentEntranceView.setVisibility(View.VISIBLE);
                                DataWraperEntity<CaseReplyEntity> comments = response.getData();
                                if (comments != null) {
                                    // Uses the server's total rather than the loaded page size.
                                    // For example, 40 comments with 15 loaded shows 40, and 40 is
                                    // what is posted to the news list.
                                    int commentCount = comments.getTotal();
                                    questionDetailView.updateCommentCount(commentCount);
                                    postCommentCountEvent(commentCount);
                                }
                            } else {
                                // On a failed response the loading view shows the response code.
                                refreshView.getLoadingView().show(response.getCode());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error view appears only when no comments are displayed, so a
                            // failed refresh keeps the list the user already sees.
                            if (commentAdapter.getCount() <= 0) {
                                refreshView.getListView().showLoadError(error);
                            }
                        }

            });
            questionLoader.setEmptyViewType(LoadingView.EmptyViewType.COMMENTD_EMPTY);
        }
        questionLoader.loadDetails();
    }

    /**
     * 通知 新闻列表项评论数更新
     */
    private void postCommentCountEvent(int commentCount) {
        if (!TextUtils.isEmpty(refreshHash)) {
            NewsEntity news = new NewsEntity();
            news.setHash(refreshHash);
            news.setCounterEntity(new CounterEntity());
            news.getCounterEntity().setComment(commentCount);
            EventBus.getDefault().post(new EventMsg(EventMsg.REFRESH_TOUTIAO_COMMENT, news));
        }
    }

    /**
     * Clears the group icon first so a refresh never leaves a stale one. The icon is shown again
     * only when the question belongs to a group, and tapping it opens that group's home page by
     * its id cast to int.
     */
    private void updateGroupInfo() {
        getNavigationBar().clearGroupIcon();
        if (question != null && question.group != null) {
            Uri path = Uri.parse(question.group.getAvatar());
            final int id = (int)question.group.getId();
            getNavigationBar().showGroupIcon(path, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupHomePageActivity.open(v.getContext(), id);
                }
            });
        }
    }

    /**
     * Fetches the hot comments for the header. Responses with a non-zero code or no data are
     * filtered out and leave the header unchanged. The request is disposed on STOP, and errors are
     * only printed.
     */
    private void loadSelectedComments(int questionId) {
        LifecycleTransformer<ReplyEventData> bindLifecycleTransformer = bindUntilEvent(ActivityEvent.STOP);
        RetrofitClient.getInstance().createService(HotCommentApi.class)
                .hotQuestionComments(questionId)
                .compose(bindLifecycleTransformer)
                .compose(RxTransformers.<ReplyEventData>applySchedulers())
                .filter(new Predicate<ReplyEventData>() {
                    @Override
                    public boolean test(ReplyEventData replyEventData) throws Exception {
                        return replyEventData.getCode() == 0 && replyEventData.getData() != null;
                    }
                })
                .subscribe(new Consumer<ReplyEventData>() {
                    @Override
                    public void accept(ReplyEventData replyEventData) throws Exception {
                        questionDetailView.setSelectedCommentsData(replyEventData.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Handles the question detail, which drives everything that needs question: menu, title,
     * counts, views, group icon, hot comments, ad, share and scroll tracking.
     */
    private ResponseListener<BaseEntity<QuestionEntity>> questionCallback = new ResponseListener<BaseEntity<QuestionEntity>>() {

                @Override
                public void onResponse(BaseEntity<QuestionEntity> response) {
                    handleQuestionResponse(response);
                }

                public void handleQuestionResponse(BaseEntity<QuestionEntity> response) {
                    if (hasDestroyed()) {
                        return;
                    }
                    // A failed response or a missing body is shown as deleted content, and
                    // question keeps its previous value.
                    if (response.isSuccess() && response.getData() != null) {
                        question = response.getData();
                        // For a medical record, the follow bar is hidden and the title is changed.
                        boolean isMedicalRecord = question.getType() == FeedBaseEntity.TYPE.FEED_TYPE_MEDICAL_RECORD;
                        if (isMedicalRecord) {
                            focusView.setVisibility(View.GONE);
                        }
                        setupMenuItems(isMedicalRecord);
                        if (isMedicalRecord) {
                            getNavigationBar().setTitle(getString(R.string.medical_record_details_label));
                        }

                        CounterEntity counterEntity = question.getCounterEntity();
                        // hasVote picks VOTE or POST as the event type for the read and comment
                        // counts and for both follow views.
                        boolean hasVote = question.getVoteOptions() != null && !question.getVoteOptions().isEmpty();

                        // 同步问题/病历浏览数和评论数
                        if (counterEntity != null) {
                            // Sticky posts keep the latest read and comment counts for subscribers
                            // that register after this point.
                            CountEventEntity countEventEntity = new CountEventEntity(questionId, counterEntity.getRead(), hasVote ? CountEventEntity.CountEventType.VOTE : CountEventEntity.CountEventType.POST);
                            EventBus.getDefault().postSticky(new EventMsg(EventMsg.VIEWERCOUNT, countEventEntity));

                            countEventEntity = new CountEventEntity(questionId, counterEntity.getComment(), hasVote ? CountEventEntity.CountEventType.VOTE : CountEventEntity.CountEventType.POST);
                            EventBus.getDefault().postSticky(new EventMsg(EventMsg.ANSWERCOUNT, countEventEntity));
                        }
                        questionDetailView.setData(question, getCoverImageUrl(), isMedicalRecord);
                        focusView.setData(questionId, counterEntity == null ? 0 : counterEntity.getFollow(), question.isHasFollowed(), hasVote ? CountEventEntity.CountEventType.VOTE : CountEventEntity.CountEventType.POST);
                        updateGroupInfo();
                        // These loads start only here because they need the question, or the share
                        // data built from it.
                        loadSelectedComments(questionId);
                        loadAdUrl(questionId, 2);
                        setupShareParams();
                        questionDetailView.getShortcutMenu().initFocusState(questionId, counterEntity == null ? 0 : counterEntity.getFollow(), question.isHasFollowed(), hasVote ? CountEventEntity.CountEventType.VOTE : CountEventEntity.CountEventType.POST);

                        // A new scroll listener is set on each detail response and replaces the
                        // previous one.
                        refreshView.getListView().setOnScrollListener(
                                new TaskDoneScrollListener(QuestionActivity.this
                                        , questionDetailView.getSelectedCommentsView()
                                        , questionId
                                        , 2));
                    } else {
                        refreshView.getLoadingView().show(LoadingView.EmptyViewType.CONTENT_HAS_BEEN_DELETED);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Detail errors are only printed; the loading view is left as it is.
                    error.printStackTrace();
                }
            };

    /**
     * 获取问题/病历封面图
     */
    private String getCoverImageUrl() {
        String coverImageUrl = "";
        List<FileEntity> files = question.getFiles();
        if (files != null && files.size() > 0) {
            try {
                coverImageUrl = files.get(0).getFileUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return coverImageUrl;
    }

    /**
     * 删除问题评论
     */
    private void deleteComment(final int answerId, final int commentId) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.network_not_connected_tips);
        } else {
            showDialogLoading();
            AnswerApi.getInstance().removeAnswerOrComment(answerId, commentId, new ResponseListener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    handleDeleteResponse(response);
                }

                public void handleDeleteResponse(BaseEntity response) {
                    if (!hasDestroyed()) {
                        hideDialogLoading();
                        if (response.isSuccess()) {
                            ToastUtils.showToast(mContext, R.string.answer_delete_success);
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_MY_ANSWER_LIST, Integer.valueOf(answerId)));
                            AccountUtil.adjustAnswerNo(-1);
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.DEL_ANSWER, Integer.valueOf(answerId)));
                            loadComments();
                        } else {
                            ErrorHandler.showErrorByCode(response.getCode());
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!hasDestroyed()) {
                        // The error path dismisses the loading dialog directly, and only if one
                        // exists.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        ErrorHandler.showNetworkError(error);
                    }
                }
            });
        }
    }

    /**
     * 显示删除问题/病历确认框
     */
    private void showDeleteConfirm() {
        // The message depends on whether the post is a medical record. Only the positive button
        // acts; it calls deleteQuestion.
        MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
        boolean isMedicalRecord = question.getType() == FeedBaseEntity.TYPE.FEED_TYPE_MEDICAL_RECORD;
        dialogFragment.setMessage(getString(isMedicalRecord ? R.string.medical_record_delete_tips:R.string.question_delete_tips));
        dialogFragment.setPositiveButton(getString(R.string.yes), new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteQuestion();
            }
        });
        dialogFragment.setNegativeButton(getString(R.string.cancel), null);
        dialogFragment.show(getSupportFragmentManager(), "dialog_question_delete");
    }

    /**
     * 删除问题/病历
     */
    private void deleteQuestion() {
        // On success it broadcasts DEL_QUESTION_OR_NEWS with the id so other lists can drop the
        // item, lowers the user's question count by one and finishes the page. Failures leave the
        // page open and show the code or the network error.
        showDialogLoading();
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("questionId", String.valueOf(questionId));
        EntityRequest<DataEntity> request = new EntityRequest<DataEntity>(ApiConfig.questionDeleteUrl, params, DataEntity.class, new ResponseListener<BaseEntity<DataEntity>>() {
            @Override
            public void onResponse(BaseEntity<DataEntity> response) {
                handleDeleteQuestionResponse(response);
            }

            public void handleDeleteQuestionResponse(BaseEntity<DataEntity> response) {
                if (!hasDestroyed()) {
                    hideDialogLoading();
                    if (response.isSuccess()) {
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.DEL_QUESTION_OR_NEWS, Integer.valueOf(questionId)));
                        ToastUtils.showToast(mContext, R.string.question_delete_success);
                        AccountUtil.adjustQuestionNo(-1);
                        finish(); // 删除成功后，不再显示当前页面
                    } else {
                        ErrorHandler.showErrorByCode(response.getCode());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!hasDestroyed()) {
                    hideDialogLoading();
                    ErrorHandler.showNetworkError(error);
                }
            }
        });
        request.load();
    }

    /**
     * 加载悬赏摘要信息
     */
    private void loadRewardSummary() {
        // Triggered by a successful payment event; the reward count and description in the header
        // are refreshed from the response.
        CaseApi.loadRewardRecords(questionId, 2, new ResponseListener<BaseEntity<RewardSummaryEntity>>() {
            @Override
            public void onResponse(BaseEntity<RewardSummaryEntity> response) {
                handleRewardResponse(response);
            }

            public void handleRewardResponse(BaseEntity<RewardSummaryEntity> response) {
                if (!hasDestroyed() && response.isSuccess()) {
                    RewardSummaryEntity summaryEntity = response.getData();
                    questionDetailView.updataRewordMembers(summaryEntity.getTotalCount(), summaryEntity.getRewardDescription());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!hasDestroyed()) {
                    ErrorHandler.showNetworkError(error);
                }
            }
        });
    }

    /**
     * Built from questionId, so it only names the question after parseIntentAndLoad has set the
     * id.
     */
    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("question/" + questionId);
    }

    /**
     * 加载广告信息
     */
    private void loadAdUrl(int questionId, int sourceType) {
        // The referer is URL-encoded, so id 42 gives "app_question%3Fid%3D42". UTF-8 is a charset
        // every Java platform must support, so the catch is not expected to run. The returned ad
        // URL is loaded into the header.
        try {
            String refer = URLEncoder.encode("app_question?id=" + questionId, "UTF-8");
            BimeiteLoader.loadBimeiteData(questionId, sourceType, refer, new Consumer<BimeiteItem>() {
                @Override
                public void accept(BimeiteItem item) throws Exception {
                    handleAdItem(item);
                }

                public void handleAdItem(BimeiteItem item) throws Exception {
                    questionDetailView.loadAdUrl(item.getUrl());
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置分享信息
     */
    private void setupShareParams() {
        // The share data is built only on the first call, from the question at that moment. The
        // title is used only when the question has one. The group name falls back to the author's
        // name when there is no group. For id 42 the target URL is shareQuestionUrl + "/42". Every
        // call, including later ones, hands the same object to the shortcut menu.
        if (shareParams == null) {
            shareParams = new ShareContentParams();
            String title = "";
            String subTitle = "";
            if (!TextUtils.isEmpty(question.getTitle())) {
                title = getString(R.string.details_share_title_extra, question.getTitle());
                subTitle = question.getTitle();
            }
            String content = question.getContent();
            String imageUrl = getCoverImageUrl();
            String targetUrl = ApiConfig.shareQuestionUrl + "/" + questionId;
            String[] types = new String[]{"wechat", "timeline", "qq", "sina", "milalio"
                    , "timespace"};
            String jumpUrl = "/question/item?questionId=" + question.getId();

            String groupName = "";
            if (question.group != null) {
                groupName = question.group.getName();
            } else if (question.getUser() != null){
                groupName = question.getUser().getName();
            }
            shareParams.setTitle(title);
            shareParams.setiRefreshDelegate(this);
            shareParams.setTargetId(question.getId());
            shareParams.setContent(content);
            shareParams.setTargetUrl(targetUrl);
            shareParams.setImageUrl(imageUrl);
            shareParams.setType(16);
            shareParams.setTimespaceType(1);
            shareParams.setJumpUrl(jumpUrl);
            shareParams.setGroupName(groupName);
            shareParams.setTypes(types);
            shareParams.setSourceId(question.getId());
            shareParams.setSubtitle(subTitle);
            shareParams.setUserType(AccountUtil.getUserType(getApplicationContext()).getCode());
        }
        questionDetailView.getShortcutMenu().setShareParams(shareParams);
    }

    @Override
    public void onMenuRefresh() {
        if (questionLoader != null) {
            questionLoader.refresh();
        }
    }
}
