/*
 * Builds a topic's main screen: three TopicItemFragment tabs (case, video, question), each given
 * its feed kind and the topic id, plus an optional contribution area. Arguments supply the topic
 * id, whether to show contributions, and the tab to open first; a zero id finishes the host
 * activity. onCreateView finds the views and starts the contribution request, then onViewCreated
 * fills the pager. The hosting activity asks this fragment to close its contribution popup on
 * back.
 */
package net.milalio.milalio.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.entity.ContributionEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.utils.ContributionPopup;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.view.CommonTabViewPager;

/**
 * 某个专区的主界面一级界面
 */
public class TopicMainFragment extends BaseFragment {

    private int topicId;
    private boolean showContribution;
    /**
     * Index 0 is case, 1 video and 2 question, in the order onViewCreated adds the tabs.
     */
    private int initialTab;
    private CommonTabViewPager tabViewPager;

    ViewGroup contributionContainer;
    /**
     * Set on every showContributionPopup and not cleared by dismiss, so the activity's back check
     * sees it once any popup has been shown.
     */
    private ContributionPopup contributionPopup;

    /**
     * Built at most once; after that, loadContribution sends no further request.
     */
    private ApiRequest contributionLoader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only checked when arguments exist; with no arguments topicId stays 0 and the activity is
        // not finished.
        if (args != null) {
            topicId = args.getInt("BUNDLE_ID", 0);
            showContribution = args.getBoolean("BUNDLE_PARAMS_SHOW", false);
            initialTab = args.getInt("BUNDLE_PARAMS", 0);
            if (topicId == 0) {
                getActivity().finish();
            }
        }
    }

    @Override
    public String getStatisticName() {
        String pageName = null;
        // Maps the current page to a name; an index outside 0 to 2 gives null. tabViewPager must
        // already be set by onCreateView.
        switch (tabViewPager.getPager().getCurrentItem()) {
            case 0:
                pageName = "TopicMainFragment_case";
                break;
            case 1:
                pageName = "TopicMainFragment_video";
                break;
            case 2:
                pageName = "TopicMainFragment_question";
                break;
        }
        return pageName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_main, null);
        tabViewPager = (CommonTabViewPager) v.findViewById(R.id.common_tab_viewpager);
        contributionContainer = (ViewGroup) v.findViewById(R.id.topic_contribution);
        // Runs after the container lookup because loadContribution hides that container when
        // contributions are off.
        loadContribution();
        return v;
    }

    /**
     * 加载贡献榜；不显示时隐藏贡献榜容器
     */
    public void loadContribution() {
        // With contributions off, the container is hidden on each call because contributionLoader
        // stays null. With them on, the request is built once with the topic id as sectionId and
        // sent, and later calls do nothing.
        if (contributionLoader == null) {
            if (!showContribution) {
                contributionContainer.setVisibility(View.GONE);
            } else {
                if (contributionLoader == null) {
                    HashMap<String, String> params = CommonParams.getInstance().getParams();
                    params.put("sectionId", String.valueOf(topicId));
                    contributionLoader = new ApiRequest<Object>(ApiUrls.contributionUrl, params, ContributionEntity.class, new ContributionCallback(this));
                }
                contributionLoader.request(true);
            }
        }
    }

    public void showContributionPopup(ContributionEntity contributionEntity) {
        // Each call creates a new popup and replaces the reference to any earlier one.
        contributionPopup = ContributionPopup.create(getContext(), contributionEntity);
        contributionPopup.show();
    }

    public void dismissContributionPopup() {
        if (contributionPopup != null) {
            contributionPopup.dismiss();
        }
    }

    public ContributionPopup getContributionPopup() {
        return contributionPopup;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pager swiping is turned back on each time the fragment resumes.
        EditTextUtils.setPagerSwipeEnabled(tabViewPager.getPager(), true);
    }

    /**
     * 把三个tab都实例化好
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This order fixes the tab indexes that TopicItemFragment's double-click check and
        // getStatisticName rely on.
        List<String> titles = new ArrayList<String>(3);
        titles.add(getString(R.string.home_label_case));
        titles.add(getString(R.string.home_label_video));
        titles.add(getString(R.string.home_label_qa));
        List<FeedBaseEntity.TYPE> types = new ArrayList<FeedBaseEntity.TYPE>(3);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_CASE);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_VIDEO);
        types.add(FeedBaseEntity.TYPE.FEED_TYPE_QUESTION);

        List<Class<?>> classes = new ArrayList<Class<?>>(titles.size());
        List<Bundle> bundles = new ArrayList<Bundle>(titles.size());
        for (int index = 0; index < titles.size(); index++) {
            classes.add(TopicItemFragment.class);
            Bundle arg = new Bundle();
            // TopicItemFragment reads these two keys in onCreate to pick its feed kind and topic.
            arg.putSerializable("BUNDLE_DATA", types.get(index));
            arg.putInt("BUNDLE_ID", topicId);
            bundles.add(arg);
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), titles, classes, bundles);
        tabViewPager.setPagerAdapter(adapter);
        // The offscreen limit equals the tab count, 3, so all three tab fragments stay alive and
        // each runs its own delayed load.
        tabViewPager.setOffscreenPageLimit(titles.size());

        //为tab设置默认选中值
        tabViewPager.getPager().setCurrentItem(initialTab);

        //tab双击监听
        TabDoubleClickListener listener = new TabDoubleClickListener(this);
        tabViewPager.setTabDoubleClickListener(listener);
        tabViewPager.setLineMargin(DensityUtils.dpToPx(15.0F));
    }

}
