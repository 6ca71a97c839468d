/*
 * Shows the list of rewards for one item, chosen by dataId and dataType. initView reads these
 * values from intent extras or from URI query parameters. When dataId is nonzero, it builds a
 * header with an avatar and a total amount, adds row dividers, and starts a PullRefreshHelper over
 * a QuickRecycleViewAdapter. Acting as the helper's LoaderFactory, this activity creates each page
 * request in createLoader by passing AdmirationApi a RewardListLoader. That loader flattens each
 * response's entities into reward rows through rewardExtractor. On the first load it also writes
 * the total amount, then leaves the list handling to BaseListPresenter. Tapping a row opens its
 * jump URL through the router.
 */
package net.milalio.milalio.businese.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.heaven7.adapter.ISelectable;
import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.Logger;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.AdmirationApi;
import net.milalio.milalio.businese.home.extra.BaseListPresenter;
import net.milalio.milalio.businese.home.extra.PullRefreshHelper;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.common.userpermission.UserPermissionMapper;
import net.milalio.milalio.entity.AdmirationEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 通用打赏列表
 */

public class CommonAdmirationActivity extends ToastActivity implements PullRefreshHelper.LoaderFactory<AdmirationEntity.Reward> {
    /**
     * Assigned by CommonAdmirationActivity_ViewBinding when the views are bound.
     */
    @BindView(R.id.pull_refresh_recyclerView)
    PullRefreshRecyclerView2 mPullRefresh_cards;

    //extras
    private int dataId;
    /**
     * Defaults to 1 unless the intent or URI provides another value.
     */
    private int dataType = 1;
    private String avatarUrl;

    //helper
    private PullRefreshHelper<AdmirationEntity.Reward> rewardController;
    /**
     * Flattens the reward lists of all entities into one list, keeping their order and skipping
     * null or empty lists. For example, entities holding 2, 0 and 3 rewards give 5 rows. The
     * mapper is static, so it holds no reference to an activity.
     */
    private static final BaseListPresenter.DataMapper<AdmirationEntity, AdmirationEntity.Reward> rewardExtractor =
            new BaseListPresenter.DataMapper<AdmirationEntity, AdmirationEntity.Reward>() {
                @Override
                public List<AdmirationEntity.Reward> mapItems(List<AdmirationEntity> dt) {
                    List<AdmirationEntity.Reward> rewards = new ArrayList<>();
                    for (AdmirationEntity entity : dt) {
                        List<AdmirationEntity.Reward> list = entity.getRewardList();
                        if (list != null && list.size() > 0) {
                            rewards.addAll(list);
                        }
                    }
                    return rewards;
                }
            };

    //header
    private View headerView;
    private MilalioImageView headerImage;
    private TextView totalAmountView;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_common_admiration;
    }

    @Override
    protected void initNavigationBar(NavigationBar navigationBar) {
        super.initNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.my_admiration);
        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //init params
        Uri uri = getIntent().getData();
        // There are two entry routes: intent extras, or URI query parameters. On the URI route,
        // a missing or non-numeric dataId or dataType falls back to the extras or defaults.
        if (uri == null) {
            dataType = getIntent().getIntExtra("BUNDLE_TYPE", 1);
            dataId = getIntent().getIntExtra("BUNDLE_ID", 0);
            avatarUrl = getIntent().getStringExtra("BUNDLE_PARAMS");
        } else {
            dataId = parseIntParam(uri.getQueryParameter("dataId"), getIntent().getIntExtra("BUNDLE_ID", 0));
            dataType = parseIntParam(uri.getQueryParameter("dataType"), getIntent().getIntExtra("BUNDLE_TYPE", 1));
            // On the URI route the avatar comes only from the query, and the BUNDLE_PARAMS extra
            // is not read.
            avatarUrl = uri.getQueryParameter("avatar");
        }
        // When dataId is 0, no header, divider or controller is set up, so the list stays empty
        // and rewardController stays null.
        if (dataId == 0) {
            Logger.w("CommonAdmirationActivity", "init", "failed with mDataId = 0");
        } else {
            // Inflated against the recycler view without attaching it, so its layout params are
            // applied. It is added to the list later by createRewardAdapter.
            headerView = getLayoutInflater().inflate(R.layout.header_common_admiration, mPullRefresh_cards.getRecyclerView(), false);
            headerImage = (MilalioImageView) headerView.findViewById(R.id.miv);
            totalAmountView = (TextView) headerView.findViewById(R.id.tv_amounts);
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the current user's profile, not the reward owner's, unless the user
                    // type mask equals 2.
                    if (UserPermissionMapper.getUserTypeMask(AccountUtil.getCurrentUser2()) != 2) {
                        ActivityNavigator.openUserProfile(CommonAdmirationActivity.this, AccountUtil.getCurrentUser2());
                    }
                }
            });
            if (avatarUrl != null) {
                headerImage.setHeadImageUrl(avatarUrl );
            }
            //init list
            mPullRefresh_cards.getRecyclerView().addItemDecoration(new InsetDividerDecoration.InsetDividerBuilder(this)
                    .color(getResources().getColor(R.color.font_color_a8afc3))
                    .size(1)
                    .setInsetsRes(R.dimen.admiration_divide_margin_left_right, R.dimen.admiration_divide_margin_left_right)
                    .build());
            mPullRefresh_cards.getRefreshlayout().setBackgroundResource(R.color.white);
            // The RewardListLoader constructor reads rewardController, so this field must be set
            // before the helper asks createLoader for a loader. headerView must also exist
            // already, because createRewardAdapter adds it as a header.
            rewardController = new PullRefreshHelper<AdmirationEntity.Reward>(mPullRefresh_cards, createRewardAdapter(), this);
            rewardController.start(true);
        }
    }

    /**
     * Parses a query value and returns the default on failure. For example, "42" gives 42, while
     * "abc" or a missing parameter (null) throws NumberFormatException inside Integer.parseInt, so
     * defValue is returned.
     */
    private static int parseIntParam(String value, int defValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private QuickRecycleViewAdapter<AdmirationEntity.Reward> createRewardAdapter() {
        // The adapter starts with an empty list, and rows arrive through the pull-refresh helper.
        QuickRecycleViewAdapter<AdmirationEntity.Reward> adapter = new QuickRecycleViewAdapter<AdmirationEntity.Reward>(R.layout.item_common_admiration,
                new ArrayList<AdmirationEntity.Reward>()) {
            @Override
            protected void onBindData(Context context, int position, AdmirationEntity.Reward item, int itemLayoutId, ViewHelper helper) {
                bindItem(context, position, item, itemLayoutId, helper);
            }

            protected void bindItem(Context context,
                                    int position,
                                    final AdmirationEntity.Reward reward,
                                    int itemLayoutId,
                                    ViewHelper helper) {
                helper.performViewGetter(R.id.miv_head_icon, new IViewGetter<MilalioImageView>() {
                    @Override
                    public void onGotView(MilalioImageView view, ViewHelper helper) {
                        bindHeadIcon(view, helper);
                    }

                    public void bindHeadIcon(MilalioImageView view, ViewHelper helper) {
                        view.setHeadImageUrl(reward.getAvatar());
                    }
                }).setText(R.id.tv_user_name, reward.getName())
                        .setText(R.id.tv_user_hospital, reward.getHospital())
                        .setVisibility(R.id.tv_user_hospital, !reward.isAnonymous() && !TextUtils.isEmpty(reward.getHospital()))
                        .setText(R.id.tv_amount, "" + reward.getAmounts())
                        .setText(R.id.tv_date, DateUtils.formatTimestamp(reward.getInsertTime() * 1000L))
                        .setRootOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openUrl(reward.getJumpUrl());
                            }
                        });
            }
        };
        adapter.addHeaderView(headerView);
        return adapter;
    }

    @Override
    public PageRequestLoader createLoader(PullRefreshHelper<AdmirationEntity.Reward> controller,
                                          PullRefreshRecyclerView2 pullRefreshView,
                                          QuickRecycleViewAdapter<AdmirationEntity.Reward> adapter) {
        // Each call builds a new RewardListLoader from the current dataId and dataType.
        return AdmirationApi.getAdmirationList(dataId, dataType, new RewardListLoader(rewardExtractor));
    }


    /**
     * Uses raw types, so responses and lists are cast to their concrete entity types in the
     * methods below.
     */
    private class RewardListLoader extends BaseListPresenter {
        public RewardListLoader(BaseListPresenter.DataMapper<AdmirationEntity, AdmirationEntity.Reward> mapper) {
            super(rewardController, mapper);
        }

        @Override
        public void onResponse(Object response) {
            // The raw response is cast to BaseListEntity before it is handed on to the base class.
            handleResponse((BaseListEntity) response);
        }

        @Override
        protected boolean isDestroyed() {
            // Gives BaseListPresenter the activity's destroyed state.
            return CommonAdmirationActivity.this.hasDestroyed();
        }

        /**
         * Left empty, so no empty view is shown when there are no rewards.
         */
        @Override
        protected void showEmptyView(PullRefreshRecyclerView2 refreshView) {
        }

        @Override
        protected void onListLoaded(BaseListEntity response, boolean first, List data) {
            // The total is read from the first entity, and only when onListLoaded reports first
            // and the data is non-empty. Later loads keep the total already shown.
            if (first && data != null && data.size() > 0) {
                totalAmountView.setText("" + ((AdmirationEntity) data.get(0)).getTotalAmount());
            }
            // The header total is set before the base class handles the list.
            super.onListLoaded(response, first, data);
        }

        @Override
        public void handleResponse(BaseListEntity dt) {
            super.handleResponse(dt);
        }
    }


    protected void openUrl(String url) {
        // An empty or null URL does not navigate; it only logs a warning.
        if (!TextUtils.isEmpty(url)) {
            MedRouterHelper.withUrl(url).queryTarget().navigation(mContext);
        } else {
            Logger.w("CommonAdmirationActivity", "jumpToH5", "url == null");
        }

    }
}
