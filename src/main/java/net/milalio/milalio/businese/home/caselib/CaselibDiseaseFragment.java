/*
 * Shows one tab of a disease page: a pull-to-refresh list of feed items for one disease id and
 * content type, both read from the fragment arguments. For type "1" the tab also shows a header
 * card for the best contributor. initView builds the adapter and a PullRefreshHelper, which calls
 * createLoader to get the page request. The feed response is mapped into list items by
 * contributorConverter and given a style by the highlight handler. The contributor request runs
 * alongside and inserts its header when it returns. Both requests are cancelled in onDestroyView.
 */
package net.milalio.milalio.businese.home.caselib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.Logger;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CaseApi;
import net.milalio.milalio.businese.home.ContributionChartsActivity;
import net.milalio.milalio.businese.home.adapter.HomeSelectedAdapter;
import net.milalio.milalio.businese.home.caselib.follow.FollowButtonUpdater;
import net.milalio.milalio.businese.home.caselib.follow.FollowClickListener;
import net.milalio.milalio.businese.home.extra.BaseListPresenter;
import net.milalio.milalio.businese.home.extra.FeedWrapperDataSource;
import net.milalio.milalio.businese.home.extra.HighLightItemHandler;
import net.milalio.milalio.businese.home.extra.HomeSelectUtil;
import net.milalio.milalio.businese.home.extra.PageSelectionDispatcher;
import net.milalio.milalio.businese.home.extra.PullRefreshHelper;
import net.milalio.milalio.common.AdvanceStatisticFragment;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.common.page.HomeExtraProvider;
import net.milalio.milalio.common.response.BaseResponse;
import net.milalio.milalio.common.track.PageNameHolder;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.track.exposure.ExposureHelper;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.WrapSelectedItem;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.ProgressButon;

public class CaselibDiseaseFragment extends AdvanceStatisticFragment implements
        PullRefreshHelper.LoaderFactory<WrapSelectedItem>, ExposureTriggerHolder {

    private static final String TAG = "CaselibDiseaseFragment";

    @BindView(R.id.pull_refresh_recyclerView)
    PullRefreshRecyclerView2 mPullRefresh_cards;

    /**
     * Created in initView and used in createLoader, showBestContributor and onDestroyView, so
     * those depend on initView having run first.
     */
    private PullRefreshHelper<WrapSelectedItem> pager;
    /**
     * Kept only so onDestroyView can cancel it; stays null for tabs whose type is not "1".
     */
    private EntityRequest contributorRequest;
    private int diseaseId;
    /**
     * Content type string sent to the feed API; DiseaseHomePageActivity supplies "1", "20,22" or
     * "2".
     */
    private String diseaseType;
    /**
     * Inflated once in initView and reused; showBestContributor fills it in and adds it to the
     * list as a header at most once.
     */
    private View contributorHeaderView;
    /**
     * Comes from the "extra" argument. When true, each feed response is followed by an exposure
     * check. DiseaseHomePageActivity sets it only for the first tab.
     */
    private boolean trackEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_item;
    }

    @Override
    protected void initView(Context context, Bundle savedInstanceState) {
        // getArguments must not be null here; the fragment must be created with disease_id,
        // disease_type, tabAction and extra.
        Bundle arguments = getArguments();
        diseaseType = arguments.getString("disease_type");
        diseaseId = arguments.getInt("disease_id");
        trackEnabled = arguments.getBoolean("extra");

        // Inflated with the RecyclerView as parent for its layout params but not attached; it
        // enters the list only through addHeaderView.
        contributorHeaderView = LayoutInflater.from(context).inflate(R.layout.item_best_contributor, mPullRefresh_cards.getRecyclerView(), false);
        final String action =getArguments().getString("tabAction");
        //adjust style dynamic.
        HomeSelectedAdapter adapter = new HomeSelectedAdapter(new ArrayList());
        // Only the first three positions can be highlighted, and only for items marked
        // recommended. onItemSelected picks the style. For example, a recommended item with an
        // image at position 1 gets 3, and an item with an image at position 5 gets 6. Any item
        // without an image gets 5, which is also the default.
        adapter.setHighLightItemHandler(new HighLightItemHandler(){
            @Override
            public boolean canShowCheck(int position, WrapSelectedItem item) {
                return isTopRecommend(position, item);
            }
            public boolean isTopRecommend(int position, WrapSelectedItem item) {
                return position >= 0 && position < 3 && item.isRecommend();
            }
            @Override
            public void onItemSelected(int position, WrapSelectedItem item) {
                boolean hasImg = item.hasImage();
                int type;
                if (isTopRecommend(position, item)) {
                    //top recommend
                    if (hasImg) {
                        type = 3;
                    } else {
                        type = 5;
                    }
                } else {
                    //common
                    if (hasImg) {
                        type = 6;
                    } else {
                        type = 5;
                    }
                }
                item.setItemStyle(type);
            }
            public int getDefaultStyle() {
                return 5;
            }
        });
        // The adapter hears page selections only when the host activity provides a dispatcher;
        // otherwise it is never registered.
        if(context instanceof HomeExtraProvider) {
            PageSelectionDispatcher dispatcher = ((HomeExtraProvider) context).getHomeExtra();
            dispatcher.addListener(adapter);
        }
        adapter.setTabAction(action);

        ExposureHelper.bindExposureDefault(mPullRefresh_cards.getRecyclerView(), adapter, this);
        // The helper receives this fragment as its LoaderFactory and calls createLoader when it
        // needs a page; start(true) begins the first load.
        pager = new PullRefreshHelper<>(mPullRefresh_cards, adapter, this);
        pager.start(true);

        // Only the case tab, type "1", shows a best contributor. equals is called on diseaseType,
        // so the argument must be present.
        if (diseaseType.equals("1")) {
            loadBestContributor();
        }
    }

    private void loadBestContributor() {
        // Only a successful response with a non-null body reaches showBestContributor; a failure
        // simply leaves the header out.
        contributorRequest = CaseApi.loadContributeUsers(diseaseId, "disease", new BaseResponse<ContributeUserEntity>() {
            @Override
            protected void onDataLoaded(BaseEntity entity, boolean success, final ContributeUserEntity bestContributor) {
                if (success && bestContributor != null)
                    showBestContributor(bestContributor);
            }
        });
    }

    private void showBestContributor(final ContributeUserEntity bestContributor) {
        // Opening the leaderboard first records the button as the tracking source. It then passes
        // the disease id and the string "disease" to ContributionChartsActivity. The listener goes
        // through PermissionUtils.wrapClickListener before use, as the follow button does below
        // with a different value.
        View.OnClickListener checkLeaderBoard = PermissionUtils.wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFrom("btn:/contribution-rank");
                ActivityNavigator.launch(v.getContext(), ContributionChartsActivity.class, new BundleHelper()
                        .putLong("BUNDLE_ID", diseaseId)
                        .putString("BUNDLE_DATA", "disease")
                        .getBundle());
            }
        }, 536870912);
        // Fills the header with the avatar, name, contribution count as text, hospital and the
        // leaderboard link. A click on the root sets the tracking source to the contributor's id
        // and opens their home page.
        ViewHelper helper = new ViewHelper(contributorHeaderView);
        helper
                .performViewGetter(R.id.miv_head_icon, new IViewGetter() {
                    @Override
                    public void onGotView(View v, ViewHelper helper) {
                        bindAvatar((MilalioImageView) v, helper);
                    }
                    public void bindAvatar(MilalioImageView miv, ViewHelper helper) {
                        miv.loadAvatar(bestContributor.getAvatar(), bestContributor);
                    }
                })
                .setText(R.id.tv_mame, bestContributor.getName())
                .setText(R.id.tv_contribute_case_count, bestContributor.getContributionsNum() + "")
                .setText(R.id.tv_user_hosipital, bestContributor.getHospital())
                .setOnClickListener(R.id.tv_str_best_contribute2, checkLeaderBoard)
                .setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFrom("btn:/best-user/" + bestContributor.getId());
                        ActivityNavigator.openUserHome(v.getContext(), bestContributor);
                    }
                });
        ProgressButon focusView = (ProgressButon) helper.getView(R.id.tv_focus);
        // The follow button is hidden when the contributor is the signed-in user. Otherwise it
        // shows the current follow status and passes clicks to a FollowClickListener marked as
        // best user.
        if (bestContributor.getId() == AccountUtil.getUserId())
            focusView.setVisibility(View.GONE);
        else {
            focusView.setVisibility(View.VISIBLE);
            FollowButtonUpdater.updateButton(focusView, bestContributor.getFocusStatus(), true);
            FollowClickListener followClickListener = new FollowClickListener(focusView, bestContributor);
            followClickListener.setBestUser(true);
            focusView.setButtonListener(PermissionUtils.wrapClickListener(followClickListener, 16));
        }

        // The header is added only when none exists, so a repeated response does not insert a
        // duplicate. showContent switches the list out of its loading or empty state so the header
        // shows even before feed items arrive. The scroll then brings it into view.
        if (pager.getAdapter().getHeaderSize() == 0) {
            mPullRefresh_cards.showContent();
            pager.getAdapter().addHeaderView(contributorHeaderView);
            mPullRefresh_cards.getRecyclerView().smoothScrollToPosition(0);
        }
    }

    @Override
    public PageRequestLoader createLoader(PullRefreshHelper<WrapSelectedItem> pager, PullRefreshRecyclerView2 mPullRefresh_cards, QuickRecycleViewAdapter<WrapSelectedItem> adapter) {
        FeedWrapperDataSource callback = new FeedWrapperDataSource(this.pager, contributorConverter) {
            @Override
            protected boolean isDestroyed() {
                return isActDestroyed();
            }

            @Override
            protected void showEmptyView(PullRefreshRecyclerView2 view) {
                // An empty feed shows the "content coming soon" empty view.
                view.showEmpty(LoadingView.EmptyViewType.CONTENT_COMINGSOON);
            }

            @Override
            public void handleResponse(BaseListEntity entity) {
                // The exposure check runs after the base handling, so it sees the newly added
                // items; it runs only on tracking tabs.
                super.handleResponse(entity);
                if (trackEnabled) {
                    ExposureHelper.postExposeCheck(CaselibDiseaseFragment.this.mPullRefresh_cards.getRecyclerView(), CaselibDiseaseFragment.this, "onResponse_CaselibDiseaseFragment");
               }
            }
        };
        return CaseApi.loadDiseaseFeed(diseaseId, diseaseType, callback);
    }

    @Override
    public void onDestroyView() {
        // Both requests are cancelled before the base class tears down the view.
        // contributorRequest is null for tabs that never asked for a contributor.
        if (contributorRequest != null)
            contributorRequest.cancel();
        pager.cancelLoad();
        super.onDestroyView();
    }

    @Override
    protected boolean shouldCountPageInSelfLifecycle() {
        return false;
    }

    /**
     * Tracking calls are forwarded only when the host activity is a PageNameHolder; any other host
     * just logs a warning and the event is dropped.
     */
    @Override
    public void onEvent(String btnId) {
        if(getContext() instanceof PageNameHolder) {
            TrackManager.getInstance().onEvent(btnId);
        }else {
            Logger.w(TAG, "setFrom", "shouldn't reach here.");
        }
    }

    @Override
    public void setFrom(String from) {
        if(getContext() instanceof PageNameHolder) {
            TrackManager.getInstance().setFrom2(from);
        }else {
            Logger.w(TAG, "setFrom", "shouldn't reach here.");
        }
    }


    /**
     * Static and stateless, so every instance shares it; it converts feed wrapper entities into
     * list items using the default strategy.
     */
    private static final BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem> contributorConverter
            = new BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem>() {
        @Override
        public List<WrapSelectedItem> mapItems(List<FeedWrapperItemEntity> entities) {
            return HomeSelectUtil.convertFeedList(entities, HomeSelectUtil.defaultStrategy);
        }
    };
}
