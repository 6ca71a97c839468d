/*
 * Hosts one community topic: the topic comes from the fragment arguments, fills the title bar, and
 * drives a two-tab ViewPager of CommunityItemFragment pages ("latest" and "hot") inside a
 * StickyNavigationLayout. Views are bound and listeners are wired in onCreateView, before
 * onViewCreated reads the arguments and builds the pager, so each later step finds its views
 * ready. Scrolling of the sticky layout is handed to whichever child page is current, either
 * through the forwarding stickyDelegate or by installing the page's own delegate when a tab is
 * selected. Tab switches and sub-label taps are reported as tracking events, and a page-change
 * also asks the child to re-dispatch exposure.
 */
package net.milalio.milalio.businese.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.Logger;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.businese.home.extra.ActionFragmentData;
import net.milalio.milalio.businese.home.extra.PageSelectionDispatcher;
import net.milalio.milalio.businese.home.extra.TabLayoutStyler;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.page.StickyDelegateProvider;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.StickyNavigationLayout;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class CommunityMainFragment extends BaseStatisticFragment {
    private static final String TAG = CommunityMainFragment.class.getSimpleName();

    /**
     * Taken from the argument topic in onViewCreated; read by getPageName and by both tab bundles,
     * so it must be set before either runs.
     */
    private int topicId;

    @BindView(R.id.community_sticky_navigation_layout)
    StickyNavigationLayout mStickyNavLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_label_des)
    TextView tv_sub_label_des;
    @BindView(R.id.rv_sub_label)
    RecyclerView mRvSubLables;
    @BindView(R.id.left_icon)
    ImageView mIvLeft;
    @BindView(R.id.ll_title)
    LinearLayout mTitleLay;

    @BindView(R.id.fl_label_info)
    FrameLayout fl_label_info;

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewpager_community_items)
    ViewPager viewpager_community_items;

    private TabFragmentPagerAdapter pagerAdapter;
    private ArrayList<TopicEntity> topics;

    private SubLabelAdapter subLabelAdapter;

    private TopicEntity topic;

    /**
     * Listener passed to TabLayoutStyler; on each selection it installs the selected page's own
     * sticky delegate, replacing the forwarding stickyDelegate set in initViews.
     */
    private final PageSelectionDispatcher pageListener = new PageSelectionDispatcher() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            //set cur page's sticky delegate.
            if (getAdapter() != null) {
                final Fragment fragment = getAdapter().getCachedFragment(position);
                if(fragment != null) {
                    // Pages that are not StickyDelegateProvider leave whatever delegate was set
                    // before in place.
                    if (fragment instanceof StickyDelegateProvider) {
                        StickyNavigationLayout.IStickyDelegate stickyDelegateOfChild = ((StickyDelegateProvider) fragment).getStickyDelegate();
                        mStickyNavLayout.setStickyDelegate(stickyDelegateOfChild);
                    }
                    //trigger dispatch at page change.
                    if (fragment instanceof ExposureTriggerHolder) {
                        ((ExposureTriggerHolder) fragment).getTrigger().exposeCurrent("onPageSelected_" + position + "_" + TAG);
                    }
                }
            }
        }
    };
    /**
     * Forwarding delegate used until a page is selected: each call looks up the current page's
     * delegate afresh, so it follows the pager without re-registration.
     */
    private final StickyNavigationLayout.IStickyDelegate stickyDelegate =
            new StickyNavigationLayout.IStickyDelegate() {
                @Override
                public boolean shouldIntercept(StickyNavigationLayout layout, int dx, int dy) {
                    StickyNavigationLayout.IStickyDelegate delegateOfChild = getChildStickyDelegate();
                    // With no child delegate the layout never intercepts, leaving the touch to the
                    // child views.
                    return delegateOfChild != null && delegateOfChild.shouldIntercept(layout, dx, dy);
                }

                @Override
                public void scrollBy(StickyNavigationLayout layout, int dy) {
                    StickyNavigationLayout.IStickyDelegate delegateOfChild = getChildStickyDelegate();
                    if (delegateOfChild != null) {
                        delegateOfChild.scrollBy(layout, dy);
                    }
                }

                // Left empty because measurement is not customised here.
                @Override
                public void afterOnMeasure(StickyNavigationLayout layout, View parent, View head,
                                           View body) {
                }

                // Returns null both before setupViewPager creates the adapter and when the current
                // page does not provide a delegate.
                private StickyNavigationLayout.IStickyDelegate getChildStickyDelegate() {
                    if (pagerAdapter == null) {
                        return null;
                    }
                    Fragment fragment = pagerAdapter.getCachedFragment(viewpager_community_items.getCurrentItem());
                    if (fragment instanceof StickyDelegateProvider) {
                        return ((StickyDelegateProvider) fragment).getStickyDelegate();
                    } else {
                        Logger.i(TAG, "getChildStickyDelegate", "can't find ChildStickyDelegate.");
                        return null;
                    }
                }
            };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_community, container, false);
        ButterKnife.bind(this, mRootView);
        // Runs after binding because initViews touches the bound views.
        initViews();
        return mRootView;
    }

    @Override
    public void onViewCreated(View mRootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mRootView, savedInstanceState);
        // Assumes the arguments hold a non-null TopicEntity under "BUNDLE_DATA"; a missing one
        // fails at the next line.
        topic = getArguments().getParcelable("BUNDLE_DATA");
        topicId = topic.getTopicId();
        bindTopicInfo();

        // Index of the tab to open first; 0 is latest and 1 is hot, following buildTabItems.
        int position = getArguments().getInt("BUNDLE_PARAMS");
        // Called after topicId is set so the page name carries the real id, e.g.
        // "page:/community/12".
        onJump(getPageName());

        setupViewPager(position);
    }

    /**
     * 初始化数据
     */
    private void bindTopicInfo() {
        // An empty or null introduction hides both the text and its surrounding frame so no blank
        // block is left in the header.
        if (!TextUtils.isEmpty(topic.getIntroduction())) {
            tv_sub_label_des.setText(topic.getIntroduction());
            tv_sub_label_des.setVisibility(View.VISIBLE);
            fl_label_info.setVisibility(View.VISIBLE);
        } else {
            tv_sub_label_des.setVisibility(View.GONE);
            fl_label_info.setVisibility(View.GONE);
        }
        // The sub-label row stays hidden on first display whatever the topic holds.
        mRvSubLables.setVisibility(View.GONE);
        mTitleLay.setBackgroundColor(getResources().getColor(R.color.c_0064ff));
        tv_title.setText(topic.getTopicName());
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
    }

    /**
     * Creates the sub-label list and the listeners; the adapter reads topics, which starts empty,
     * so the row shows no items until entries are added.
     */
    private void initViews() {
        topics = new ArrayList<>();

        subLabelAdapter = new SubLabelAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSubLables.setLayoutManager(layoutManager);
        mRvSubLables.setAdapter(subLabelAdapter);

        if (getActivity() != null) {
            mIvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the fragment can be detached after the
                    // listener was attached.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        // With only two tabs, a limit of 2 keeps both pages alive once created, so switching tabs
        // does not rebuild them.
        viewpager_community_items.setOffscreenPageLimit(2);
        viewpager_community_items.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Positions match the order in buildTabItems; any other position sends no event.
                switch (position){
                    case 0:
                        onEvent(TrackUtils.buildEventName("tab/latest"));
                        break;
                    case 1:
                        onEvent(TrackUtils.buildEventName("tab/hot"));
                        break;
                }
            }
        });
        // init child view delegate
        mStickyNavLayout.setStickyDelegate(stickyDelegate);
    }

    /**
     * 应用标题风格
     */
    private void applyTitleStyle(boolean topicMode, boolean isHide) {
        if (isHide) {
            fl_label_info.setVisibility(View.GONE);
        } else {
            fl_label_info.setVisibility(View.VISIBLE);
        }

        if (topicMode) {
            // 其他主题
            mIvLeft.setImageResource(R.mipmap.icon_return_blue);
            mTitleLay.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tv_title.setTextColor(getResources().getColor(R.color.black));
            mRvSubLables.setVisibility(View.VISIBLE);
            tv_sub_label_des.setVisibility(View.GONE);
        } else {
            // 科室主题
            mIvLeft.setImageResource(R.mipmap.icon_return_white);
            mTitleLay.setBackgroundResource(R.mipmap.bg_community);
            tv_title.setTextColor(getResources().getColor(R.color.white));
            mRvSubLables.setVisibility(View.GONE);
            tv_sub_label_des.setVisibility(View.VISIBLE);
        }

        //reset the first child.
        mStickyNavLayout.scrollTo(0, 0);
        mStickyNavLayout.requestLayout();
        mStickyNavLayout.invalidate();
    }

    /**
     * The listener is given to the tab styler before the adapter exists; setCurrentItem comes last
     * because ViewPager ignores it while no adapter is set.
     */
    private void setupViewPager(int position) {
        TabLayoutStyler.apply(slidingTabLayout, viewpager_community_items, true, pageListener);
        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), buildTabItems());
        pageListener.addListener(pagerAdapter);
        viewpager_community_items.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewpager_community_items);
        viewpager_community_items.setCurrentItem(position);
    }

    /**
     * Builds the two tab entries for the same topic, told apart by "BUNDLE_DATA" (1 for latest, 2
     * for hot) and the "extra" flag (true only for latest).
     */
    private List<TabFragmentPagerAdapter.FragmentData> buildTabItems() {
        List<TabFragmentPagerAdapter.FragmentData> items = new ArrayList<>();
        TabFragmentPagerAdapter.FragmentData newestItem = new ActionFragmentData(
                getString(R.string.latest),
                CommunityItemFragment.class,
                new BundleHelper().putInt("BUNDLE_ID", topicId).
                        putInt("BUNDLE_DATA", 1)
                        .putBoolean("extra", true)
                        .getBundle()
        );

        TabFragmentPagerAdapter.FragmentData hotestItem = new ActionFragmentData(
                getString(R.string.hot),
                CommunityItemFragment.class,
                new BundleHelper().putInt("BUNDLE_ID", topicId)
                        .putInt("BUNDLE_DATA", 2)
                        .putBoolean("extra", false)
                        .getBundle()
        );
        items.add(newestItem);
        items.add(hotestItem);

        return items;
    }

    /**
     * Horizontal list of sub-topics drawn from topics; the count follows topics, so an empty list
     * shows nothing.
     */
    class SubLabelAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates SubLabelViewHolder.
            bindSubLabelHolder((SubLabelViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSubLabelHolder(parent, viewType);
        }

        public SubLabelViewHolder createSubLabelHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(getContext()).inflate(R.layout.item_sublable, parent, false);
            SubLabelViewHolder holder = new SubLabelViewHolder(mView);
            // The holder's label is filled here, after construction, so the holder is only usable
            // through this method.
            holder.label = mView.findViewById(R.id.tv_subLabel_nam);
            return holder;
        }

        public void bindSubLabelHolder(SubLabelViewHolder holder, final int position) {
            // Rows are left unbound when topics is null or empty.
            if (topics != null && topics.size() > 0) {
                final TopicEntity topic = topics.get(position);
                String tag = topic.getTopicName();
                // A blank topic name falls back to a fixed label.
                holder.label.setText(TextUtils.isEmpty(tag) ? "外科" : tag);
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_title.setText(topic.getTopicName());
                        String des = topic.getIntroduction();
                        tv_sub_label_des.setText(des);
                        // 应用标题风格
                        boolean isHide = false;
                        if (TextUtils.isEmpty(des)) {
                            isHide = true;
                        } else {
                            isHide = false;
                        }
                        applyTitleStyle(false, isHide);
                        viewpager_community_items.setCurrentItem(0);

                        // Uses the position captured when the row was bound, not the row's current
                        // adapter position.
                        onEvent(TrackUtils.buildEventName("sub-community/" + topic.getTopicId() + ":" + position));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return topics == null ? 0 : topics.size();
        }
    }

    /**
     * Holds only the label view, which createSubLabelHolder assigns.
     */
    class SubLabelViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public SubLabelViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public String getPageName() {
        return "page:/community/" + topicId;
    }
}
