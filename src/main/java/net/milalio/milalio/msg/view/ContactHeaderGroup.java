/*
 * A header row in the contact list that opens the group contact screen when tapped. The mode
 * passed to the constructor decides how that screen is started. Mode 1 forwards share content and
 * waits for a result. Mode 2 waits for a result without content. Any other mode, including the
 * one-argument constructor's default of 0, starts the screen without a result.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.msg.MsgGroupContact;
import net.milalio.milalio.sharesdk.share.ShareContentParams;

public class ContactHeaderGroup extends LinearLayout implements View.OnClickListener{
    private RelativeLayout groupItem;
    /**
     * The mode chosen by the caller. It is read only in onClick.
     */
    private int mFrom;
    private ShareContentParams mShareContent;


    public ContactHeaderGroup(Context context) {
        super(context);
        init();
    }
    public ContactHeaderGroup(Context context, int type, ShareContentParams shareContent) {
        super(context);
        mFrom = type;
        mShareContent = shareContent;
        init();
    }
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_contact_header_group, this);
        groupItem = (RelativeLayout) view.findViewById(R.id.group_item);
        groupItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Bundle bundle = new Bundle();
        switch (viewId){
            case R.id.group_item:
                // Nothing happens unless the context is a BaseActivity, since
                // startActivityForResult is called on it.
                if(getContext() instanceof BaseActivity) {
                    Intent intent = new Intent(getContext(), MsgGroupContact.class);
                    // Modes 1 and 2 both use request code 8, so the calling activity tells them
                    // apart only by its own state. BUNDLE_TYPE tells the group screen which mode
                    // it is in.
                    if (mFrom == 1){
                        bundle.putParcelable("BUNDLE_DATA", mShareContent);
                        bundle.putInt("BUNDLE_TYPE",1);
                        intent.putExtras(bundle);
                        ((BaseActivity) getContext()).startActivityForResult(intent, 8);
                    }else if (mFrom == 2){
                        bundle.putInt("BUNDLE_TYPE",2);
                        intent.putExtras(bundle);
                        ((BaseActivity) getContext()).startActivityForResult(intent, 8);
                    }else {
                        getContext().startActivity(intent);
                    }
                }
                break;
        }
    }
}
