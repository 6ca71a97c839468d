/*
 * Hosts the home screen. A ViewPager holds four child fragments (dynamic, subject, video and
 * news), alongside a RadioGroup of labels and two icons that share one click listener.
 * onCreateView only looks up views. onViewCreated builds the pager from three parallel lists of
 * titles, fragment classes and argument bundles, then attaches the page-change and label
 * listeners. The static currentTab is read by the child fragments to decide whether a bus event
 * applies to the visible page, and getStatisticName maps it to a name. Pager visibility is passed
 * to EditTextUtils on pause, on resume and on user-visibility changes.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.qpdstudio.logger.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseStatisticMainFragment;
import net.milalio.milalio.common.FragmentTitleTabs;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.view.PublishMenuView;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.PopupMenuWindow;

/**
 * 首页主框架主界面
 */
public class HomeMainFragment extends BaseStatisticMainFragment {

    /**
     * Static, so a single value is shared by every instance and read by the child fragments. Its
     * values 0 to 3 follow the page order set in onViewCreated.
     */
    public static int currentTab = 0;

    RadioGroup labelGroup;

    /**
     * Ordered like the pager pages: dynamic, subject, video, news.
     */
    int[] labelIds = new int[]{R.id.home_label_dynamic, R.id.home_label_subject, R.id.home_label_video, R.id.home_label_news};

    ViewPager pager;

    private ImageView departmentIcon;

    private ImageView addIcon;

    boolean pagerInitialized;

    private LineView actionLine;

    PopupMenuWindow publishMenu;

    /**
     * One listener instance serves the department icon, the add icon and both buttons of the
     * publish menu. It is created at field initialisation and holds this fragment.
     */
    private View.OnClickListener menuClickListener = new PublishMenuClickListener(HomeMainFragment.this);

    /***
     * 显示出二级菜单
     */
    final void showPublishMenu() {
        // The popup and its content are built once, on first use, and then reused.
        if (publishMenu == null) {
            publishMenu = new PopupMenuWindow(getActivity());
            PublishMenuView contentView = new PublishMenuView(getActivity());
            contentView.setLeftText(R.string.question_bar_title, R.mipmap.ic_add_ques);
            contentView.setRightText(R.string.case_add_label, R.mipmap.ic_add_case);
            contentView.setLeftBtnOnClickListener(menuClickListener);
            contentView.setRightBtnOnClickListener(menuClickListener);
            publishMenu.setContentView(contentView);

            //动效
            publishMenu.setAnimations(R.anim.push_top_in, R.anim.push_top_out);
        }
        // An open popup is dismissed and shown again under actionLine, so repeated calls reopen
        // the menu rather than toggle it.
        if (publishMenu.isShowing()) {
            publishMenu.dismiss();
        }
        publishMenu.showAsDropDown(actionLine, 0, 0);
    }


    public void setCurrentTab(int index) {
        // pager is assigned in onCreateView, so this must not be called before the view exists.
        pager.setCurrentItem(index);
    }

    @Override
    public String getStatisticName() {
        String name = null;
        // Any currentTab outside 0 to 3 falls through and returns null.
        switch (currentTab) {
            case 0:
                name = "HomeMainFragment_dynamic";
                break;
            case 1:
                name = "HomeMainFragment_subject";
                break;
            case 2:
                name = "HomeMainFragment_video";
                break;
            case 3:
                name = "HomeMainFragment_news";
                break;
        }
        return name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The matching unregister calls are in onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_home_main, null);
        labelGroup = (RadioGroup) view.findViewById(R.id.home_label_group);
        departmentIcon = (ImageView) view.findViewById(R.id.home_iv_department);
        departmentIcon.setOnClickListener(menuClickListener);
        addIcon = (ImageView) view.findViewById(R.id.home_iv_add);
        addIcon.setOnClickListener(menuClickListener);
        pager = (ViewPager) view.findViewById(R.id.pager);
        actionLine = (LineView) view.findViewById(R.id.action_line);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        int eventType = eventMsg.getType();
        if (eventType == 307 ||
                eventType == 309 ||
                eventType == 308
                ) {
            // Event types 307, 308 and 309 send the pager back to the first page.
            // HomeDynamicFragment refreshes its feed on the same three types.
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.tag("yjt").d("%s onPause  ", getClass().getSimpleName());
        // On pause the pager is always reported as not visible.
        EditTextUtils.setVisibleToUser(pager, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.tag("yjt").d("%s onResume ", getClass().getSimpleName());
        // On resume the pager counts as visible only when MainActivity's current page is
        // FIRST_PAGE_INTEREST. The cast requires the host activity to be MainActivity.
        EditTextUtils.setVisibleToUser(pager, ((MainActivity) (getActivity())).getCurrentPage() == MainActivityPresenter.Tab.FIRST_PAGE_INTEREST);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter pairs labels, classes and bundles by index, so the three lists must keep the
        // same length and order.
        List<String> labels = new ArrayList<String>(4);
        labels.add(getString(R.string.home_label_dynamic));
        labels.add(getString(R.string.home_label_subject));
        labels.add(getString(R.string.home_label_video));
        labels.add(getString(R.string.home_label_news));
        List<Class<? extends Fragment>> clazz = new ArrayList<Class<? extends Fragment>>(labels.size());
        clazz.add(HomeDynamicFragment.class);
        clazz.add(HomeSubjectFragment.class);
        clazz.add(HomeVideoFragment.class);
        clazz.add(HomeNewsFragment.class);
        List<Bundle> bundles = new ArrayList<Bundle>(labels.size());
        Bundle bundle = new Bundle();
        // The first two pages get their feed type under the key "BUNDLE_DATA". The video and news
        // pages get null in their slots.
        bundle.putSerializable("BUNDLE_DATA", FeedBaseEntity.TYPE.FEED_TYPE_ALL);
        bundles.add(bundle);
        Bundle subjectBundle = new Bundle();
        subjectBundle.putSerializable("BUNDLE_DATA", FeedBaseEntity.TYPE.FEED_TYPE_CASE);
        bundles.add(subjectBundle);
        bundles.add(null);
        bundles.add(null);
        TabPagerAdapter<String> pagerAdapter = new TabPagerAdapter<>(getChildFragmentManager(), labels, clazz, bundles);
        // The limit equals the page count of 4, so every child fragment stays created. Their bus
        // handlers therefore stay live, which is why they check currentTab.
        pager.setOffscreenPageLimit(labels.size());
        pager.setAdapter(pagerAdapter);
        // These names match each child's getStatisticName, in page order.
        FragmentTitleTabs tabs = new FragmentTitleTabs(view.getContext(),
                new String[]{"HomeItemFragment_dynamic", "HomeItemFragment_subject", "HomeItemFragment_video", "HomeItemFragment_news"});
        HomePageChangeListener listener = new HomePageChangeListener(HomeMainFragment.this);
        // Selecting page 0 before the listeners are added keeps them from seeing this initial
        // selection.
        pager.setCurrentItem(0);
        pagerInitialized = false;
        pager.addOnPageChangeListener(tabs);
        pager.addOnPageChangeListener(listener);
        labelGroup.setOnCheckedChangeListener(new LabelCheckedListener(HomeMainFragment.this));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            Analytics.onPageVisible(getClass());
        }
        Logger.tag("yjt").d("%s setUserVisibleHint isVisibleToUser %b ", getClass().getSimpleName(), isVisibleToUser);
        // The pager's visibility follows this fragment's hint whether it is shown or hidden.
        EditTextUtils.setVisibleToUser(pager, isVisibleToUser);
    }
}
