/*
 * A header with three fixed rows. Each row opens PeopleHubRecommendActivity with a different type
 * value (1, 2 or 3) and logs its own analytics event. All three rows share one click handler that
 * switches on the view id.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.msg.PeopleHubRecommendActivity;

public class ContactHeaderRecommend extends LinearLayout implements View.OnClickListener {

    private RelativeLayout mayKnowItem;
    private RelativeLayout peerItem;
    private RelativeLayout famousItem;

    public ContactHeaderRecommend(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_contact_header_recommend, this);
        mayKnowItem = (RelativeLayout) view.findViewById(R.id.may_know_item);
        peerItem = (RelativeLayout) view.findViewById(R.id.peer_layout);
        famousItem = (RelativeLayout) view.findViewById(R.id.famous_item);
        mayKnowItem.setOnClickListener(this);
        peerItem.setOnClickListener(this);
        famousItem.setOnClickListener(this);
    }

    /**
     * Each branch proceeds only when AccountUtil.checkLogin returns false. When it returns true,
     * the tap does nothing more here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The bundle is created for each click, so the type put in it never carries over from an
        // earlier tap.
        Bundle bundle = new Bundle();
        switch (viewId) {
            case R.id.may_know_item:
                if (!AccountUtil.checkLogin(getContext())) {
                    BaseFragment.onEvent("contact_knows","");
                    bundle.putInt("type", 1);
                    ActivityNavigator.start(getContext(), PeopleHubRecommendActivity.class, bundle);
                }
                break;
            case R.id.peer_layout:
                if (!AccountUtil.checkLogin(getContext())) {
                    BaseFragment.onEvent("contact_docter","");
                    bundle.putInt("type", 2);
                    ActivityNavigator.start(getContext(), PeopleHubRecommendActivity.class, bundle);
                }
                break;
            case R.id.famous_item:
                if (!AccountUtil.checkLogin(getContext())) {
                    BaseFragment.onEvent("contact_v","");
                    bundle.putInt("type", 3);
                    ActivityNavigator.start(getContext(), PeopleHubRecommendActivity.class, bundle);
                }
                break;
        }
    }
}
