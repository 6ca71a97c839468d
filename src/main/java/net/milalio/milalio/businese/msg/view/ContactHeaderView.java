/*
 * Header for the contacts list, with entries for new friends, inquiry patients, groups, hot groups
 * and agents. Each tap logs a tracking event (all but hot groups) and starts the matching
 * activity; throttleFirst drops repeat taps within one second of the first. setIsShare and
 * setBundle adapt the header to a share flow by hiding entries and storing the flag and share
 * parameters that the group entry passes on to ManagerContactActivity.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.AddFriendActivity;
import net.milalio.milalio.businese.msg.HotGroupActivity;
import net.milalio.milalio.businese.msg.ManagerContactActivity;
import net.milalio.milalio.businese.msg.SimpleListActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.utils.TrackUtils;

public class ContactHeaderView extends FrameLayout {
    @BindView(R.id.sv_new_friend)
    SimpleContactView mSvNewFriend;
    @BindView(R.id.sv_inquiry)
    SimpleContactView mSvInquiry;
    @BindView(R.id.sv_group)
    SimpleContactView mSvGroup;
    @BindView(R.id.sv_hot_groups)
    SimpleContactView mHotGroups;
    @BindView(R.id.sv_agent)
    SimpleContactView mSvAgent;
    private ShareContentParams shareParams;
    private boolean isShare;

    public ContactHeaderView(Context context) {
        this(context, null);
    }

    public ContactHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors chain to this one, so the bound fields are set and listeners attached
        // once any constructor returns.
        initListeners();
    }

    private void initListeners() {
        // Inflating with this view as root attaches the layout and returns this view, so the
        // binding below targets the header itself and the match-parent width, wrap-content height
        // params are set on it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_header_contact, this);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(view);
        view.setLayoutParams(params);
        RxView.clicks(mSvNewFriend).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TrackManager.getInstance().onEvent(TrackUtils.buildContactEvent("newFriend"));
                getContext().startActivity(new Intent(getContext(), AddFriendActivity.class).putExtra("isAddFriend", false));
            }
        });
        RxView.clicks(mSvInquiry).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TrackManager.getInstance().onEvent(TrackUtils.buildContactEvent("patients"));
                // The inquiry list is opened with the fixed sessionId value "inquiryId".
                getContext().startActivity(new Intent(getContext(), SimpleListActivity.class).putExtra("sessionId", "inquiryId"));
            }
        });

        RxView.clicks(mSvGroup).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TrackManager.getInstance().onEvent(TrackUtils.buildContactEvent("group"));
                // shareParams and isShare are read when the tap happens, so setBundle and
                // setIsShare affect every tap that comes after them.
                getContext().startActivity(new Intent(getContext(), ManagerContactActivity.class).putExtra("group", true).putExtra("BUNDLE_DATA", shareParams).putExtra("isShare", isShare));
            }
        });

        RxView.clicks(mSvAgent).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TrackManager.getInstance().onEvent(TrackUtils.buildContactEvent("economicPeople"));
                getContext().startActivity(new Intent(getContext(), ManagerContactActivity.class));
            }
        });

        RxView.clicks(mHotGroups).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getContext().startActivity(new Intent(getContext(), HotGroupActivity.class));
            }
        });
    }

    /**
     * In share mode only the group entry stays visible. Passing false records the flag but does
     * not show entries hidden earlier.
     */
    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
        if (isShare) {
            mSvNewFriend.setVisibility(GONE);
            mSvInquiry.setVisibility(GONE);
            mSvAgent.setVisibility(GONE);
            mHotGroups.setVisibility(GONE);
        }
    }

    /**
     * The bundle must be non-null. A missing BUNDLE_DATA leaves shareParams null, and a missing
     * isShareUserOnly reads as false.
     */
    public void setBundle(Bundle bundle) {
        this.shareParams = bundle.getParcelable("BUNDLE_DATA");
        if (bundle.getBoolean("isShareUserOnly")) {
            mSvGroup.setVisibility(GONE);
        }
    }
}
