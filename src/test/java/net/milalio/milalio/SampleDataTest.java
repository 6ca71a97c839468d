package net.milalio.milalio;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.businese.guide.SplashActivity;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.businese.msg.sender.ContactCache;
import net.milalio.milalio.businese.settings.SettingsActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.ColumnLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that read the API stand-in's sample data, from the program's start with the sample
 * account: each shows the data of the paths it asks, and a tap on an item finds its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class SampleDataTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** The app's heartbeat belongs to the process; each test has its own Application. */
    @After
    public void stopHeartBeat() {
        HeartBeatHelper.stop();
    }

    @Test
    public void teamPageShowsGroupsLivesAndVideosAndATappedGroupOpensItsHome() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity team = ProgramSteps.open(ProgramSteps.openUrl("/group/entrance"));
        assertShows(team, "心内科病例组", "骨科读片会", "急诊急救联盟", "房颤抗凝病例讨论", "心电图读图入门");

        List<View> rows = new ArrayList<>();
        boundTexts(team.getWindow().getDecorView(), rows);
        View group = null;
        for (View row : rows) {
            if (group == null && boundTexts(row, new ArrayList<View>()).contains("心内科病例组")) {
                group = row;
            }
        }
        clickableParent(find(group, "心内科病例组")).performClick();
        Intent home = ProgramSteps.nextStarted(5000);
        assertEquals(GroupHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(11, home.getIntExtra("groupId", -1));
    }

    @Test
    public void rankingFeathersAndAngelScoreShowTheirData() throws Exception {
        ProgramSteps.startLoggedIn();
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/casem/rank")), "王主任", "第一人民医院", AppHost.NAME);
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/me/integral")), "260", "每日签到");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/angel/score/analysis")), "银翼天使", "医师认证", "专业技能");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/reward/members?dataId=101&dataType=1")), "王主任", "赵医生");

        Activity article = ProgramSteps.open(ProgramSteps.openUrl("/headline/detail?hash=a1b2c3"));
        final WebView page = (WebView) find(article.getWindow().getDecorView(), WebView.class);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = shadowOf(page).getLastLoadedUrl();
                return url != null && url.contains("/web/headline/a1b2c3.html");
            }
        }, 10000));
    }

    @Test
    public void addressBookGroupsNewFriendsAndOtherUsersShowThoseUsers() throws Exception {
        ProgramSteps.startLoggedIn();
        // the address book's list lays out one row here; the app keeps every contact it was given
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/message/address-book")), "王主任");
        List<String> contacts = new ArrayList<>();
        for (UserLetterEntity contact : ContactCache.loadLocalContacts()) {
            contacts.add(contact.getName());
        }
        assertTrue(contacts.toString(), contacts.containsAll(Arrays.asList("王主任", "张医生", "李医生")));
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/message/groups")), "骨科病例讨论群", "心电图学习群");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/message/newFriend")), "张医生", "孙医生");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/message/addfriend?userId=2000002")), "王主任", "主任医师");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/user/home?userId=2003&type=1")), "赵医生", "第二人民医院");
    }

    @Test
    public void sampleAccountIsACertifiedDoctorWithItsServicesAndItsVersionIsChecked() throws Exception {
        ProgramSteps.startLoggedIn();
        ActivityNavigator.openMainTab(RuntimeEnvironment.getApplication(), MainActivityPresenter.Tab.FIRST_PAGE_MINE);
        Activity main = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertShows(main, main.getString(R.string.med_signed_doctor), "YS20261217");
        final ColumnLayout services = (ColumnLayout) main.findViewById(R.id.cl_mine_main_grid);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return services.getCount() == 8;
            }
        }, 10000));
        assertEquals("我的发布", ((ServiceEntity) services.getItem(0)).getServiceName());

        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.relative_current_version).performClick();
        final String latest = settings.getString(R.string.version_is_latest);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latest.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
    }

    @Test
    public void firstStartAsksTheSectionAndKeepsTheChosenOne() throws Exception {
        AppHost.grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = ProgramSteps.nextStarted(15000);
        assertEquals(SectionFilterActivity.class.getName(), next.getComponent().getClassName());
        Activity choice = ProgramSteps.open(next);
        assertShows(choice, "外科", "内科", "骨科");

        ProgramSteps.chooseSection(choice);
        next = ProgramSteps.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AccountUtil.getCurrentUser2().getSectionId());
        assertTrue(AccountUtil.getCurrentUser2().getId() > 0);
    }

    /**
     * Waits until the screen holds each text: in a text view, or in a row that the screen's own list
     * adapters bind for their data (some lists here don't lay out their rows yet, so their data is
     * read through the binding code rather than from the laid-out screen).
     */
    private static void assertShows(final Activity activity, String... texts) throws Exception {
        for (final String text : texts) {
            assertTrue(text, AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View root = activity.getWindow().getDecorView();
                    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    root.layout(0, 0, 1080, 1920);
                    return boundTexts(root, new ArrayList<View>()).toString().contains(text);
                }
            }, 10000));
        }
    }

    /** The texts under view, with the rows that each list's adapter binds for its items (kept in rows). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> boundTexts(View view, List<View> rows) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(boundTexts(((ViewGroup) view).getChildAt(i), rows));
            }
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder;
                try {
                    holder = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                } catch (RuntimeException e) {
                    continue; // a row (a header, a footer) that binds only when laid out
                }
                rows.add(holder.itemView);
                out.addAll(boundTexts(holder.itemView, rows));
            }
        } else if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            Adapter adapter = ((AbsListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, (ViewGroup) view);
                rows.add(row);
                out.addAll(boundTexts(row, rows));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(boundTexts(((ViewGroup) view).getChildAt(i), rows));
            }
        }
        return out;
    }

    /** The first view under root that shows the text, or is of the type. */
    private static View find(View root, Object textOrType) {
        if (textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(root)
                : root instanceof TextView && ((TextView) root).getText().toString().contains((String) textOrType)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), textOrType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the user's tap on the view reaches: the view or its nearest parent that takes clicks. */
    private static View clickableParent(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
