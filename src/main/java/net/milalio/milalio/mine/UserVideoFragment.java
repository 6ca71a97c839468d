/*
 * Shows one user's videos as a feed list inside the profile pager. onCreate reads the user id,
 * onCreateView builds the list with a FeedListAdapter and a load-more listener, and the first
 * request starts at once. VideoListCallback and VideoLoadMoreListener receive this fragment. A tab
 * event is logged each time the tab becomes visible.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.widget.MListViewCustomer;

public class UserVideoFragment extends BaseStatisticAdapterFragment {

    /**
     * Set to an empty list in initList and not filled anywhere else in this class.
     */
    private List<FeedWrapperItemEntity> feedList;
    FeedListAdapter adapter;
    private int userId;
    MListViewCustomer listView;
    ListRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, userId stays 0 and that 0 is sent to the API.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("BUNDLE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstaceState) {
        // Reuses the case-list layout. The settings background colour is applied to the list view
        // here.
        View view = inflater.inflate(R.layout.fragment_user_case, viewGroup, false);
        this.listView = (MListViewCustomer) view.findViewById(R.id.inner_scroll_view);
        listView.setBackgroundResource(R.color.bg_color_settings);
        initList();
        return view;
    }

    private void initList() {
        feedList = new ArrayList();
        adapter = new FeedListAdapter(getContext());
        listView.setAdapter(adapter);

        listView.setOnLoadingMoreListener(new VideoLoadMoreListener(this));
        loadVideos();
    }

    private void loadVideos() {
        // The request is kept in a field and started right away.
        request = ApiClient3.getInstance().getUserVideos(userId, new VideoListCallback(
                this));
        request.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a video-tab view with the userId only when the tab becomes visible; becoming hidden
        // logs nothing.
        if (isVisibleToUser) {
            onEvent("my_tab_video", String.valueOf(userId));
        }
    }
}
