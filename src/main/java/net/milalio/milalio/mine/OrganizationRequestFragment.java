/*
 * Lists the requests attached to an organization. onCreate reads the target id and a sort flag
 * from the arguments. onCreateView builds the list with RequestAdapter, load-more and item-click
 * listeners, then calls loadRequests. That method sends a ListRequest for the first 15 items of
 * CertificateApi.HELP_REQUEST_LIST, with results handled by RequestListCallback. The fragment
 * listens on EventBus only while its view exists and drops a request when a
 * HELP_LIST_HELP_CLOSE_HELP event names its id.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Iterator;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.login.adapter.RequestAdapter;
import net.milalio.milalio.widget.MListViewCustomer;

/**
 * 需求列表
 */

public class OrganizationRequestFragment extends BaseStatisticAdapterFragment {

    MListViewCustomer listView;
    RequestAdapter adapter;
    ListRequest requestLoader;
    TextView emptyView;
    private int targetId;
    /**
     * Read from BUNDLE_TYPE, which OrganizationActivity fills with isOwnProfile; true sends
     * statusSort 0 and false sends 1.
     */
    private boolean ascendingSort = false;


    /**
     * Always asks from start 0 with limit 15; the ListRequest is kept in requestLoader after load.
     */
    private void loadRequests() {
        HashMap<String, String> params = CommonParams.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("targetId", String.valueOf(targetId));
        if (ascendingSort) {
            params.put("statusSort", String.valueOf(0));
        } else {
            params.put("statusSort", String.valueOf(1));
        }
        requestLoader = new ListRequest(CertificateApi.HELP_REQUEST_LIST, params, HelpEntity.class, new RequestListCallback(this));
        requestLoader.load();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getInt("BUNDLE_ID");
            ascendingSort = bundle.getBoolean("BUNDLE_TYPE");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so a recreated view registers again
        // after the old one was released.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_organization_requirement, container, false);
        listView = (MListViewCustomer) view.findViewById(R.id.inner_scroll_view);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        listView.setBackgroundResource(R.color.bg_color_settings);
        adapter = new RequestAdapter(inflater.getContext());
        listView.showFooter();
        listView.setAdapter(adapter);
        listView.setOnLoadingMoreListener(new LoadingMoreListener(this));
        listView.setOnItemClickListener(new RequestItemClickListener(this));
        loadRequests();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg message) {
        // The payload must be the Integer id of the closed request. Only the first entry with that
        // id is removed. Returning right after removing through the list keeps the iterator from
        // advancing past the change, which would throw ConcurrentModificationException. When the
        // list becomes empty the footer is hidden, the empty text shows and the background turns
        // white.
        if (message != null && message.getType() == EventMsg.HELP_LIST_HELP_CLOSE_HELP) {
            int id = (Integer) message.getMessage();
            Iterator<HelpEntity> iterator = adapter.getList().iterator();
            while (iterator.hasNext()) {
                HelpEntity data = iterator.next();
                if (id == data.getId()) {
                    adapter.getList().remove(data);
                    adapter.notifyDataSetChanged();
                    if (adapter.isEmpty()) {
                        listView.hideFooter();
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setBackgroundResource(R.color.white);
                    }
                    return;
                }
            }
        }

    }

}
