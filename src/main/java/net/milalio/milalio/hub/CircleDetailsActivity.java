/*
 * Shows one circle's page: a list with two header views above a paged feed of the circle's posts,
 * a title bar, and bottom buttons that the owner sees only when the feed is empty. onCreate reads
 * the circle id, an id used when joining and a timestamp from the intent, builds the views and
 * then starts the feed loader. The circle entity arrives later through bindCircle, which stores it
 * as the shared state read by the permission checks, sharing, joining and the event handlers.
 * Clicks from the header, title bar, popups and bottom buttons all go through one onClick switch.
 * EventBus messages refresh the feed, patch the cached circle and rebind it, or mark the feed to
 * reload on the next restart.
 */
package net.milalio.milalio.hub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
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
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ButtonClickListener;
import net.milalio.milalio.common.CommentPagedLoader;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.communal.post.AddPostActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.CircleUserAvatarsList;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.manage.CircleInviteActivity;
import net.milalio.milalio.hub.manage.CircleManageActivity;
import net.milalio.milalio.hub.manage.CircleMemberActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppStateUtil;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.AsyncHeaderView;
import net.milalio.milalio.view.CircleDetailsHeaderView;
import net.milalio.milalio.view.CircleDetailsTitleBar;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PublishMenuView;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.PopupMenuWindow;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.widget.moremenu.MoreMenuPopup;

/**
 * Serves as the click listener for the header, title bar, publish menu and bottom buttons, and as
 * the header view's status-bar color listener.
 */
public class CircleDetailsActivity extends BaseActivity3 implements
        View.OnClickListener, ButtonClickListener, CircleDetailsHeaderView.ChangeStatusBarBgColorListener {
    private RefreshView refreshView;
    private CircleDetailsHeaderView headerView;
    private CircleDetailsTitleBar titleBar;


    CircleItemEntity circle;
    private ViewStub bottomButtonsStub;
    private View bottomButtonsLayout;
    /**
     * Copied from the circle in bindCircle and 0 until then; compared with PermissionType values
     * to decide which publish actions are offered.
     */
    private int permissionType;
    /**
     * 圈子Id
     */
    int circleId;
    /**
     * Defaults to -100 when the extra is absent; at join time it only yields true when it is
     * non-negative and equals the circle owner's user id.
     */
    private int bundleParams;
    /**
     * Passed unchanged to the join call; 0 when the extra is missing.
     */
    private long timeStamp;
    private LoadingDialog loadingDialog;
    /**
     * Request code handed to AddPostActivity; onActivityResult ignores results that carry any
     * other code.
     */
    private final int requestCode = 1650;
    private UpdateListener feedLoader; // 圈子Feed加载器
    private ApiRequest<BaseEntity<CircleUserAvatarsList>> avatarsLoader; // 圈子关注用户头像加载器
    private FeedListAdapter feedAdapter;

    /**
     * Starts true to match the header being at the top; change() keeps it current and onStart
     * reapplies the color it implies.
     */
    private boolean statusBarTransparent = true;
    /**
     * Set by events that arrive while another screen is in front, and consumed once in onRestart.
     */
    private boolean needRefresh = false;
    ResponseListener<BaseEntity<CircleItemEntity>> circleResponseListener = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loading starts so that events arriving during the first load are
        // handled; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_circle_details);
        // Falls back to 0 when no id was passed; every request, share and analytics event uses
        // this value.
        circleId = getIntent().getIntExtra("BUNDLE_ID", 0);
        bundleParams = getIntent().getIntExtra("BUNDLE_PARAMS", -100);
        timeStamp = getIntent().getLongExtra("BUNDLE_TIME_STAMP", 0L);
        // initViews must run first, because the feed loader is built around feedAdapter and
        // refreshView, which it creates.
        initViews();

        loadFeeds();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private View contentView;

    private void initViews() {
        contentView = findViewById(R.id.content);
        refreshView = (RefreshView) findViewById(R.id.refreshview);
        headerView = new CircleDetailsHeaderView(this);
        headerView.setButtonClickListener(this);
        headerView.setShowMoreClickListener(this);
        headerView.setChangeListener(this);
        // Both headers are added before setAdapter below; on older Android versions ListView
        // rejects addHeaderView once an adapter is set.
        refreshView.getListView().addHeaderView(headerView);

        AsyncHeaderView hview = new AsyncHeaderView(mContext, 3, circleId);
        refreshView.getListView().addHeaderView(hview);

        refreshView.getListView().setListOnScrollListener(new ListScrollListener(this));

        feedAdapter = new CircleFeedAdapter(this, this);
        refreshView.getListView().setAdapter(feedAdapter);

        titleBar = (CircleDetailsTitleBar) findViewById(R.id.actionbar);
        titleBar.setExternalClickListener(this);
        titleBar.setOnClickListener(new TitleBarClickListener(this));
    }

    /**
     * A null circle is ignored and the previous one is kept. Event handlers mutate the cached
     * circle and call this again to repaint the header and title bar.
     */
    void bindCircle(CircleItemEntity circle) {
        if (circle == null) return;
        permissionType = circle.getPermissionType();
        this.circle = circle;
        headerView.setData(circle);

        // The joined flag is read from the launch intent on every bind, so it reflects how the
        // screen was opened; a successful join hides the join view directly in the FOLLOW_CIRCLE
        // handler instead.
        boolean isFollow = getIntent().getBooleanExtra("/circle/join", false);
        titleBar.refreshView(circle,isFollow);
    }

    private void loadFeeds() {
        // The loader is created once and reused, so its parameters are fixed at the first call:
        // offset 0 with a page size of 15, for this circleId.
        if (feedLoader == null) {
            HashMap<String, String> params = CommonParams.getInstance().getParams();
            params.put("circleId", String.valueOf(circleId));
            params.put("start", String.valueOf(0));
            params.put("limit", String.valueOf(15));
            feedLoader = new UpdateListener(this, this, ApiUrls.CIRCLE_FEEDS, params, FeedWrapperItemEntity.class, feedAdapter, refreshView);
            feedLoader.setEmptyViewType(LoadingView.EmptyViewType.CIRCLE_DETAILS_EMPTY);
            feedLoader.setLoadListener(this);
        }
        feedLoader.load();
    }

    /**
     * 加载圈子头像列表
     */
    final void loadAvatars() {
        // Built lazily like the feed loader; each call re-executes the same request with the same
        // circleId.
        if (avatarsLoader == null) {
            HashMap<String, String> params = CommonParams.getInstance().getParams();
            params.put("circleId", String.valueOf(circleId));
            avatarsLoader = new ApiRequest<>(ApiUrls.CIRCLE_USER_AVATARS, params,
                    CircleUserAvatarsList.class, new UpdateCallback(this));
        }
        avatarsLoader.execute();
    }

    void setHeadersBackground(List<String> list) {
        headerView.setCircleHeadersBg(list);
    }

    MoreMenuPopup moreMenu;
    private void showSharePopup(View anchorView) {
        // Nothing can be shared until bindCircle has stored a circle.
        if (circle == null) return;

        // The menu, its platform keys and its share source are set up once, from the first circle.
        // The title, description and URL below are recomputed on every call.
        if (moreMenu == null) {
            moreMenu = new MoreMenuPopup(this);
            moreMenu.showWithoutDoctorCircle();
            moreMenu.setMenuItems(new MenuItemType[]{MenuItemType.QRCODE_CIRCLE});
            moreMenu.setOnMenuItemClickListener(new AppConfigCallback(this));
            HashMap<ShareSdkHelper.PlatformType,String> platformUrlsMap = new HashMap<>();
            platformUrlsMap.put(ShareSdkHelper.PlatformType.SIXIN, "circle_share_milalio");
            platformUrlsMap.put(ShareSdkHelper.PlatformType.WECHAT, "circle_share_weixin");
            platformUrlsMap.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "circle_share_weixinf");
            platformUrlsMap.put(ShareSdkHelper.PlatformType.QQ, "circle_share_qq");
            platformUrlsMap.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "circle_share_weibo");
            moreMenu.setPlatformUrls(platformUrlsMap);
            moreMenu.setShareSource(String.valueOf(circle.getId()));
        }
        String shareTitle = getString(R.string.circle_share_title_label, circle.getName());
        String shareDesc  = circle.getDesc().trim();
        String qrImageUrl = "";
        String shareUrl   = ApiUrls.CIRCLE_SHARE_URL + circle.getId();
        String shareType  = String.valueOf(4);
        String shareId    = String.valueOf(circle.getId());
        // The share title is passed twice, once as the title and again as the last argument.
        moreMenu.share(shareTitle, shareDesc, qrImageUrl, shareUrl, shareType, shareId, shareTitle);
        moreMenu.showAtBottom(anchorView);
    }

    @Override
    public void onLoadSuccess() {
        // Every outcome except an empty feed hides the bottom buttons; only onLoadEmpty can show
        // them.
        refreshView.getListView().showContent();
        hideBottomButtons();
    }

    @Override
    public void onLoadError(VolleyError e) {
        refreshView.getListView().showLoadError(e);
        hideBottomButtons();
    }

    @Override
    public void onLoadEmpty(LoadingView.EmptyViewType type) {
        refreshView.getListView().showEmptyView(type);
        if (isCircleOwner()) {
            // A ViewStub can inflate only once, and after inflation it is gone from the hierarchy.
            // The existing layout is therefore reused instead of looking up the stub again.
            if(bottomButtonsStub == null || bottomButtonsLayout == null) {
                bottomButtonsStub = (ViewStub) findViewById(R.id.bottom_buttons_layout);
                bottomButtonsLayout = bottomButtonsStub.inflate();
            }
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            updateBottomButtons();
        }
    }

    @Override
    public void onLoadStart() {
        refreshView.getListView().showLoading();
        hideBottomButtons();
    }

    /**
     * 切换状态栏颜色（透明或圈子详情背景色）
     */
    @Override
    public void change(boolean changeColor) {
        // Acts only on a real change, so repeated reports of the same state from the header do not
        // reset the status bar. Example: if the bar is transparent and true arrives, nothing
        // happens.
        if (statusBarTransparent != changeColor) {
            statusBarTransparent = changeColor;
            int bgId = changeColor ? android.R.color.transparent : R.color.circle_details_bg;
            setStatusBarColor(getResources().getColor(bgId));
        }
    }



    /**
     * Ownership means the circle's user id equals the logged-in user id; the result is false
     * before any circle is bound.
     */
    final boolean isCircleOwner() {
        return circle != null && circle.getUserId() == AccountUtil.getUserId();
    }
    private PopupMenuWindow publishMenuPopup;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data count, and the BUNDLE_DATA extra must also be true to
        // trigger a refresh.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (this.requestCode == requestCode) {
                // This local shadows the field of the same name, so the deferred-refresh flag is
                // left unchanged.
                boolean needRefresh = data.getBooleanExtra("BUNDLE_DATA", false);
                if (needRefresh) {
                    refreshFeeds();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_more_button:
                showInfoPopup();
                break;
            case R.id.actionbar_circle_name:
            case R.id.return_button:
                onBackPressed();
                break;
            case R.id.manage_button: {
                CircleManageActivity.start(mContext, circle);
                onEvent("circle_manage", String.valueOf(circleId));
            }
            break;
            case R.id.post_button: {
                // The owner goes straight to a post only under only-post permission and otherwise
                // gets the menu, even under only-case. A follower with only-case goes straight to
                // publishing a case.
                if (isCircleOwner()) {
                    if (permissionType == PermissionType.PERMISSION_ONLY_PUBLISH_POST.getValue()) {// 圈主 只开通发帖 发帖
                        publishPost();
                    } else {// 圈主 发帖或者发申请
                        showPublishMenu();
                    }
                } else {
                    if (permissionType == PermissionType.PERMISSION_ONLY_PUBLISH_POST.getValue()) {// 关注用户 圈主只开通发帖功能 发帖
                        publishPost();
                    } else if (permissionType == PermissionType.PERMISSION_ONLY_PUBLISH_CASE.getValue()) {// 关注用户 圈主只开通发申请功能 发申请
                        publishCase();
                    } else {// 关注用户 发帖或者发申请
                        showPublishMenu();
                    }
                }
            }
            break;

            case R.id.join: // 加入圈子
                // The join goes ahead only when isNotLoggedIn returns false.
                if (!AccountUtil.isNotLoggedIn(this)) {
                    // The join view stays disabled and the dialog stays up until a FOLLOW_CIRCLE
                    // or FOLLOW_CIRCLE_FAILED event re-enables it and dismisses it.
                    titleBar.getJoinView().setEnabled(false);
                    loadingDialog = LoadingDialog.newInstance(true);
                    loadingDialog.show(getSupportFragmentManager());
                    // The flag is true only when bundleParams is non-negative and equals the
                    // owner's id. With the default of -100 it is always false.
                    CircleJoinManager.getInstance().join(
                            circle, bundleParams >= 0 && bundleParams == circle.getUserId() ?
                                    true : false, timeStamp);
                    onEvent("circle_detail_join", String.valueOf(circleId));
                }
                break;

            case R.id.left_button_layout:// 发帖
            {
                publishPost();
                if (publishMenuPopup != null) {
                    publishMenuPopup.dismiss();
                }
            }
            break;
            case R.id.right_button_layout:// 发申请
            {
                publishCase();
                if (publishMenuPopup != null) {
                    publishMenuPopup.dismiss();
                }
            }
            break;
            // There is no break here, so after dismissing the menu control continues into the
            // import-case branch below.
            case R.id.thrid_button_layout: {
                if (publishMenuPopup != null) {
                    publishMenuPopup.dismiss();
                }
            }
            case R.id.bottom_left_button:
                // Importing is skipped under only-post permission, matching updateBottomButtons,
                // which hides this button in that case.
                if (permissionType != PermissionType.PERMISSION_ONLY_PUBLISH_POST.getValue()) {// 导入案例
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("BUNDLE_ID", circleId);
                    ActivityNavigator.start(this, ImportCasesActivity.class, bundle1);
                    onEvent("circle_import_button", String.valueOf(circleId));
                }
                break;

            case R.id.bottom_right_button: // 邀请用户
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("BUNDLE_DATA", circle);
                ActivityNavigator.start(mContext, CircleInviteActivity.class, bundle2);
                break;
            case R.id.share_button: {// 分享
                showSharePopup(v);
            }
            break;
            case R.id.circle_follow_count: {
                // The owner is sent to the manage screen, while others see the member list.
                if (isCircleOwner()) {
                    CircleManageActivity.start(mContext, circle);
                    onEvent("circle_manage", String.valueOf(circleId));
                } else {
                    Bundle bundle = new Bundle();
                    // Here BUNDLE_ID travels as a String, while other screens receive it as an
                    // int.
                    bundle.putString("BUNDLE_ID", circleId + "");
                    bundle.putInt("BUNDLE_DATA",circle.getUserId());
                    bundle.putParcelable("BUNDLE_ARGE", circle);
                    ActivityNavigator.start(mContext, CircleMemberActivity.class,bundle);
                }
                break;
            }

        }
    }

    /**
     * 圈子简介弹窗
     */
    private PopupMenuWindow circleInfoPopup;

    /**
     * The popup and its title are built once, on the first call. The description is set again on
     * every show, so edits from CIRCLE_REFRESH_INFO appear.
     */
    private void showInfoPopup() {
        if (circleInfoPopup == null) {
            circleInfoPopup = new PopupMenuWindow(this);
            View contentView = getLayoutInflater().inflate(R.layout.view_circle_info_popup, null);
            TextView mTvTitle = (TextView) contentView.findViewById(R.id.title);
            TextView mTvDesc = (TextView) contentView.findViewById(R.id.desc);
            mTvTitle.setText(circle.getName());
            mTvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            circleInfoPopup.setContentView(contentView);
        }
        // A popup that is already showing is dismissed first, so it is shown fresh, centered over
        // the title bar.
        if (circleInfoPopup.isShowing()) {
            circleInfoPopup.dismiss();
        }
        TextView mTvDesc = (TextView) circleInfoPopup.getContentView().findViewById(R.id.desc);
        mTvDesc.setText(circle.getDesc());
        circleInfoPopup.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
    }

    /**
     * 发帖/发申请菜单弹窗
     */
    private void showPublishMenu() {
        if ( publishMenuPopup == null) {
            publishMenuPopup = new PopupMenuWindow(this);
            PublishMenuView view = new PublishMenuView(this);
            view.setBtnOnClickListener(this);
            publishMenuPopup.setContentView(view);
            publishMenuPopup.setAnimations(R.anim.push_top_in, R.anim.push_top_out);
        }
        if (publishMenuPopup.isShowing()) {
            publishMenuPopup.dismiss();
        }
        ((PublishMenuView) publishMenuPopup.getContentView()).refreshUI(circle);
        // The negative y offset equal to the bar's height lines the menu's top up with the title
        // bar's top instead of placing it below the bar. Example: for a 48px bar the offset is
        // -48.
        publishMenuPopup.showAsDropDown(titleBar, 0, -titleBar.getHeight());
    }

    /**
     * 重新加载Feeds
     */
    final void refreshFeeds() {
        // This does nothing before loadFeeds has created the loader. After reloading, the list
        // scrolls back to the first row.
        if (feedLoader != null) {
            feedLoader.refresh();
            refreshView.getListView().smoothScrollToPosition(0);
        }
    }

    private void publishCase() {
        // Publishing a case requires a login, while publishPost calls AddPostActivity without this
        // check.
        if (!AccountUtil.isNotLoggedIn(CircleDetailsActivity.this)) {
            onEvent("circle_case_publish", "");
            Intent intent = new Intent(this, CasePublishActivity.class);
            intent.putExtra("EXTRA_INTENT_FROM", "FROM_CIRCLE_UPLOAD_CASE");
            intent.putExtra("CASE_EXTRA", circleId);
            startActivity(intent);
        }
    }

    private void publishPost() {
        onEvent("circle_post_publish", "");
        // Passing requestCode brings the result back to onActivityResult, which refreshes when the
        // post screen reports a change.
        AddPostActivity.startWithCircle(this, MessageType.POST_IN_CIRCLE, circleId, requestCode);
    }

    /**
     * 更新底部按钮
     */
    private void updateBottomButtons() {
        // Acts only once the stub is inflated and visible, so a permission change for a non-owner,
        // or while the feed has content, changes nothing here.
        if(bottomButtonsLayout != null && bottomButtonsLayout.getVisibility() == View.VISIBLE) {
            TextView mImportCaseBtn = (TextView) bottomButtonsLayout.findViewById(R.id.bottom_left_button);
            mImportCaseBtn.setText(R.string.hub_import_case_label);
            mImportCaseBtn.setOnClickListener(this);

            TextView mInviteFriendBtn = (TextView) bottomButtonsLayout.findViewById(R.id.bottom_right_button);
            mInviteFriendBtn.setText(R.string.people_hub_invite_friends);
            mInviteFriendBtn.setOnClickListener(this);

            // Under only-post permission only the invite button remains, styled as a filled blue
            // button. Otherwise both buttons and their divider lines are shown, and invite uses
            // the plain blue text style.
            if (permissionType == PermissionType.PERMISSION_ONLY_PUBLISH_POST.getValue()) {
                mImportCaseBtn.setVisibility(View.GONE);
                bottomButtonsLayout.findViewById(R.id.top_lineview).setVisibility(View.GONE);
                bottomButtonsLayout.findViewById(R.id.buttons_divider_line).setVisibility(View.GONE);
                mInviteFriendBtn.setTextColor(Color.WHITE);
                mInviteFriendBtn.setBackgroundResource(R.drawable.selector_blue_to_deep_blue);
            } else {
                mImportCaseBtn.setVisibility(View.VISIBLE);
                bottomButtonsLayout.findViewById(R.id.top_lineview).setVisibility(View.VISIBLE);
                bottomButtonsLayout.findViewById(R.id.buttons_divider_line).setVisibility(View.VISIBLE);
                mInviteFriendBtn.setTextColor(getResources().getColorStateList(R.color.press_blue_007eff));
                mInviteFriendBtn.setBackgroundResource(0);
            }
        }
    }

    /**
     * 隐藏底部按钮
     */
    private void hideBottomButtons() {
        // This is a no-op until onLoadEmpty has inflated the layout.
        if(bottomButtonsLayout != null) bottomButtonsLayout.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Events delivered after the activity is destroyed are dropped.
        if (hasDestroyed()) return;
        // Any exception, such as a payload of an unexpected type or a circle that is not yet
        // bound, is printed and swallowed.
        try {
            switch (msg.getType()) {
                case EventMsg.REFRESH_CIRCLE_DETAILS:
                case EventMsg.COMMON_IMPORT_CASEMS_SUCCESS:
                    refreshFeeds();
                    break;
                case EventMsg.DELETE_REFRESH_MANAGER:
                    ArrayList<FeedBaseEntity> feeds = (ArrayList<FeedBaseEntity>) msg.getMessage();
                    // This return leaves the handler entirely, not just the switch.
                    if (feeds == null || feeds.isEmpty()) return;
                    // Lowers the follow count by the number of removed entries; for example, 20
                    // followers with 3 removed gives 17.
                    circle.getCounterEntity().setFollow(circle.getCounterEntity().getFollow() - feeds.size());
                    bindCircle(circle);
                    break;
                case EventMsg.CIRCLE_REFRESH_INFO:
                    circle.setDesc((String) msg.getMessage());
                    bindCircle(circle);
                    break;
                case EventMsg.CIRCLE_REFRESH_PUB://更新权限类型
                    circle.setPermissionType((Integer) msg.getMessage());
                    // The rebind must come first: it copies the new value into permissionType,
                    // which updateBottomButtons then reads.
                    bindCircle(circle);
                    updateBottomButtons();
                    break;
                case EventMsg.CIRCLE_REFRESH_MEMBER_NUM: {
                    int count = (Integer) msg.getMessage();
                    circle.getCounterEntity().setFollow(count);
                    bindCircle(circle);
                }
                break;
                case EventMsg.FOLLOW_CIRCLE:
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    CircleItemEntity entity = (CircleItemEntity) msg.getMessage();
                    // A non-null entity means the join succeeded; a null one re-enables the join
                    // view so the user can retry.
                    if (entity != null) {
                        titleBar.getJoinView().setVisibility(View.GONE);
                        if (permissionType != PermissionType.PERMISSION_NOTHING.getValue()) {
                            titleBar.getPostButton().setVisibility(View.VISIBLE);
                            ToastUtils.show(getApplicationContext(), getString(R.string.hub_follow_success_tips_haspermission));
                        } else {
                            ToastUtils.show(getApplicationContext(), getString(R.string.hub_follow_success_tips_nopermission));
                        }
                        // The count is raised by one on the cached circle and shown in the header
                        // without a full rebind; for example, 10 becomes 11.
                        int count = circle.getCounterEntity().getFollow() + 1;
                        circle.getCounterEntity().setFollow(count);
                        headerView.setCircleFollowCount(count);
                    } else {
                        titleBar.getJoinView().setEnabled(true);
                    }
                    break;
                case EventMsg.FOLLOW_CIRCLE_FAILED:
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    titleBar.getJoinView().setEnabled(true);
                    break;
                case EventMsg.POST_DELETE:
                case EventMsg.DEL_CASE:
                case EventMsg.COMMON_TOP_FEEDS_SUCCESS:
                case EventMsg.COMMON_CANCEL_TOP_FEEDS_SUCCESS:
                    // These changes are not reloaded at once; onRestart refreshes once the user
                    // returns to this screen.
                    needRefresh = true;
                    break;

                case EventMsg.HOME_SYNC_SEND: {
                    refreshView.getListView().setSelection(0);
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(needRefresh) {
            // The flag is cleared before refreshing, so one return triggers at most one reload.
            needRefresh = false;
            refreshFeeds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackNextLevel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The status-bar color is reapplied on every start because onStop replaces it with the
        // app's accent color.
        if(statusBarTransparent) {
            setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } else {
            setStatusBarColor(getResources().getColor(R.color.circle_details_bg));
        }
        // With a translucent status bar, the title bar is pushed down by the status bar's height
        // and the content is laid out beneath the status bar.
        if(AppStateUtil.hasTranslucentStatusBar()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            lp.topMargin = ScreenUtils.getStatusBarHeight(this);
            titleBar.setLayoutParams(lp);
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores the app-wide status-bar color for whichever screen comes next.
        setStatusBarColor(getResources().getColor(R.color.accent_material_light));
    }

    void startHeaderAnimation(AbsListView view) {
        // Passes the current transparency so the header animation can start from the status bar's
        // present state.
        headerView.execAnimation(view,titleBar,statusBarTransparent);
    }
}
