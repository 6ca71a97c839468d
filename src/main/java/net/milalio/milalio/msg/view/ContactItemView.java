/*
 * A list row that shows one user's avatar and name. The constructor stores the user, inflates the
 * row and then fills it. A user of type 100 gets a composite avatar built from a JSON array of
 * image addresses; any other user gets a single image. The caller can hide the divider line and
 * rename the row after construction.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserBaseEntity;

public class ContactItemView extends LinearLayout{

    private MsgGroupAvatarView mAvatar;
    /**
     * Public, and also returned by getUser. Click listeners shared across rows use it to tell
     * which user a row stands for.
     */
    public UserBaseEntity mUser;
    private TextView mName;
    private View mLineView;
    private Gson mGson;

    /**
     * Found in init but never set in this class.
     */
    protected TextView mInviteState;
    public ContactItemView(Context context, UserBaseEntity user) {
        super(context);
        mUser = user;
        init();
        setData();
    }

    /**
     * A null user leaves the row with the layout's default contents.
     */
    private void setData(){
        if (mUser != null) {
            // type 100 is a group, whose avatar is a JSON list of member avatars
            if(mUser.getType()==100){
                // An empty avatar string for a group skips parsing, so the avatar view keeps its
                // default. A malformed JSON string makes Gson throw. The Gson instance is created
                // on first use and reused.
                if(!TextUtils.isEmpty(mUser.getAvatar())){
                    if(mGson==null){
                        mGson = new Gson();
                    }
                    List<String> avatars = mGson.fromJson(mUser.getAvatar(), new TypeToken<ArrayList<String>>(){}.getType());
                    mAvatar.setGroupResource(avatars);
                }
            }else{
                mAvatar.setSingleResource(mUser.getAvatar());
            }
            mName.setText(mUser.getName());
        }
    }

    public UserBaseEntity getUser() {
        return mUser;
    }

    protected void init() {
        View contactView = LayoutInflater.from(getContext()).inflate(R.layout.msg_contact_item_view, this);
        mLineView = contactView.findViewById(R.id.milalio_divider_line);
        mAvatar = (MsgGroupAvatarView) contactView.findViewById(R.id.user_avatar);
        mName = (TextView) contactView.findViewById(R.id.user_name);
        mInviteState = (TextView) contactView.findViewById(R.id.tv_invite_status);
    }

    /**
     * Takes one of the View visibility constants, for example GONE to drop the line on the first
     * row.
     */
    public void setDividerLineVisible(int visible) {
        mLineView.setVisibility(visible);
    }

    public void setUserName(String name) {
        mName.setText(name);
    }

}
