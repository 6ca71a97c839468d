package net.milalio.milalio.businese.mine.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivityTest;
import net.milalio.milalio.businese.community.publishpost.PostPublishActivityTest;
import net.milalio.milalio.businese.media.live.LiveForeShowActivityTest;
import net.milalio.milalio.businese.msg.MsgSteps;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.businese.mine.view.MyCaseItemView;
import net.milalio.milalio.mine.UserContentFragment;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab shows the user who logged in and its services; the avatar opens the user's home page; 我的发布 lists
 * the case, the post and the fore-show the user published, and no other doctor's, and 我的收藏 that case once favourited
 * on its page, and a video favourited on its page, still so, with one favourite more, when the page opens again; 关注
 * lists a doctor followed on his page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class, qualifiers = "w360dp-h640dp")
public class MineMainFragmentTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    /** The app's heartbeat belongs to the process; each test has its own Application. */
    @After
    public void stopHeartBeat() {
        HeartBeatHelper.stop();
    }

    /** Logs in and opens the main screen on the mine tab, once it shows the user's name. */
    private static Activity openMineTab() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
        ActivityNavigator.openMainTab(RuntimeEnvironment.getApplication(), MainActivityPresenter.Tab.FIRST_PAGE_MINE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = main.findViewById(R.id.tv_mime_name);
                return name != null && name.isShown() && AppHost.NAME.equals(name.getText().toString());
            }
        }, 10000);
        return main;
    }

    @Test
    public void mineTabShowsLoggedInUser() throws Exception {
        Activity main = openMineTab();
        TextView name = main.findViewById(R.id.tv_mime_name);
        assertTrue(name.isShown());
        assertEquals(AppHost.NAME, name.getText().toString());

        // the avatar opens the user's home page, the old version's profile screen, with the user's details
        main.findViewById(R.id.iv_mime_main_avatar).performClick();
        final Activity home = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals("net.milalio.milalio.mine.UserProfileActivity", home.getClass().getName());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView hospital = home.findViewById(R.id.tv_user_hosipital);
                return hospital != null && "第一人民医院".equals(hospital.getText().toString());
            }
        }, 10000));
        // the header sits above the tab pager, and the follows and fans counts open their lists
        int[] header = new int[2], pager = new int[2];
        home.findViewById(R.id.tv_user_hosipital).getLocationOnScreen(header);
        home.findViewById(R.id.common_tab_viewpager).getLocationOnScreen(pager);
        assertTrue(header[1] < pager[1]);
        for (int id : new int[]{R.id.layout_focus, R.id.layout_fans}) {
            View count = home.findViewById(id);
            assertTrue(count.isShown() && count.getHeight() > 0);
            count.performClick();
            Intent list = ProgramSteps.nextStarted(5000);
            assertEquals("net.milalio.milalio.mine.UserFocusActivity", list.getComponent().getClassName());
        }
        // his 内容 tab lists his cases and posts, and no row of his answer 602
        View tab = find(home.findViewById(R.id.common_tab_viewpager), home.getString(R.string.user_profile_tab_content));
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        View content = null;
        for (Fragment page : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            content = page instanceof UserContentFragment ? page.getView() : content;
        }
        final View list = content;
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(home.getWindow().getDecorView());
                // the list has loaded: its end or, without rows, its empty note shows
                return list.findViewById(android.R.id.empty).isShown() || ProgramSteps.shows(list, home.getString(R.string.widget_loadingview_no_more_data));
            }
        }, 10000));
        assertFalse(ProgramSteps.shows(list, "评分2分的男性患者建议启动抗凝"));
    }

    /**
     * 我的发布 (已发布) lists the case the user published, and not the sample cases 101 and 102, which are other doctors';
     * its row opens the case, and once favourited there 我的收藏 lists it; its 帖子 tab lists his post alone, and its 直播
     * tab the fore-show he published.
     */
    @Test
    public void publishedListsOwnItems() throws Exception {
        Activity main = openMineTab();
        CasePublishActivityTest.publishCase();
        PostPublishActivityTest.publishPost();
        LiveForeShowActivityTest.publishForeShow();
        Activity published = openService(main, "我的发布");
        assertTrue(showsSoon(published, CasePublishActivityTest.TITLE));
        assertFalse(ProgramSteps.shows(published.getWindow().getDecorView(), "发热伴皮疹一例"));
        assertFalse(ProgramSteps.shows(published.getWindow().getDecorView(), "胫骨平台骨折术后感染一例"));

        View row = find(published.getWindow().getDecorView(), CasePublishActivityTest.TITLE);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertTrue(showsSoon(detail, CasePublishActivityTest.TITLE));
        favourite(detail);
        assertTrue(showsSoon(openService(main, "我的收藏"), CasePublishActivityTest.TITLE));

        // 我的发布's 帖子 tab lists his post alone: no sample post of another doctor, and no row of his answer, which it can't show
        showTab(published, published.getString(R.string.home_label_post), PostPublishActivityTest.TITLE);
        ViewPager pager = published.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (ProgramSteps.shows(pager.getChildAt(i), PostPublishActivityTest.TITLE)) {
                // his post's row and the list's footer
                assertEquals(2, ((RecyclerView) pager.getChildAt(i).findViewById(R.id.list)).getChildCount());
            }
        }
        showTab(published, "直播", LiveForeShowActivityTest.TITLE);
    }

    /** A video favourited on its page stays in 我的收藏 -> 视频 and shows favourited when its page opens again. */
    @Test
    public void favouritedVideoStaysFavourited() throws Exception {
        Activity main = openMineTab();
        Activity video = ProgramSteps.open(ProgramSteps.openUrl("/video/item?videoId=301"));
        assertTrue(showsSoon(video, "心电图读图入门"));
        final int follows = Integer.parseInt(((TextView) video.findViewById(R.id.detail_focus_num)).getText().toString());
        favourite(video);
        showTab(openService(main, "我的收藏"), main.getString(R.string.home_label_video), "心电图读图入门");
        final View heart = ProgramSteps.open(ProgramSteps.openUrl("/video/item?videoId=301")).findViewById(R.id.detail_focus_img);
        final TextView count = ((View) heart.getParent()).findViewById(R.id.detail_focus_num);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heart.isSelected() && count.getText().toString().equals(String.valueOf(follows + 1));
            }
        }, 10000));
        showTab(openService(main, "我的收藏"), main.getString(R.string.home_label_video), "心电图读图入门");
    }

    /** The user looks at the item's page a moment, taps its heart and is thanked for the favourite. */
    private static void favourite(Activity detail) throws Exception {
        // the user looks at the page a moment before tapping (the app drops taps that come too fast); the app keeps its
        // last tap time in a static, and Robolectric restarts the clock for each test
        java.lang.reflect.Field lastClick = ScreenUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.detail_focus_view).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "感谢你的喜欢".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
    }

    /** Taps the screen's tab with the title and waits until the screen shows the text. */
    private static void showTab(Activity screen, String title, String text) throws Exception {
        for (TextView tab : ((SlidingTabLayout) screen.findViewById(R.id.stl_slidingtablayout)).getTitleTextViews()) {
            if (tab.getText().toString().equals(title)) {
                ((View) tab.getParent()).performClick();
            }
        }
        assertTrue(showsSoon(screen, text));
    }

    /** The service grid shows above the tab bar, each cell with its name, and each cell opens its screen. */
    @Test
    public void serviceGridCellsOpenTheirScreens() throws Exception {
        // the screen each service opens; 我的关注 and 我的粉丝 share a list fragment, asked for follows (0) or fans (1)
        Map<String, String> screens = new HashMap<>();
        screens.put("我的发布", "net.milalio.milalio.businese.mine.my.MyPublistedActivity");
        screens.put("我的收藏", "net.milalio.milalio.businese.mine.my.MyFavoriteActivity");
        screens.put("我的关注", "net.milalio.milalio.businese.mine.my.MyFocusDocFragment 0");
        screens.put("我的粉丝", "net.milalio.milalio.businese.mine.my.MyFocusDocFragment 1");
        screens.put("我的羽毛", "net.milalio.milalio.businese.feather.FeatherActivity");
        screens.put("我的团队", "net.milalio.milalio.businese.team.TeamHomeActivity");
        screens.put("视频缓存", "net.milalio.milalio.businese.mine.my.VideoCacheActivity");
        screens.put("信息管理", "net.milalio.milalio.businese.mine.infomanage.InfoManageActivity");
        final Activity main = openMineTab();
        ViewGroup grid = serviceGrid(main);
        int[] tabs = new int[2];
        main.findViewById(R.id.radio_group).getLocationOnScreen(tabs);
        int cells = 0;
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                TextView label = cell.findViewById(R.id.tv_mime_main_item_grid_name);
                int[] at = new int[2];
                label.getLocationOnScreen(at);
                assertTrue(label.isShown() && label.getText().length() > 0 && at[1] + label.getHeight() <= tabs[1]);
                cell.performClick();
                Intent opened = ProgramSteps.nextStarted(5000);
                String fragment = opened.getStringExtra("BUNDLE_PARAMS_FRAGMENT_NAME");
                assertEquals(screens.get(label.getText().toString()), fragment == null
                        ? opened.getComponent().getClassName() : fragment + " " + opened.getIntExtra("BUNDLE_DATA", -1));
                cells++;
            }
        }
        assertEquals(8, cells);
    }

    /**
     * A doctor followed on his page reads one more 粉丝 when his page opens again, and the list that count opens lists the
     * user; he is listed in 我的 -> 关注 (the follows
     * count on the user's page, which the avatar opens), that count reads one more, and his fore-show's author row reads 已关注.
     */
    @Test
    public void followsListTheFollowedDoctor() throws Exception {
        Activity main = openMineTab();
        int follows = Integer.parseInt(focusCount(ownPage(main)));
        Activity doctor = ProgramSteps.open(ProgramSteps.openUrl("/user/home?userId=2004&type=1"));
        assertTrue(showsSoon(doctor, doctor.getString(R.string.status_focus)));
        int fans = Integer.parseInt(((TextView) doctor.findViewById(R.id.tv_user_fans_count)).getText().toString());
        // the user looks at the page a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) doctor.findViewById(R.id.progressButton)).getChildAt(0).performClick();
        assertTrue(showsSoon(doctor, doctor.getString(R.string.status_cancle_focus)));
        Activity again = ProgramSteps.open(ProgramSteps.openUrl("/user/home?userId=2004&type=1"));
        assertTrue(showsSoon(again, again.getString(R.string.status_cancle_focus)));
        assertEquals(String.valueOf(fans + 1), ((TextView) again.findViewById(R.id.tv_user_fans_count)).getText().toString());
        again.findViewById(R.id.layout_fans).performClick();
        assertTrue(showsSoon(ProgramSteps.open(ProgramSteps.nextStarted(5000)), AppHost.NAME));
        Activity home = ownPage(main);
        assertEquals(String.valueOf(follows + 1), focusCount(home));
        home.findViewById(R.id.layout_focus).performClick();
        assertTrue(showsSoon(ProgramSteps.open(ProgramSteps.nextStarted(5000)), "孙医生"));
        ProgramSteps.open(ProgramSteps.openUrl("/live/detail?liveId=402"));
        assertTrue(MsgSteps.waitShows(ProgramSteps.open(ProgramSteps.nextStarted(10000)).findViewById(R.id.m_user_title_view), doctor.getString(R.string.label_focus_added)));
    }

    /** Taps the mine tab's avatar and opens the user's own page once it shows his details. */
    private static Activity ownPage(Activity main) throws Exception {
        main.findViewById(R.id.iv_mime_main_avatar).performClick();
        Activity home = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertTrue(showsSoon(home, "第一人民医院"));
        return home;
    }

    /** The 关注 count the user's page reads. */
    private static String focusCount(Activity home) {
        return ((TextView) home.findViewById(R.id.tv_user_focus_count)).getText().toString();
    }

    /** Taps the service grid's cell with that name and opens the screen it starts. */
    private static Activity openService(Activity main, String name) throws Exception {
        ViewGroup grid = serviceGrid(main);
        for (int r = 0; r < grid.getChildCount(); r++) {
            for (int c = 0; c < ((ViewGroup) grid.getChildAt(r)).getChildCount(); c++) {
                View cell = ((ViewGroup) grid.getChildAt(r)).getChildAt(c);
                if (ProgramSteps.shows(cell, name)) {
                    cell.performClick();
                }
            }
        }
        return ProgramSteps.open(ProgramSteps.nextStarted(5000));
    }

    /** Whether the screen, laid out at a phone's size, comes to show the text. */
    private static boolean showsSoon(Activity screen, String text) throws Exception {
        return MsgSteps.waitShows(screen.getWindow().getDecorView(), text);
    }

    /** The shown text view under view that holds the text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The mine tab's service grid, once its cells are there. */
    private static ViewGroup serviceGrid(Activity main) throws Exception {
        final ViewGroup grid = main.findViewById(R.id.cl_mine_main_grid);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        }, 10000));
        return grid;
    }

    /** A case draft picked for deletion in the drafts list (MyDraftsActivity) stays picked when its row is bound again. */
    @Test
    public void pickedDraftStaysPickedOnRebind() {
        AddUploadEntity draft = new AddUploadEntity();
        MyCaseItemView row = new MyCaseItemView(RuntimeEnvironment.getApplication());
        row.bindDraft(draft, true);
        row.findViewById(R.id.ctv_delete_drat).performClick();
        row.bindDraft(draft, true);
        assertTrue(draft.isSelected);
    }
}
