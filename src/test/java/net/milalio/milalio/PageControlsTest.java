package net.milalio.milalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivityTest;
import net.milalio.milalio.businese.community.publishpost.AddVoteActivity;
import net.milalio.milalio.businese.community.publisrepaste.RepasteGuideActivity;
import net.milalio.milalio.businese.community.publisrepaste.RepasteInfoActivity;
import net.milalio.milalio.businese.feed.group.GroupDetailPageActivity;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.GroupMemberPageActivity;
import net.milalio.milalio.businese.home.ContributionChartsActivity;
import net.milalio.milalio.businese.mine.TopicExpertSurgeryActivity;
import net.milalio.milalio.businese.mine.add.AddCaseCamplActivity;
import net.milalio.milalio.businese.mine.add.AddExpertSurgeryActivity;
import net.milalio.milalio.businese.msg.MsgTabSearchActivity;
import net.milalio.milalio.businese.msg.RecentShareContactActivity;
import net.milalio.milalio.businese.msg.SearchContactActivity;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.photoPickerView.PhotoPagerNetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages at a phone's size, from the program's start: the controls a user taps show their word at a usable
 * size and open what they name, and the panels the code opens later are closed until it does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class PageControlsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** A video's page shows its own details (not the old page's) with 赞赏, which opens the reward sheet. */
    @Test
    public void videoPageOffersReward() throws Exception {
        ProgramSteps.startLoggedIn();
        FragmentActivity video = (FragmentActivity) ProgramSteps.open(ProgramSteps.openUrl("/video/item?videoId=301"));
        waitShows(video, "心电图读图入门");
        assertFalse(video.findViewById(R.id.view_video_details).isShown());
        shows(video, R.id.img_admire, "赞赏").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(video.getSupportFragmentManager().findFragmentByTag("admire"));
    }

    /** 一键推荐: its guide, then the fetched link's page, whose 修改 edits the title and 发布 asks for one. */
    @Test
    public void repastePages() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity url = ProgramSteps.open(ProgramSteps.openUrl("/link/add"));
        opens(shows(url, R.id.repaste_tip_text, "如何获取内容URL"), RepasteGuideActivity.class);
        ((EditText) url.findViewById(R.id.repaste_edit_content)).setText("http://127.0.0.1/news/1");
        Activity info = ProgramSteps.open(opens(shows(url, R.id.repaste_info_text, "获取内容"), RepasteInfoActivity.class));
        shows(info, R.id.info_modify_text, "修改").performClick();
        assertTrue(info.findViewById(R.id.info_content_edit).hasFocus());
        shows(info, R.id.info_publish_text, "发布").performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // ButterKnife's tap guard, shared by every screen, takes taps again after a turn of the main thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new post's 添加投票 opens the vote editor. */
    @Test
    public void postOffersVote() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity post = ProgramSteps.open(ProgramSteps.openUrl("/question/add"));
        opens(shows(post, R.id.que_text_addvote, "添加投票"), AddVoteActivity.class);
    }

    /**
     * A group's page: its chat row stays closed until the chat's details arrive, its rows show their author
     * without the old feed's empty user bar, and its details' members page offers 搜索, which opens the member search.
     */
    @Test
    public void groupPagesAndMemberSearch() throws Exception {
        ProgramSteps.startLoggedIn();
        ActivityController<GroupHomePageActivity> controller =
                Robolectric.buildActivity(GroupHomePageActivity.class, ProgramSteps.openUrl("/group/home?groupId=11"));
        Activity group = controller.create().get();
        assertEquals(View.GONE, group.findViewById(R.id.rl_group_chatinfo_layout).getVisibility());
        controller.start().postCreate(null).resume().visible();
        waitShows(group, "骨科病例讨论群");
        waitShows(group, "发热伴皮疹一例");
        View row = (View) group.findViewById(R.id.tv_source_name).getParent();
        assertFalse(row.findViewById(R.id.home_item_title_user).isShown());
        assertTrue(row.findViewById(R.id.iv_source_pic).getHeight() > 0);

        Activity details = ProgramSteps.open(opens(group.findViewById(R.id.fl_team_info_layout), GroupDetailPageActivity.class));
        Activity members = ProgramSteps.open(opens(details.findViewById(R.id.rl_member), GroupMemberPageActivity.class));
        opens(shows(members, R.id.tv_search, "搜索"), SearchContactActivity.class);
    }

    /**
     * The good cases page shows its step 添加大作 and offers the case the user published, and no other doctor's; picked,
     * it opens its form, whose complication row reads 选择并发症 and offers the complications, a picked one kept on the
     * form, and whose surgery list ends with 添加手术, which opens the surgery picker: it lists the section's surgeries and
     * picks the tapped one, and 添加 makes the case a good case, shown on 代表作 and on the user page's 精品病例 tab.
     */
    @Test
    public void goodCaseOffersSurgery() throws Exception {
        CasePublishActivityTest.publishCase();
        Activity goodCases = ProgramSteps.open(ProgramSteps.openUrl("/me/casem-masterpiece"));
        waitShows(goodCases, CasePublishActivityTest.TITLE);
        // the sample cases 101 and 102 are other doctors'
        assertFalse(ProgramSteps.shows(goodCases.getWindow().getDecorView(), "发热伴皮疹一例"));
        assertFalse(ProgramSteps.shows(goodCases.getWindow().getDecorView(), "胫骨平台骨折术后感染一例"));
        shows(goodCases, R.id.rb_step3, "添加大作");
        ListView posted = goodCases.findViewById(R.id.lv_posted_case);
        posted.performItemClick(posted.getChildAt(1), 1, posted.getItemIdAtPosition(1));
        Intent form = ProgramSteps.nextStarted(5000);
        Activity campl = ProgramSteps.open(form);
        assertEquals(AddCaseCamplActivity.class, campl.getClass());
        waitShows(campl, "全膝关节置换术");
        shows(campl, R.id.tv_add_campl, campl.getString(R.string.mine_choose_campl));
        campl.findViewById(R.id.ly_add_campl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) ((FragmentActivity) campl).getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        for (String name : new String[]{"切口感染", "深静脉血栓", "肺部感染", "术后出血"}) {
            assertTrue(name, ProgramSteps.shows(sheet.findViewById(R.id.tag_check), name));
        }
        ((ViewGroup) sheet.findViewById(R.id.tag_check)).getChildAt(0).performClick();
        sheet.findViewById(R.id.positive_button).performClick();
        shows(campl, R.id.tv_add_campl, campl.getString(R.string.mine_change_campl));
        Intent pick = opens(shows(campl, R.id.tv_case_campl_footer, "添加手术"), TopicExpertSurgeryActivity.class);
        Activity surgeries = ProgramSteps.open(pick);
        waitShows(surgeries, "胫骨平台骨折切开复位内固定术");
        ListView list = surgeries.findViewById(R.id.lv_topic_surgery_list);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(campl).receiveResult(pick, shadowOf(surgeries).getResultCode(), shadowOf(surgeries).getResultIntent());
        ListView picked = campl.findViewById(R.id.lv_surgery);
        assertEquals("全髋关节置换术", picked.getItemAtPosition(picked.getCheckedItemPosition()));
        campl.findViewById(R.id.right_button_layout).performClick();
        shadowOf(goodCases).receiveResult(form, shadowOf(campl).getResultCode(), shadowOf(campl).getResultIntent());
        ProgramSteps.layout(goodCases.getWindow().getDecorView());
        assertTrue(ProgramSteps.shows(goodCases.findViewById(R.id.lv_select_good_case), CasePublishActivityTest.TITLE));
        final FragmentActivity own = (FragmentActivity) ProgramSteps.open(ProgramSteps.openUrl("/user/home?userId=2000001&type=1"));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(own.getWindow().getDecorView());
                return ProgramSteps.shows(own.getSupportFragmentManager().getFragments().get(1).getView(), CasePublishActivityTest.TITLE);
            }
        }, 10000));
    }

    /** A case shared to a chat (私信): the recent chats offer 搜索 and 创建新聊天, which open the search and the contacts. */
    @Test
    public void shareToChatOffersSearchAndNewChat() throws Exception {
        ProgramSteps.startLoggedIn();
        FragmentActivity page = (FragmentActivity) ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
        waitShows(page, "发热伴皮疹一例");
        page.findViewById(R.id.bottom_share).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share");
        RecyclerView platforms = sheet.getDialog().findViewById(R.id.recycle_view);
        for (int i = 0; i < platforms.getChildCount(); i++) {
            View platform = platforms.getChildAt(i);
            if (page.getString(R.string.med_friend).equals(((TextView) platform.findViewById(R.id.tv_label)).getText().toString())) {
                platform.findViewById(R.id.ll_root).performClick();
            }
        }
        Activity recent = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(RecentShareContactActivity.class, recent.getClass());
        opens(shows(recent, R.id.m_to_search, "搜索"), MsgTabSearchActivity.class);
        opens(shows(recent, R.id.tv_create_new_chat, "创建新聊天"), ContactActivity.class);
    }

    /** A doctor's photo, opened from his page, shows without a spinner or an empty original-size button. */
    @Test
    public void photoViewerOpensWithoutEmptyControls() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity page = ProgramSteps.open(ProgramSteps.openUrl("/user/home?userId=2001&type=1"));
        waitShows(page, "第一医院");
        Activity photo = ProgramSteps.open(opens(page.findViewById(R.id.civ_user_header), PhotoPagerNetActivity.class));
        waitShows(photo, "1/1");
        assertFalse(photo.findViewById(R.id.pb_change_pic).isShown());
        assertFalse(photo.findViewById(R.id.tv_original_img_size).isShown());
    }

    /** The contribution ranking's publish button comes with the ranking's head, and opens the case form. */
    @Test
    public void rankingPublishComesWithItsHead() throws Exception {
        ProgramSteps.startLoggedIn();
        ActivityController<ContributionChartsActivity> controller =
                Robolectric.buildActivity(ContributionChartsActivity.class, ProgramSteps.openUrl("/casem/rank"));
        Activity rank = controller.create().get();
        assertEquals(View.GONE, rank.findViewById(R.id.bt_publish).getVisibility());
        controller.start().postCreate(null).resume().visible();
        waitShows(rank, "publish");
        opens(rank.findViewById(R.id.bt_publish), CasePublishActivity.class);
    }

    /** The contribution ranking closed before its list comes takes none of the late rows. */
    @Test
    public void rankingClosedBeforeItsListComesTakesNoRows() throws Exception {
        ProgramSteps.startLoggedIn();
        Intent ranking = ProgramSteps.openUrl("/casem/rank");
        final ConsoleCopy requests = ConsoleCopy.open();
        Activity rank;
        try {
            // the user leaves before the list comes
            rank = Robolectric.buildActivity(ContributionChartsActivity.class, ranking).create().get();
            rank.finish();
            AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return requests.text().contains("/casems/top/list");
                }
            }, 10000);
        } finally {
            requests.close();
        }
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1000);
        ListView users = ((RefreshView) rank.findViewById(R.id.rv_user)).getListView();
        assertEquals(0, ((HeaderViewListAdapter) users.getAdapter()).getWrappedAdapter().getCount());
    }

    /**
     * The expert sections page, opened while the program has no sections kept (as after a start offline), lists
     * them once they come, and a section tapped in its group opens the surgery picker.
     */
    @Test
    public void expertSectionOpensTheSurgeryPicker() throws Exception {
        ProgramSteps.startLoggedIn();
        SpUtils.remove(RuntimeEnvironment.getApplication(), "register_list");
        Activity page = Robolectric.buildActivity(AddExpertSurgeryActivity.class).setup().get();
        waitShows(page, "外科");
        ExpandableListView groups = page.findViewById(R.id.lable_expand_listiew);
        groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
        ProgramSteps.layout(page.getWindow().getDecorView());
        GridView sections = groups.getChildAt(1).findViewById(R.id.recyler_grid_child);
        sections.performItemClick(sections.getChildAt(0), 0, sections.getItemIdAtPosition(0));
        assertEquals(TopicExpertSurgeryActivity.class.getName(), ProgramSteps.nextStarted(5000).getComponent().getClassName());
    }

    /** Waits until the screen shows the text. */
    private static void waitShows(final Activity screen, final String text) throws Exception {
        assertTrue(text, AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a frame passes, so the screen lays out what arrived
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return ProgramSteps.shows(screen.getWindow().getDecorView(), text);
            }
        }, 10000));
    }

    /** The screen's text view with that id, on screen and not empty, showing the word. */
    private static TextView shows(Activity screen, int id, String word) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        TextView view = screen.findViewById(id);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertEquals(word, view.getText().toString());
        return view;
    }

    /** Taps the view; the screen it starts, of the given type. */
    private static Intent opens(View view, Class<? extends Activity> type) throws Exception {
        view.performClick();
        Intent next = ProgramSteps.nextStarted(5000);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
