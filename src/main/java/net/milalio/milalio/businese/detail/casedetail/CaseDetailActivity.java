/*
 * Shows one case post with its replies: the case body is a list header and the replies fill the
 * adapter below it. The case id comes from a deep-link query parameter or an intent extra, and a
 * ListLoadPresenter then fetches both the detail and the reply pages. The detail callback stores
 * caseDetail and from it builds the more menu, share parameters, group icon, ad and selected
 * comments. EventBus events trigger reloads, reward and report updates; registration happens in
 * onCreate and is undone in onDestroy. Tapping a comment opens an action sheet: delete for its
 * author, reply for others.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.CaseApi;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.detail.ChoicenessDialogPresenter;
import net.milalio.milalio.businese.detail.HotCommentApi;
import net.milalio.milalio.businese.detail.IdDataHolder;
import net.milalio.milalio.businese.detail.ReplyEventData;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.businese.detail.TaskDoneScrollListener;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.home.extra.CountChangeManager;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.ListLoadPresenter;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.common.listener.ProgressListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.CaseDetailEntity;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.ReplyListEntity;
import net.milalio.milalio.entity.RewardSummaryEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.partners.bimeite.BimeiteItem;
import net.milalio.milalio.partners.bimeite.BimeiteLoader;
import net.milalio.milalio.sharesdk.moremenu.MenuItemEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemListAdapter;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.sharesdk.moremenu.MoreMenuHelper;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.CaseDetailsAllView;
import net.milalio.milalio.view.FocusDetailView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.BottomDialogBuilder;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.actionsheet.ActionSheetClickListener;
import net.milalio.milalio.widget.actionsheet.ActionSheetItem;

/**
 * Implements View.OnClickListener for the comment input bar, and IRefreshDelegate so the share
 * flow can ask for a reload through onMenuRefresh.
 */
public class CaseDetailActivity extends NavigationActivity implements View.OnClickListener, ShareContentParams.IRefreshDelegate {
    /**
     * Zero means no case; loadFromIntent starts loading only when this is nonzero. The id feeds
     * every request, the share URL, the page name and the event filters below.
     */
    private int caseId;
    /**
     * Optional intent extra. When present, comment totals are sent back as sticky
     * REFRESH_TOUTIAO_COMMENT events carrying this hash.
     */
    private String refreshHash;

    private CaseDetailsAllView detailsView;
    private FocusDetailView focusView;
    private ViewGroup commentContainer;
    private RefreshView refreshView;
    private CaseReplyAdapter replyAdapter;

    /**
     * Null until the detail callback succeeds; the share button and showMoreMenu check it before
     * use.
     */
    private CaseDetailEntity caseDetail;
    /**
     * Filled by updateShareParams on each successful detail load and built again each time the
     * share button is pressed.
     */
    private ShareContentParams.Builder shareBuilder = new ShareContentParams.Builder();
    /**
     * Created on the first loadComments call and reused by every later reload.
     */
    private ListLoadPresenter<BaseEntity<CaseDetailEntity>, CaseReplyEntity> replyLoader;
    /**
     * Set when a comment is published on this case; the next successful reply response uses it
     * once and clears it.
     */
    private boolean needScrollToTop;
    /**
     * One listener shared by the reply adapter, the header view and plain list-row taps.
     */
    private ComCommentListAdapter.OnCommentItemClickListener commentItemClickListener;
    /**
     * Built once in initMenu, which runs before caseDetail is first assigned a non-null value, so
     * showMoreMenu's caseDetail check also means this is set.
     */
    MoreMenuHelper menuHelper;

    /**
     * Created in initMenu; the CHOICENESS item that uses it is only added from this presenter's
     * own result callback.
     */
    private ChoicenessDialogPresenter choicenessHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        // Registered before loading starts, so refresh and count events posted while the first
        // request runs are still received.
        EventBus.getDefault().register(this);
        // Must run before loadFromIntent, because loadComments hands replyAdapter and refreshView
        // to the presenter.
        initViews();
        loadFromIntent();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navi) {
        super.setupNavigationBar(navi);
        navi.setRightIcon(R.drawable.actionbar_ic_more_selector);
        navi.getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open keyboard before the bottom menu appears; showMoreMenu does
                // nothing until the detail has loaded.
                KeyboardUtils.hideKeyboard(CaseDetailActivity.this);
                onEvent(TrackUtils.buildEventName("menu"));
                showMoreMenu(v);
            }
        });
    }

    private void initViews() {
        // The details view is made in code and added as the list header, so it sits at list
        // position 0 and every reply is shifted down by one.
        detailsView = new CaseDetailsAllView(mContext);
        commentContainer = (ViewGroup) findViewById(R.id.relative_case_comment);
        focusView = (FocusDetailView) findViewById(R.id.detail_focus_view);
        refreshView = (RefreshView) findViewById(R.id.view_refresh);
        commentContainer.setOnClickListener(this);
        // The comment bar stays hidden until a reply list response succeeds.
        commentContainer.setVisibility(View.GONE);
        MListViewCustomer lvDetails = refreshView.getListView();
        lvDetails.addHeaderView(detailsView);
        lvDetails.setDividerHeight(0);
        lvDetails.setBackgroundResource(R.color.white);
        lvDetails.setVerticalScrollBarEnabled(true);
        replyAdapter = new CaseReplyAdapter(mContext, new ArrayList<CaseReplyEntity>());
        lvDetails.setAdapter(replyAdapter);
        lvDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so reply index = position - 1; tapping position 3
                // reads adapter item 2, and that index is also appended to the tracking name after
                // the comment id.
                if (position <= 0) {
                    return;
                }
                CaseReplyEntity reply = replyAdapter.getItems().get(position - 1);
                if (reply != null && reply.getUser() != null) {
                    onEvent(TrackUtils.buildEventName("comment/" + reply.getCasemCommentId() + ":") + (position - 1));
                    if (commentItemClickListener != null) {
                        // Row taps are always treated as first-level comments: type 0 with no
                        // ReplyListEntity.
                        commentItemClickListener.onCommentClick(view, 0, reply, null);
                    }
                }
            }
        });
        findViewById(R.id.bottom_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEvent(TrackUtils.buildEventName("share"));
                // shareBuilder only holds data after updateShareParams has run, so sharing is
                // skipped until the detail has loaded.
                if (caseDetail != null) {
                    ShareSdkHelper.setShareData(shareBuilder.build(), new ShareListener(1, "" + caseId)).show(getSupportFragmentManager(), "share");
                }
            }
        });
        // The header's shortcut menu and the floating focus view mirror each other's follow
        // progress, so following from either one updates both.
        detailsView.getShortcutMenu().setFocusCountChangeListener(new ProgressListener() {
            @Override
            public void onProgress(long progress, int total, boolean speedUp) {
                focusView.update(progress, total, speedUp);
            }
        });
        focusView.setFocusCountChangeListener(new ProgressListener() {
            @Override
            public void onProgress(long progress, int total, boolean speedUp) {
                detailsView.getShortcutMenu().updateFocusView(progress, total, speedUp);
            }
        });

        commentItemClickListener = new ComCommentListAdapter.OnCommentItemClickListener() {
            @Override
            public void onCommentClick(final View view, int type, final CaseReplyEntity reply, final ReplyListEntity replyList) {
                // type : 0, 一级回复;  1, 二级回复;
                final boolean isCaseComment = type == 0;
                // Type 0 needs the reply and type 1 needs the replyList; a call missing the one it
                // needs is dropped.
                if ((isCaseComment && reply == null) || (!isCaseComment && replyList == null)) {
                    return;
                }
                final UserBaseEntity author = isCaseComment ? reply.getUser() : replyList.getUser();
                // The current user sees Delete on their own comments and Reply on everyone else's.
                boolean isAuthor = (author.getId() == AccountUtil.getUserId());
                ActionSheetItem firstBtn;
                if (isAuthor) {
                    firstBtn = new ActionSheetItem(AppResources.getString(R.string.delete), new ActionSheetClickListener() {
                        @Override
                        public void onClick(int position) {
                            onEvent(TrackUtils.buildEventName("comment/delete"));
                            // Exactly one id is nonzero: a first-level comment sends its reply id
                            // with 0, and a second-level one sends 0 with the replyList id.
                            int caseReplyId = isCaseComment ? reply.getId() : 0;
                            int casemCommentId = isCaseComment ? 0 : replyList.getId();
                            deleteReply(caseReplyId, casemCommentId);
                        }
                    });

                } else {
                    firstBtn = new ActionSheetItem(AppResources.getString(R.string.reply), new ActionSheetClickListener() {
                        @Override
                        public void onClick(int position) {
                            // New visitors are sent to login, with the reply tracking name
                            // recorded as their source, instead of opening the reply screen.
                            if (AccountUtil.isNewVisitor()) {
                                setFrom(TrackUtils.buildEventName("comment/reply"));
                                ActivityNavigator.startActivity(mContext, LoginActivity.class);
                            } else {
                                onEvent(TrackUtils.buildEventName("comment/reply"));
                                String replyName = author.getName() + "";
                                // For a second-level reply, caseReplyId is the parent comment id
                                // taken from replyList and casemCommentId is the sub-reply's own
                                // id; 256 is the same target type passed to startCaseComment and
                                // the read-count event.
                                int caseReplyId = isCaseComment ? reply.getId() : replyList.getCasemCommentId();
                                int casemCommentId = isCaseComment ? 0 : replyList.getId();
                                String replyContent = isCaseComment ? reply.getContent() : replyList.getContent();
                                ActivityNavigator.startCaseReply(mContext, caseId, 256, caseReplyId, author.getId(), casemCommentId, false,
                                        replyName, caseDetail, author.getName(), replyContent);
                            }
                        }
                    });
                }
                showActionSheet(firstBtn);
            }
        };
        replyAdapter.setItemClickListener(commentItemClickListener);
        detailsView.setOnCommentItemClickListener(commentItemClickListener);
    }

    private void showActionSheet(ActionSheetItem firstBtn) {
        // The sheet holds the given first entry plus a Cancel item that only records a tracking
        // event.
        BottomDialogBuilder.Builder builder = new BottomDialogBuilder.Builder(getSupportFragmentManager(), mContext);
        builder.addEntry(firstBtn);
        builder.addItem(getString(R.string.cancel), new ActionSheetClickListener() {
            @Override
            public void onClick(int position) {
                onEvent(TrackUtils.buildEventName("comment/cancel"));
            }
        });
        builder.build().show();
    }

    private void loadFromIntent() {
        Uri uri = getIntent().getData();
        refreshHash = getIntent().getStringExtra("refreshHash");
        // Deep links carry the id in the casemid query parameter; Integer.parseInt throws
        // NumberFormatException if that parameter is absent or not a number.
        if (uri == null) {
            Bundle bd = getIntent().getExtras();
            // With neither a URI nor extras, caseId stays 0 and nothing is loaded.
            if (bd == null) {
                return;
            }
            caseId = bd.getInt("BUNDLE_ID");

        } else {
            caseId = Integer.parseInt(uri.getQueryParameter("casemid"));
        }

        // A zero id, such as a missing BUNDLE_ID extra, leaves the screen without loading or a
        // page-jump event.
        if (caseId != 0) {
            loadComments();
            refreshView.getLoadingView().showLoading();
            onJump(getPageName());
        }
    }

    private void initMenu() {
        // The detail callback runs on every reload, so this guard builds the menu once; later
        // changes to caseDetail do not rebuild it.
        if (menuHelper == null) {
            menuHelper = new MoreMenuHelper(this);
            UserDetailEntity currentUser = AccountUtil.getCurrentUser2();
            // Non-admins get Edit and Delete on their own case and Report on others'; admins get
            // none of these here, and the choiceness callback below can add them.
            if (!currentUser.isAdmin()) {
                if (currentUser.getId() == caseDetail.userId) {
                    menuHelper.addMenuItem(MenuItemType.EDIT);
                    menuHelper.addMenuItem(MenuItemType.DELETE);
                } else {
                    menuHelper.addMenuItem(MenuItemType.REPORT);
                }
            }
            menuHelper.addMenuItem(MenuItemType.SETTING_FONT);
            menuHelper.setOnMenuItemClickListener(menuItemClickListener);
            menuHelper.getListAdapter().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Rounds progress to the nearest hundred: 0-49 gives 0 and 14sp, 50-149
                        // gives 1 and 15sp, and 150 or more keeps the default 17sp. For example
                        // progress 120 gives (120+50)/100 = 1, so 15sp.
                        int fontSize = 17;
                        int initPercent = (progress + 50) / 100;
                        switch (initPercent) {
                            case 0:
                                fontSize = 14;
                                break;
                            case 1:
                                fontSize = 15;
                                break;
                        }
                        detailsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    onEvent(TrackUtils.buildEventName("font-size"));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release the thumb snaps to a stop: 50 or less to 0, 51 to 150 to 100,
                    // anything higher to 200; a release at 160 lands on 200.
                    int progress = seekBar.getProgress();
                    if (progress <= 50) {
                        seekBar.setProgress(0);
                    } else if (progress <= 150) {
                        seekBar.setProgress(100);
                    } else {
                        seekBar.setProgress(200);
                    }
                }
            });
            // When the presenter reports the case is in its list, Choiceness goes first, then Edit
            // and Delete for the owner or Delete alone for others. When it is not, an admin who
            // owns the case gets Edit and Delete, which the non-admin branch above skipped.
            choicenessHelper = new ChoicenessDialogPresenter(mContext, caseId, 1);
            choicenessHelper.showChoiceDialog(new ChoicenessDialogPresenter.ListStateCallback() {
                @Override
                public void onResult(boolean in) {
                    if (in) {
                        menuHelper.addMenuItem(0, MenuItemType.CHOICENESS);
                        if (AccountUtil.getUserId() == caseDetail.userId) {
                            menuHelper.addMenuItem(1, MenuItemType.EDIT);
                            menuHelper.addMenuItem(2, MenuItemType.DELETE);
                        } else {
                            menuHelper.addMenuItem(1, MenuItemType.DELETE);
                        }
                    } else {
                        if (AccountUtil.getCurrentUser2().isAdmin() && AccountUtil.getUserId() == caseDetail.userId) {
                            menuHelper.addMenuItem(0, MenuItemType.EDIT);
                            menuHelper.addMenuItem(1, MenuItemType.DELETE);
                        }
                    }
                }
            });
        }
    }

    private void showMoreMenu(View view) {
        if (caseDetail == null) {
            return;
        }
        // The Report label reflects the current isReport flag, which REPORT_SUCCESS events can
        // change after the menu was built.
        menuHelper.updateMenuItem(MenuItemType.REPORT, caseDetail.isReport() ? R.string.more_item_status_reported : R.string.more_item_status_report);
        // Maps the header's current text size back to a seek bar stop: 13-14dp to 0, 15-16dp to
        // 100, anything else to 200; the default 17sp gives 200.
        int pxSize = (int) detailsView.getTextSize();
        int fontSize = DensityUtils.pxToDp(pxSize);
        int progress = 200;
        switch (fontSize) {
            case 14:
            case 13:
                progress = 0;
                break;
            case 16:
            case 15:
                progress = 100;
                break;
        }
        menuHelper.getListAdapter().setSeekbarProgress(progress);
        menuHelper.showMoreMenu(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_case_comment:
                String track = TrackUtils.buildEventName("comment-input");
                // Only when AccountUtil.isVisitor returns false does the comment composer open,
                // with the loaded caseDetail passed along.
                if (!AccountUtil.isVisitor(mContext, track)) {
                    onEvent(track);
                    ActivityNavigator.startCaseComment(mContext, caseId, 256, caseId, null, caseDetail);
                }
                break;
        }
    }

    private void loadComments() {
        // Posts a read-count change of 1 for this case on every call, so reloads after a refresh
        // event, a new comment or a reply deletion post it again.
        CountChangeManager.postCountChange(EventMsg.CHANGE_READ_COUNT, new CountChangeManager.CountEvent(256, caseId, 1));
        if (replyLoader == null) {
            HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
            params.put("casemId", String.valueOf(caseId));
            params.put("sortType", String.valueOf(2));
            // The constructor gets the reply-list URL with casemId and sortType 2, while the
            // overrides below give the detail URL, the withGroup parameters, CaseDetailEntity and
            // caseDetailCallback as the parser.
            replyLoader = new ListLoadPresenter<BaseEntity<CaseDetailEntity>, CaseReplyEntity>(this, ApiConfig.caseAnswerWithCommentListUrl, params, CaseReplyEntity.class, replyAdapter, refreshView) {
                @Override
                public String getUrl() {
                    return ApiConfig.caseDetailUrl;
                }

                @Override
                public HashMap<String, String> getParams() {
                    // Built fresh on each call so the request always carries the current caseId.
                    HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
                    params.put("casemId", String.valueOf(caseId));
                    params.put("withGroup", "1");
                    return params;
                }

                @Override
                public Class getEntityClass() {
                    return CaseDetailEntity.class;
                }

                @Override
                public ResponseListener<BaseEntity<CaseDetailEntity>> getParser() {
                    return caseDetailCallback;
                }
            };
            replyLoader.setResponseCallback(new ResponseListener<BaseListEntity>() {
                @Override
                public void onResponse(BaseListEntity response) {
                    // Responses arriving after the activity is destroyed are ignored so no views
                    // are touched.
                    if (hasDestroyed()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        if (needScrollToTop) {
                            // Position 1 is the first reply below the header; scrolling happens
                            // once after this user publishes a comment.
                            if (replyAdapter.getCount() > 1) {
                                refreshView.getListView().smoothScrollToPosition(1);
                            }
                            needScrollToTop = false;
                        }
                        commentContainer.setVisibility(View.VISIBLE);
                        DataWraperEntity dataWraperEntity = response.getData();
                        if (dataWraperEntity != null) {
                            // The server total updates the header count and, when refreshHash was
                            // given, the sticky count event for the feed item.
                            detailsView.updateCommentCount(dataWraperEntity.getTotal());
                            updateCommentCount(dataWraperEntity.getTotal());
                        }
                    } else {
                        refreshView.getLoadingView().show(response.getCode());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed reload keeps replies already shown and only replaces the list with
                    // an error view when the adapter is empty.
                    if (replyAdapter.getCount() <= 0) {
                        refreshView.getLoadingView().show(error);
                    }
                }
            });
            replyLoader.setEmptyViewType(LoadingView.EmptyViewType.COMMENTD_EMPTY);
        }
        // Runs on every call, including reloads through an existing presenter.
        replyLoader.loadDetails();
    }

    private void updateCommentCount(int count) {
        if (!TextUtils.isEmpty(refreshHash)) {
            NewsEntity news = new NewsEntity();
            news.setHash(refreshHash);
            news.setCounterEntity(new CounterEntity());
            news.getCounterEntity().setComment(count);
            // Posted sticky, so a subscriber that registers later still gets the newest count for
            // this hash.
            EventBus.getDefault().postSticky(new EventMsg<>(EventMsg.REFRESH_TOUTIAO_COMMENT, news));
        }
    }

    private void updateGroupEntry() {
        // Hidden first so a reload that returns no group clears an icon left by an earlier load.
        getNavigationBar().hideGroupIcon();
        if (caseDetail != null && caseDetail.group != null) {
            Uri uri = Uri.parse(caseDetail.group.getAvatar());
            final int groupId = (int) caseDetail.group.getId();
            getNavigationBar().showGroupIcon(uri, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupHomePageActivity.open(view.getContext(), groupId);
                }
            });
        }
    }

    private void loadSelectedComments(int caseId) {
        // The request is disposed when the activity stops, so results never reach a stopped
        // screen.
        LifecycleTransformer<ReplyEventData> lifecycleTransformer = this.bindUntilEvent(ActivityEvent.STOP);
        RetrofitClient.getInstance().createService(HotCommentApi.class)
                .hotCasemComments(caseId)
                .compose(lifecycleTransformer)
                .compose(RxTransformers.applySchedulers())
                .filter(new Predicate<ReplyEventData>() {
                    @Override
                    public boolean test(ReplyEventData reply) throws Exception {
                        // Only responses with errcode 0 and data pass; any other response is
                        // dropped silently and errors are just printed.
                        return reply.getErrcode() == 0 && reply.getData() != null;
                    }
                })
                .subscribe(new Consumer<ReplyEventData>() {
                    @Override
                    public void accept(ReplyEventData reply) throws Exception {
                        detailsView.setSelectedCommentsData(reply.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void loadAdUrl(int targetId, int targetTyp) {
        try {
            // The target string is URL-encoded as UTF-8; Java always supports UTF-8, so the catch
            // below is only needed to satisfy the checked exception.
            String content = "app_casem?id=" + targetId;
            BimeiteLoader.loadBimeiteData(targetId, targetTyp, URLEncoder.encode(content, "UTF-8"), new Consumer<BimeiteItem>() {
                @Override
                public void accept(BimeiteItem item) throws Exception {
                    LogUtils.v("bimeite", " loadurl = " + item.getUrl());
                    detailsView.loadAdUrl(item.getUrl());
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the first content section is missing; its text may still be null.
     */
    private String getContentText(CaseDetailEntity caseDetail) {
        String desc = "";
        if (caseDetail.contentOne != null) {
            desc = caseDetail.contentOne.contentText;
        }
        return desc;
    }

    /**
     * Checks contentOne to contentFor in order and keeps the first non-empty first-file URL; if
     * contentOne has no files but contentTwo does, contentTwo's first file is used, and "" is
     * returned when none match.
     */
    private String getFirstFileUrl(CaseDetailEntity caseDetail) {
        String firstImgUrl = "";
        if (caseDetail.contentOne != null) {
            ArrayList<FileEntity> list = caseDetail.contentOne.fileList;
            if (list != null && list.size() > 0) {
                firstImgUrl = list.get(0).getFileUrl();
            }
        }
        if (TextUtils.isEmpty(firstImgUrl) && caseDetail.contentTwo != null) {
            ArrayList<FileEntity> list = caseDetail.contentTwo.fileList;
            if (list != null && list.size() > 0) {
                firstImgUrl = list.get(0).getFileUrl();
            }
        }
        if (TextUtils.isEmpty(firstImgUrl) && caseDetail.contentThr != null) {
            ArrayList<FileEntity> list = caseDetail.contentThr.fileList;
            if (list != null && list.size() > 0) {
                firstImgUrl = list.get(0).getFileUrl();
            }
        }
        if (TextUtils.isEmpty(firstImgUrl) && caseDetail.contentFor != null) {
            ArrayList<FileEntity> list = caseDetail.contentFor.fileList;
            if (list != null && list.size() > 0) {
                firstImgUrl = list.get(0).getFileUrl();
            }
        }
        return firstImgUrl;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(IdDataHolder<CaseReplyEntity> data) {
        if (data == null || data.getData() == null) {
            return;
        }
        // Id 1 carries an updated reply, such as a new vote state or counters, from another
        // screen.
        switch (data.getId()) {
            case 1:
                final CaseReplyEntity reply = data.getData();
                // The header's selected-comments section is updated even when the adapter has no
                // items.
                detailsView.updateSelectedCommentsData(reply);
                if (replyAdapter.getItems() == null) {
                    return;
                }
                LifecycleTransformer<CaseReplyEntity> lifecycleTransformer = this.bindUntilEvent(ActivityEvent.STOP);
                // Finds adapter replies with the same id; lastElement keeps only the last match
                // and completes without calling the consumer when none matches.
                Observable.fromIterable(replyAdapter.getReplies())
                        .compose(RxTransformers.applySchedulers())
                        .compose(lifecycleTransformer)
                        .filter(new Predicate<CaseReplyEntity>() {
                            @Override
                            public boolean test(CaseReplyEntity entity) throws Exception {
                                return entity.getId() == reply.getId();
                            }
                        })
                        .lastElement()
                        .subscribe(new Consumer<CaseReplyEntity>() {
                            @Override
                            public void accept(CaseReplyEntity entity) throws Exception {
                                // Copies only vote status and counters onto the existing entity,
                                // then redraws the list.
                                entity.setUpDownStatus(reply.getUpDownStatus());
                                entity.setCounterEntity(reply.getCounterEntity());
                                replyAdapter.notifyDataSetChanged();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            // Any refresh event reloads this screen, while a published comment reloads only when
            // its arg1 matches this case.
            case EventMsg.REFRESH_CASE_DETAIL:
                loadComments();
                break;
            case EventMsg.PUBLISH_COMMENT_SUCCESS:
                if (event.getArg1() == caseId) {
                    needScrollToTop = true;
                    loadComments();
                }
                break;
            case EventMsg.MILALIO_PAY_SUCEED:
                // Fetches the reward summary after a payment and updates the reward members shown
                // in the header.
                CaseApi.loadRewardRecords(caseId, 1, new ResponseListener<BaseEntity<RewardSummaryEntity>>() {
                    @Override
                    public void onResponse(BaseEntity<RewardSummaryEntity> response) {
                        if (hasDestroyed()) {
                            return;
                        }
                        RewardSummaryEntity data = response.getData();
                        if (response.isSuccess()) {
                            detailsView.updataRewordMembers(data.getTotalCount(), data.getRewardDescription());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (hasDestroyed()) {
                            return;
                        }
                        ErrorHandler.showNetworkError(error);
                    }
                });
                break;
            case EventMsg.REPORT_SUCCESS:
                // The message must be an Integer report type; only a case-type report for this
                // case marks it reported, so the menu then shows it as reported and Report taps
                // are ignored.
                if (((Integer) event.getMessage()).intValue() == ReportApi.ReportType.REPORT_TYPE_CASE.getValue()) {
                    if (event.getArg1() == caseId) {
                        caseDetail.isReport = 1;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void deleteReply(int caseReplyId, int casemCommentId) {
        // The loading dialog is hidden on both success and network error unless the activity has
        // been destroyed.
        showDialogLoading();
        CaseApi.deleteComment(caseReplyId, casemCommentId, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (hasDestroyed()) {
                    return;
                }
                hideDialogLoading();
                if (response.isSuccess()) {
                    ToastUtils.show(mContext, R.string.case_reply_delete_success);
                    // Reloads detail and replies so the removed comment and the new total show.
                    loadComments();
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (hasDestroyed()) {
                    return;
                }
                hideDialogLoading();
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    /**
     * Parser for the detail request; caseDetail and every view built from it come from here.
     */
    private ResponseListener<BaseEntity<CaseDetailEntity>> caseDetailCallback = new ResponseListener<BaseEntity<CaseDetailEntity>>() {
        @Override
        public void onResponse(BaseEntity<CaseDetailEntity> response) {
            if (hasDestroyed()) {
                return;
            }
            if (response.isSuccess()) {
                // Replaced on each successful reload; a success with no data leaves caseDetail
                // null, after which share and the more menu do nothing.
                caseDetail = response.getData();
                if (caseDetail == null) {
                    return;
                }
                // Runs before anything else uses menuHelper, so the more button works once
                // caseDetail is non-null.
                initMenu();
                //更新列表计数
                CounterEntity counter = caseDetail.counterEntity;
                if (counter != null) {
                    CountEventEntity countEvent = new CountEventEntity(caseDetail.id, counter.getComment(), CountEventEntity.CountEventType.CASE);
                    // Sticky ANSWERCOUNT carries the comment count so list screens can update this
                    // case's entry.
                    EventBus.getDefault().postSticky(new EventMsg<>(EventMsg.ANSWERCOUNT, countEvent));
                }
                detailsView.update(caseDetail);
                // Both focus widgets start from the same follow count, 0 when counters are
                // missing, and the same followed flag.
                focusView.setData(caseId, counter == null ? 0 : counter.getFollow(), caseDetail.isHasFollowed(), CountEventEntity.CountEventType.CASE);
                detailsView.getShortcutMenu().initFocusState(caseId, counter == null ? 0 : counter.getFollow(), caseDetail.isHasFollowed(), CountEventEntity.CountEventType.CASE);
                updateShareParams();
                updateGroupEntry();
                loadAdUrl(caseId, 1);
                loadSelectedComments(caseId);
                // A new scroll listener is set on each successful load, replacing the previous
                // one.
                refreshView.getListView().setOnScrollListener(new TaskDoneScrollListener(CaseDetailActivity.this, detailsView.getSelectedCommentsView(),
                        caseId, 1));
            } else {
                // An unsuccessful detail response is shown as deleted content.
                refreshView.getLoadingView().show(LoadingView.EmptyViewType.CONTENT_HAS_BEEN_DELETED);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    @Override
    public String getPageName() {
        // Tracking page name for this case, used when the page is opened from the intent.
        return TrackUtils.buildPageName("casem/" + caseId);
    }

    private void updateShareParams() {
        String title = "";
        String content = "";
        // With a title the shared title comes from the string resource and the subtitle is the raw
        // title; otherwise both stay "".
        if (!TextUtils.isEmpty(caseDetail.title)) {
            title = getString(R.string.details_share_title_extra, caseDetail.title);
            content = caseDetail.title;
        }
        String desc = getContentText(caseDetail);
        String firstImgUrl = getFirstFileUrl(caseDetail);
        String shareUrl = ApiConfig.shareCaseUrl + "/" + caseId;
        String[] types = new String[]{"wechat", "timeline", "qq", "sina", "milalio", "timespace"};
        // The share URL uses caseId while the in-app jump path uses the loaded detail's id.
        String jumpUrl = "/casem/item?casemId=" + caseDetail.id;
        String groupName = "";
        // The group name is preferred, then the author's name, else "".
        if (caseDetail.group != null) {
            groupName = caseDetail.group.getName();
        } else if (caseDetail.user != null) {
            groupName = caseDetail.user.getName();
        }
        shareBuilder.title(title)
                .content(desc)
                .targetUrl(shareUrl)
                .iRefreshDelegate(this)
                .imageUrl(firstImgUrl)
                .targetId(caseId)
                .type(1)
                .timespaceType(0)
                .jumpUrl(jumpUrl)
                .groupName(groupName)
                .types(types)
                .sourceId(caseId)
                .subtitle(content)
                .userType(AccountUtil.getUserType(getApplicationContext()).getCode());
        // The header shortcut menu shares with the same parameters as the bottom share button.
        detailsView.getShortcutMenu().setShareParams(shareBuilder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMenuRefresh() {
        // Called back by the share flow; before the first load there is no presenter and nothing
        // happens.
        if (replyLoader != null) {
            replyLoader.refresh();
        }
    }

    private MenuItemListAdapter.OnMenuItemClickListener menuItemClickListener = new MenuItemListAdapter.OnMenuItemClickListener() {
        @Override
        public void onItemClick(final TextView tv, MenuItemEntity item) {
            // The menu closes first; offline, only a toast is shown and no action runs.
            menuHelper.dismiss();
            if (!NetworkUtils.isConnected(mContext)) {
                ToastUtils.show(mContext, R.string.network_not_connected_tips);
                return;
            }

            switch (item.getItemType()) {
                case REPORT:
                    String reportTrack = TrackUtils.buildEventName("inform");
                    // Report opens only for non-visitors and only if this case is not already
                    // reported.
                    if (!AccountUtil.isVisitor(mContext, reportTrack) && !caseDetail.isReport()) {
                        setFrom(reportTrack);
                        ActivityNavigator.startReport(mContext, ReportApi.ReportType.REPORT_TYPE_CASE, caseDetail.userId, caseId, 0);
                    }
                    break;
                case EDIT:

                    String editTrack = TrackUtils.buildEventName("edit");
                    if (!AccountUtil.isVisitor(mContext, editTrack)) {
                        setFrom(editTrack);
                        ActivityNavigator.startEditCase(mContext, caseDetail);
                    }
                    break;
                case DELETE:
                    String deleteTrack = TrackUtils.buildEventName("delete");
                    if (!AccountUtil.isVisitor(mContext, deleteTrack)) {
                        onEvent(deleteTrack);
                        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                        dialog.setMessage(getString(R.string.case_delete_tips));
                        dialog.setNegativeButton(getString(R.string.cancel), null);
                        dialog.setPositiveButton(getString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogLoading();

                                CaseApi.deleteCase(caseId, new ResponseListener<BaseEntity>() {
                                    @Override
                                    public void onResponse(BaseEntity response) {
                                        if (hasDestroyed()) {
                                            return;
                                        }
                                        hideDialogLoading();
                                        if (response.isSuccess()) {
                                            // On success the deletion is broadcast, the user's
                                            // case count drops by one, and RESULT_OK is returned
                                            // before the screen closes.
                                            EventBus.getDefault().post(new EventMsg<Object>(EventMsg.DEL_CASE, caseId));
                                            ToastUtils.show(mContext, R.string.answer_delete_success);
                                            AccountUtil.adjustCasesNo(-1);
                                            setResult(RESULT_OK, new Intent());
                                            finish();
                                        } else {
                                            ErrorHandler.showErrorByCode(response.getCode());
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        if (hasDestroyed()) {
                                            return;
                                        }
                                        hideDialogLoading();
                                        ErrorHandler.showNetworkError(error);
                                    }
                                });
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "dialog");
                    }
                    break;
                case CHOICENESS:
                    String trackString = TrackUtils.buildEventName("choiceness");
                    if (!AccountUtil.isVisitor(mContext, trackString)) {
                        onEvent(trackString);
                        // This item exists only if the choiceness presenter reported the case as
                        // listed, so choicenessHelper is set here.
                        choicenessHelper.showDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
