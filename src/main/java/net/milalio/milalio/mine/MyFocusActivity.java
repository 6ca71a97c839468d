/*
 * Hosts a three-tab pager for the current user's follow lists: followed content, followed doctors
 * and fans. Each tab title embeds a count. The counts are first read from the current user's
 * account data, then adjusted by EventBus messages that add a delta and rebuild every title. The
 * pager gets fragment classes and per-tab argument bundles in parallel lists, which
 * TabPagerAdapter pairs by index. The starting tab comes from the launching intent.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.my.MyFocusDocFragment;
import net.milalio.milalio.common.ActivityCallback;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 我的关注 Activity 包括
 * 	1、关注的人
 * 	2、关注的内容
 * 	3、我的粉丝
 */
public class MyFocusActivity extends BaseActivity2 implements
        ActivityCallback {

    private NavigationBar navigationBar;
    private CommonTabViewPager tabViewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the tab shown first, taken from the intent's BUNDLE_DATA extra, default 0.
     */
    private int initialTab;
    /**
     * The three counters feed buildTabTitles. contentCount is a sum of four account fields; the
     * event handler adjusts contentCount and docCount.
     */
    private int contentCount;
    private int docCount;
    private int fansCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so count events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_my_focus, null);
        setContentView(layout);
        initViews(layout);
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates the tab counters when the number of followed doctors
     * or followed content changes.
     */
    @Subscribe
    public void onEventMainThread(EventMsg<Integer> msg) {
        if (msg == null) {
            return;
        }
        // The message payload is added as a delta, so a negative value lowers the count. Example:
        // docCount 5 and a message of 1 gives 6. Messages of type 410 adjust contentCount instead,
        // and other types are ignored.
        if (msg.getType() == EventMsg.UPDATE_MY_FOCUS_COUNT) {
            docCount += msg.getMessage();
            // Titles are built as Spanned snapshots, so a changed counter has no visible effect
            // until they are rebuilt and the pager is notified.
            pagerAdapter.setTitles(buildTabTitles());
            tabViewPager.notifyDataSetChanged();
        } else if (msg.getType() == 410) {
            contentCount += msg.getMessage();
            pagerAdapter.setTitles(buildTabTitles());
            tabViewPager.notifyDataSetChanged();
        }
    }

    private void initViews(View layout) {
        navigationBar = (NavigationBar) layout.findViewById(R.id.nv_title_bar);
        tabViewPager = (CommonTabViewPager) layout.findViewById(R.id.viewpager);
        tabViewPager.setLineMargin(DensityUtils.dpToPx(15));

        navigationBar.setTitle(R.string.mine_my_focus);
        navigationBar.setLeftButtonOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupPager() {

        // Followed content is counted as the total of followed cases, questions, videos and video
        // courses.
        contentCount = AccountUtil.getCurrentUser2().getConcernCasesNo()
                + AccountUtil.getCurrentUser2().getConcernQuestionNo()
                + AccountUtil.getCurrentUser2().getConcernVideosNo()
                + AccountUtil.getCurrentUser2().getConcernVideoCoursesNo();
        docCount = AccountUtil.getCurrentUser2().getConcernDocsNo();
        fansCount = AccountUtil.getCurrentUser2().getFansNo();

        List<Spanned> tabs = buildTabTitles();

        // The order here must match the title order from buildTabTitles, because the adapter pairs
        // titles, fragment classes and bundles by index.
        List fragments = new ArrayList(tabs.size());
        fragments.add(MyFocusContentFragment.class);//我的关注内容
        fragments.add(MyFocusDocFragment.class);//我关注的医生
        fragments.add(MyFocusDocFragment.class);//我的粉丝

        List<Bundle> arguments = new ArrayList<Bundle>(tabs.size());
        // Only index 1 gets BUNDLE_DATA 0. Indexes 0 and 2 both get 1, so the fans tab and the
        // content tab share the same argument value.
        for (int i = 0, size = tabs.size(); i < size; i++) {
            Bundle bundle = new Bundle();
            if (i == 1) {
                bundle.putInt("BUNDLE_DATA", 0);//我关注的
            } else {
                bundle.putInt("BUNDLE_DATA", 1);//我的粉丝
            }
            arguments.add(bundle);
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs, fragments, arguments);
        tabViewPager.setPagerAdapter(pagerAdapter);

        // The limit equals the tab count, so all three pages stay alive when the user switches
        // tabs.
        tabViewPager.setOffscreenPageLimit(tabs.size());

        initialTab = getIntent().getIntExtra("BUNDLE_DATA", 0);
        tabViewPager.getPager().setCurrentItem(initialTab);
    }

    /**
     * Build tabs from counters of the current user
     */
    private List<Spanned> buildTabTitles() {
        // Builds the titles in a fixed order of content, follows and fans. Each title fills a
        // string resource with the formatted count and is parsed as HTML.
        List<Spanned> tabs = new ArrayList<Spanned>();
        Spanned case_ = Html.fromHtml(
                getString(R.string.mine_my_focus_content, CountFormatter.formatCount(contentCount)));
        Spanned follow = Html.fromHtml(
                getString(R.string.mine_my_focus_focus, CountFormatter.formatCount(docCount)));
        Spanned fans = Html.fromHtml(
                getString(R.string.mine_my_focus_fans, CountFormatter.formatCount(fansCount)));

        tabs.add(case_);
        tabs.add(follow);
        tabs.add(fans);
        return tabs;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard whenever the activity returns to the foreground.
        EditTextUtils.hideSoftInput(tabViewPager.getPager(), true);
    }
}
