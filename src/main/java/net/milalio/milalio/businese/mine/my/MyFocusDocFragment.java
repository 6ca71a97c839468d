/*
 * Lists the users a given user follows, or the users following that user, as a paged server list.
 * onCreate settles the mode and the user, either from a hybrid Uri argument or from plain
 * BUNDLE_DATA and BUNDLE_ID arguments, and then picks the endpoint. onCreateView builds the
 * adapter for that mode, and onViewCreated starts a PageDataLoader2 that fills it. getPageName
 * builds tracking names that differ between the signed-in user and other users.
 */
package net.milalio.milalio.businese.mine.my;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.mine.adapter.FocusDocAdapter;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.PageDataLoader2;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView;

/**
 * 我关注的医生
 */
public class MyFocusDocFragment extends BaseStatisticAdapterFragment {
    private FocusDocAdapter adapter;
    private PullRefreshRecyclerView recyclerView;
    private PageDataLoader2<UserDetailEntity> listLoader;
    private int type = 0;//0我关注的，1关注我的
    private String requestUrl;
    /**
     * Defaults to the signed-in user; onCreate may replace it with an id from the arguments or the
     * Uri.
     */
    private long userId = AccountUtil.getUserId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A hybrid_data Uri means the screen was opened from a link, and it takes precedence over
        // the plain bundle keys.
        Uri uri = getArguments().getParcelable("hybrid_data");
        if (uri == null) {
            // BUNDLE_ID takes effect only when positive, so the -1 default or a 0 keeps the
            // signed-in user.
            type = getArguments().getInt("BUNDLE_DATA", 2);
            long uId = getArguments().getLong("BUNDLE_ID", -1);
            if (uId > 0) {
                userId = uId;
            }
        } else {
            String host = uri.getHost();

            // The Uri host picks the mode: followerPage gives 1 (followers), foucsPage gives 0
            // (followings), and any other host keeps the initial 0.
            switch (host) {
                case "followerPage":
                    type = 1;
                    break;
                case "foucsPage":
                    type = 0;
                    break;
            }

            String userIdParam = uri.getQueryParameter("userid");
            // The userid parameter is a decimal long; a missing or non-numeric value keeps the
            // signed-in user.
            try {
                userId = Long.parseLong(userIdParam);
            } catch (NumberFormatException e) {
                userId = AccountUtil.getUserId();
            }
        }

        // Only modes 0 and 1 set an endpoint; any other value, such as the default 2, leaves
        // requestUrl null.
        if (type == 0) {
            requestUrl = ApiConfig.userFollowingsUrl;
        } else if (type == 1) {
            requestUrl = ApiConfig.userFollowersUrl;
        }
        // getPageName reads type and userId, so the page report must come after both are settled
        // above.
        onJump(getPageName());

    }

    @Override
    public String getPageName() {
        if (type == 1) {
            // For example, viewing the followers of user 42 while signed in as someone else builds
            // "person-42/fans", while the signed-in user's own list builds "me/fans".
            return userId == AccountUtil.getUserId() ? TrackUtils.buildPageName("me/fans") : TrackUtils.buildPageName("person-" + userId + "/fans");
        } else {
            return userId == AccountUtil.getUserId() ? TrackUtils.buildPageName("me/followed") : TrackUtils.buildPageName("person-" + userId + "/followed");
        }
    }

    @Override
    public String getStatisticName() {
        String preFix = "MyfocusDocFragment";
        // Reads the mode from BUNDLE_DATA again and resets requestUrl to match it; without that
        // argument type becomes 2, the prefix stays the base name and requestUrl is left as it
        // was.
        type = getArguments().getInt("BUNDLE_DATA", 2);

        if (type == 0) {
            preFix = "MyfocusDocFragment_focos";
            requestUrl = ApiConfig.userFollowingsUrl;
        } else if (type == 1) {
            preFix = "MyfocusDocFragment_fans";
            requestUrl = ApiConfig.userFollowersUrl;
        }
        return preFix;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view is created once and reused if the fragment's view is recreated, but the
        // adapter below is rebuilt every time.
        if (recyclerView == null) {
            recyclerView = new PullRefreshRecyclerView(inflater.getContext());
        }
        recyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.white));
        // The adapter receives the mode so its rows can match followings or followers.
        adapter = new FocusDocAdapter(getActivity(), type);
        recyclerView.setRecyclerViewAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadList();
    }

    private void loadList() {
        // The request always asks for the first page: start 0 with 15 items, for the chosen target
        // user.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("targetUserId", String.valueOf(userId));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        listLoader = new PageDataLoader2<>(this, requestUrl, params, UserDetailEntity.class,
                adapter, recyclerView);
        // Mode 0 shows the no-followed-doctors empty state; every other mode shows the no-fans
        // one.
        if (type == 0) {
            listLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_FOCUS_DOC_EMPTY);
        } else {
            listLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_FANS_EMPTY);
        }
        listLoader.load();
    }

}
