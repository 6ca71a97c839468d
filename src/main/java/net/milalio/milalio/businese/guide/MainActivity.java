/*
 * Builds the main screen in code: a content frame, a hidden voice float view, and a bottom bar of
 * tab views with a "+" button. It then shows the tab requested by the intent. Each tab fragment is
 * added once, tagged with its radio id as a string, and after that is only hidden or shown, so it
 * keeps its state across tab switches. selectTab filters the id. showTab hides the other
 * fragments, updates each bar view's selected state and records currentTabId, which onClick,
 * selectTab and getCurrentPage read. Startup tasks and the upgrade check run after the first tab
 * is chosen.
 */
package net.milalio.milalio.businese.guide;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.MedHomeFragment;
import net.milalio.milalio.businese.home.view.PublisDialogFragment;
import net.milalio.milalio.businese.medvoice.MedVoiceFloatView;
import net.milalio.milalio.businese.mine.main.MineMainFragment;
import net.milalio.milalio.businese.practice.PracticeFragment;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.businese.msg.MsgHomeFragment;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 主界面：底部五个 tab（首页、执业服务、大拿汇、消息、我的）。
 * 要打开的 tab 由 extra TURN_TO_PRIMARY_POSITION（MainActivityPresenter.Tab 的 radio id）指定。
 * 大拿汇在树里没有 tab 页，点它时经路由打开已有的急救站页（/angel/rescue，带登录、认证检查），
 * 底栏留在原来的 tab。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key holding a Tab radio id. onCreate always reads it; onNewIntent reads it only when
     * the extra is present.
     */
    public static final String TURN_TO_PRIMARY_POSITION = "TURN_TO_PRIMARY_POSITION";

    private MainActivityPresenter presenter;
    private View[] tabViews;
    /**
     * Radio id of the tab shown, 0 until the first showTab. selectTab uses 0 to detect its first
     * call.
     */
    private int currentTabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainActivityPresenter(this);
        if (savedInstanceState != null) {
            // Restored tab fragments are dropped; the selected tab adds its fragment again.
            presenter.removeFragments();
            // Runs the removal now, so that showTab's findFragmentByTag lookups no longer find the
            // restored fragments and add fresh ones.
            getSupportFragmentManager().executePendingTransactions();
        }
        // Must come before selectTab: showTab loops over tabViews, which createContentView fills,
        // and adds fragments into R.id.fragment_content.
        setContentView(createContentView());
        // Without the extra, the home tab is shown.
        selectTab(getIntent().getIntExtra(TURN_TO_PRIMARY_POSITION, MainActivityPresenter.Tab.FIRST_PAGE_INTEREST.getResId()));
        presenter.runStartupTasks();
        presenter.checkUpgrade();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent for code that reads it later.
        setIntent(intent);
        if (intent.hasExtra(TURN_TO_PRIMARY_POSITION)) {
            // hasExtra has already checked for the extra, so the currentTabId default is not used
            // here.
            selectTab(intent.getIntExtra(TURN_TO_PRIMARY_POSITION, currentTabId));
        }
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fragment_content);
        // Height 0 with weight 1 gives the content frame all the height that the voice view and
        // the bar leave free.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // 音频浮窗：隐藏，MedVoiceService 发出 "play" 时显示在底栏之上
        MedVoiceFloatView voiceView = new MedVoiceFloatView(this);
        voiceView.setVisibility(View.GONE);
        root.addView(voiceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setId(R.id.radio_group);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(getResources().getColor(R.color.white));
        // labels[i] is read for each tab index from 1 on, matched by position to Tab.values().
        // Index 0 stays null because the first tab is a MainTabButton, not a TextView.
        String[] labels = {null, "执业服务", "大拿汇", "消息", "我的"};
        MainActivityPresenter.Tab[] tabs = MainActivityPresenter.Tab.values();
        tabViews = new View[tabs.length];
        // The first matching state set wins: a selected view gets the blue color, and every other
        // view falls through to the grey of the empty set.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.font_color_007eff), getResources().getColor(R.color.font_color_8c8c93)});
        for (int i = 0; i < tabs.length; i++) {
            View tabView;
            if (i == 0) {
                tabView = new MainTabButton(this, null, 0);
            } else {
                TextView label = new TextView(this);
                label.setText(labels[i]);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(colors);
                tabView = label;
            }
            // The view id is the tab's radio id. onClick passes it to selectTab, and showTab uses
            // it as the fragment tag.
            tabView.setId(tabs[i].getResId());
            tabView.setOnClickListener(this);
            tabViews[i] = tabView;
            // 56dp converted to pixels by density, e.g. 56 × 3.0 = 168 px. Width 0 with weight 1
            // splits the bar width evenly among all views, the "+" included.
            bar.addView(tabView, new LinearLayout.LayoutParams(0, (int) (56 * getResources().getDisplayMetrics().density), 1f));
            // The "+" is added right after the view at index 1, so it sits between the second and
            // third tabs.
            if (i == 1) {
                // 首页＋: the publish dialog
                TextView publish = new TextView(this);
                publish.setId(R.id.add_button);
                publish.setText("+");
                publish.setTextSize(28);
                publish.setGravity(Gravity.CENTER);
                publish.setTextColor(getResources().getColor(R.color.font_color_007eff));
                publish.setOnClickListener(this);
                bar.addView(publish, new LinearLayout.LayoutParams(0, (int) (56 * getResources().getDisplayMetrics().density), 1f));
            }
        }
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onClick(View v) {
        // The "+" only opens the dialog and never changes the selected tab.
        if (v.getId() == R.id.add_button) {
            showPublishDialog(v);
            return;
        }
        // A repeat tap on the home tab posts an event instead of reselecting. A repeat tap on any
        // other tab goes to selectTab and just shows the same fragment again.
        if (v.getId() == currentTabId && currentTabId == MainActivityPresenter.Tab.FIRST_PAGE_INTEREST.getResId()) {
            // 再点首页：回到顶部并刷新（MedHomeFragment 处理事件 701）
            EventBusUtils.post(EventMsg.DCLICK_TAB_HOME);
            return;
        }
        selectTab(v.getId());
    }

    /**
     * The publish dialog, its reveal centred on the "+".
     */
    private void showPublishDialog(View plus) {
        int[] location = new int[2];
        plus.getLocationOnScreen(location);
        Bundle args = new Bundle();
        // Centre of the "+" in screen pixels, e.g. left 540 and width 216 give x = 648.
        args.putFloat("x", location[0] + plus.getWidth() / 2f);
        args.putFloat("y", location[1] + plus.getHeight() / 2f);
        PublisDialogFragment dialog = new PublisDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "publish");
    }

    /**
     * Shows the tab whose radio id is given; an unknown id shows the home tab.
     */
    public void selectTab(int tabId) {
        // This tab opens a routed page instead of a fragment, and currentTabId and the selected
        // bar view stay as they were.
        if (tabId == MainActivityPresenter.Tab.FIRST_PAGE_ANGEL_HOME.getResId()) {
            MedRouterHelper.withUrl("/angel/rescue").queryTarget().navigation(this);
            // Only on the very first selection (currentTabId still 0) is home shown, so the
            // content area is not left empty behind the routed page.
            if (currentTabId == 0) {
                showTab(MainActivityPresenter.Tab.FIRST_PAGE_INTEREST.getResId());
            }
            return;
        }
        // Any id that is not one of the three fragment tabs falls back to home.
        if (tabId != MainActivityPresenter.Tab.FIRST_PAGE_HOSPITAL.getResId()
                && tabId != MainActivityPresenter.Tab.FIRST_PAGE_MSG.getResId()
                && tabId != MainActivityPresenter.Tab.FIRST_PAGE_MINE.getResId()) {
            tabId = MainActivityPresenter.Tab.FIRST_PAGE_INTEREST.getResId();
        }
        showTab(tabId);
    }

    /**
     * The tab now shown, or null before the first one is shown.
     */
    public MainActivityPresenter.Tab getCurrentPage() {
        // Linear search over Tab values by radio id.
        for (MainActivityPresenter.Tab tab : MainActivityPresenter.Tab.values()) {
            if (tab.getResId() == currentTabId) {
                return tab;
            }
        }
        return null;
    }

    private void showTab(int tabId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (View tabView : tabViews) {
            // Fragments are tagged with their radio id as a string, the same tag used when they
            // are added below.
            Fragment fragment = manager.findFragmentByTag(String.valueOf(tabView.getId()));
            // Only fragments already added are hidden; the target is skipped so it is not hidden
            // and shown in one transaction.
            if (fragment != null && tabView.getId() != tabId) {
                transaction.hide(fragment);
            }
            // The selected state drives the label ColorStateList.
            tabView.setSelected(tabView.getId() == tabId);
        }
        Fragment target = manager.findFragmentByTag(String.valueOf(tabId));
        // The first visit creates the fragment; later visits only show it, so its state is kept.
        if (target == null) {
            transaction.add(R.id.fragment_content, createTabFragment(tabId), String.valueOf(tabId));
        } else {
            transaction.show(target);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, where commit would throw; such a change is not kept if the activity is later
        // recreated.
        transaction.commitAllowingStateLoss();
        // Recorded only here, so the routed tab in selectTab never becomes the current tab.
        currentTabId = tabId;
    }

    private Fragment createTabFragment(int tabId) {
        if (tabId == MainActivityPresenter.Tab.FIRST_PAGE_HOSPITAL.getResId()) {
            return new PracticeFragment();
        } else if (tabId == MainActivityPresenter.Tab.FIRST_PAGE_MSG.getResId()) {
            return new MsgHomeFragment();
        } else if (tabId == MainActivityPresenter.Tab.FIRST_PAGE_MINE.getResId()) {
            return new MineMainFragment();
        }
        // Home and any unmatched id get the home fragment, in line with selectTab's fallback.
        return new MedHomeFragment();
    }
}
