/*
 * Looks up the activity's views inside a source view and assigns them to the activity's fields,
 * then attaches debouncing click listeners to seven of them, each forwarding to the activity's
 * single onViewClicked handler. The constructor does every lookup on the UI thread and fails fast
 * when a required view is absent or of the wrong type, using the quoted field description in the
 * error. unbind reverses the work: it nulls the activity fields, detaches the seven listeners and
 * drops the binding's own references, and may run only once per binding.
 */
package net.milalio.milalio.businese.feed.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.view.StickyNavigationLayout;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class GroupHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set in the constructor and cleared by unbind, which uses its null state
   * to detect a second unbind call.
   */
  private GroupHomePageActivity target;

  /**
   * Separate references to each clickable view, kept because unbind nulls the activity's fields
   * before it detaches listeners and needs these to reach the views again.
   */
  private View joinButtonView;
  private View bottomJoinButtonView;
  private View backButtonView;
  private View moreMenuView;
  private View shareButtonView;
  private View teamInfoLayoutView;
  private View chatInfoLayoutView;

  @UiThread
  public GroupHomePageActivity_ViewBinding(GroupHomePageActivity target, View source) {
    this.target = target;

    // Reused scratch variable for the views that need both a field and a click listener.
    View view;
    target.tvGroupNameS = Utils.findRequiredViewAsType(source, R.id.tv_group_name_s, "field 'tvGroupNameS'", TextView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvmemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvmemberCount'", TextView.class);
    // Clickable views are found as a plain View first and then cast, so the same uncast reference
    // can be stored for unbind and given a listener. The description names both the field and the
    // method, so a missing view reports both in the error.
    view = Utils.findRequiredView(source, R.id.tv_join_button, "field 'tvJoinButton' and method 'onViewClicked'");
    target.tvJoinButton = Utils.castView(view, R.id.tv_join_button, "field 'tvJoinButton'", TextView.class);
    joinButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so taps in quick succession are not all
    // delivered to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener here calls the same method with the clicked view, so onViewClicked must
        // tell the seven views apart from the view it receives.
        target.onViewClicked(clicked);
      }
    });
    // The bottom join button is bound to its own field but shares the handler with the top one.
    view = Utils.findRequiredView(source, R.id.tv_join_button_bottom, "field 'tvBottomJoinButton' and method 'onViewClicked'");
    target.tvBottomJoinButton = Utils.castView(view, R.id.tv_join_button_bottom, "field 'tvBottomJoinButton'", TextView.class);
    bottomJoinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler need only the one-step typed lookup.
    target.tvGroupIntro = Utils.findRequiredViewAsType(source, R.id.tv_group_intro, "field 'tvGroupIntro'", TextView.class);
    target.mRichhead = Utils.findRequiredViewAsType(source, R.id.rich_head, "field 'mRichhead'", RichHeadImageView.class);
    target.tvGroupChatName = Utils.findRequiredViewAsType(source, R.id.tv_group_chat_name, "field 'tvGroupChatName'", TextView.class);
    target.tvGroupChatNum = Utils.findRequiredViewAsType(source, R.id.tv_group_chat_num, "field 'tvGroupChatNum'", TextView.class);
    target.tvChatUnreadNumber = Utils.findRequiredViewAsType(source, R.id.tv_chat_unread_number, "field 'tvChatUnreadNumber'", TextView.class);
    target.stlIndicator = Utils.findRequiredViewAsType(source, R.id.stl_indicator, "field 'stlIndicator'", SlidingTabLayout.class);
    target.stlIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.stl_indicator_layout, "field 'stlIndicatorLayout'", LinearLayout.class);
    target.ssvpViewpager = Utils.findRequiredViewAsType(source, R.id.ssvp_viewpager, "field 'ssvpViewpager'", ViewPager.class);
    target.stickyNavigationLayout = Utils.findRequiredViewAsType(source, R.id.group_home_sticky_navigation_layout, "field 'stickyNavigationLayout'", StickyNavigationLayout.class);
    target.iswipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.iswipe_refresh_layout, "field 'iswipeRefreshLayout'", ISwipeRefreshLayout.class);
    // The lookup only checks that this view is a ViewGroup, so any container type in the layout is
    // accepted.
    target.navigationBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_navigationbar_layout, "field 'navigationBarLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_iv_more_menu, "field 'mIvMoreMenu' and method 'onViewClicked'");
    target.mIvMoreMenu = Utils.castView(view, R.id.m_iv_more_menu, "field 'mIvMoreMenu'", ImageView.class);
    moreMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_button, "field 'ivShareButton' and method 'onViewClicked'");
    target.ivShareButton = Utils.castView(view, R.id.iv_share_button, "field 'ivShareButton'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTopviewLayout = Utils.findRequiredViewAsType(source, R.id.ll_topview_layout, "field 'llTopviewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_team_info_layout, "field 'flTeamInfoLayout' and method 'onViewClicked'");
    target.flTeamInfoLayout = Utils.castView(view, R.id.fl_team_info_layout, "field 'flTeamInfoLayout'", FrameLayout.class);
    teamInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_group_chatinfo_layout, "field 'rlGroupChatinfoLayout' and method 'onViewClicked'");
    target.rlGroupChatinfoLayout = Utils.castView(view, R.id.rl_group_chatinfo_layout, "field 'rlGroupChatinfoLayout'", RelativeLayout.class);
    chatInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last lookup; if any earlier required lookup throws, the constructor stops and later fields,
    // including this menu, stay unset.
    target.mFloatingMenu = Utils.findRequiredViewAsType(source, R.id.floating_action_menu, "field 'mFloatingMenu'", FloatingActionMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the rest of the method can still
    // reach the activity while a repeated unbind sees null and throws.
    GroupHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the view hierarchy be released even if the activity object
    // outlives its views.
    target.tvGroupNameS = null;
    target.tvGroupName = null;
    target.tvmemberCount = null;
    target.tvJoinButton = null;
    target.tvBottomJoinButton = null;
    target.tvGroupIntro = null;
    target.mRichhead = null;
    target.tvGroupChatName = null;
    target.tvGroupChatNum = null;
    target.tvChatUnreadNumber = null;
    target.stlIndicator = null;
    target.stlIndicatorLayout = null;
    target.ssvpViewpager = null;
    target.stickyNavigationLayout = null;
    target.iswipeRefreshLayout = null;
    target.navigationBarLayout = null;
    target.ivBack = null;
    target.mIvMoreMenu = null;
    target.ivShareButton = null;
    target.llTopviewLayout = null;
    target.flTeamInfoLayout = null;
    target.iv_bg = null;
    target.rlGroupChatinfoLayout = null;
    target.mFloatingMenu = null;

    // Each anonymous listener holds a reference to the activity, so removing it breaks the link
    // from the view back to the activity; the view references are then dropped too.
    joinButtonView.setOnClickListener(null);
    joinButtonView = null;
    bottomJoinButtonView.setOnClickListener(null);
    bottomJoinButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    moreMenuView.setOnClickListener(null);
    moreMenuView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    teamInfoLayoutView.setOnClickListener(null);
    teamInfoLayoutView = null;
    chatInfoLayoutView.setOnClickListener(null);
    chatInfoLayoutView = null;
  }
}
