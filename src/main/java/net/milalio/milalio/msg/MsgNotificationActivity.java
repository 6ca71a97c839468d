/*
 * Shows the feed notices for the signed-in user in one list and opens a notice's link when it is
 * tapped. onCreate sets up the list over mNotices and issues one ListRequest with the common
 * request parameters to the notice list URL. The response appends to mNotices, which the adapter
 * reads. The shown code loads only this first page and never asks for more.
 */
package net.milalio.milalio.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.msg.adapter.MsgNotificationAdapter;
import net.milalio.milalio.msg.entity.FeedNotice;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.widget.NavigationBar;

/**
 * The notification entry of the message list: the feed notices (replies, follows) from the
 * server; a tap on a notice opens its page.
 */
public class MsgNotificationActivity extends BaseActivity2 {

    /**
     * Built once, from ApiConfig.apiBaseUrl, when the class loads.
     */
    private static final String noticeListUrl = ApiConfig.apiBaseUrl + "/feed/notice/list";

    /**
     * The adapter is built on this same list, so rows change through it followed by
     * notifyDataSetChanged.
     */
    final List<FeedNotice> mNotices = new ArrayList<>();
    MsgNotificationAdapter mAdapter;

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        mNavigationBar.setTitle(R.string.msg_conversation_notify_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ListView listView = (ListView) findViewById(R.id.lv_msg_list);
        mAdapter = new MsgNotificationAdapter(this, mNotices);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = mNotices.get(position).getUrl();
                // Notices without a URL are still listed, but tapping them does nothing.
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openUrl(mContext, url);
                }
            }
        });
        new ListRequest<>(noticeListUrl, RequestManager.getInstance().getCommonParams(), FeedNotice.class,
                new ResponseListener<BaseListEntity<FeedNotice>>() {
                    @Override
                    public void onResponse(BaseListEntity<FeedNotice> response) {
                        // Responses after the activity is destroyed are ignored, so neither the
                        // adapter nor the error display is used on a finished screen.
                        if (hasDestroyed()) return;
                        if (response.isSuccess()) {
                            // Appended rather than replaced; since the request runs once per
                            // onCreate, the list starts empty each time.
                            mNotices.addAll(response.getData().getList());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ErrorHandler.showErrorByCode(response.getCode());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (hasDestroyed()) return;
                        ErrorHandler.showNetworkError(error);
                    }
                }).load();
    }
}
