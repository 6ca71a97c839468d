package net.milalio.milalio.businese.communal.caseform;

import android.content.Context;
import android.util.AttributeSet;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.view.UserTitleFocusView;

/**
 * The author row of a detail page: the title user strip, whose follow button is hidden for
 * third-party content and whose hospital and follow button are hidden for anonymous posts.
 */
public class UserFocusView extends UserTitleFocusView {

    public UserFocusView(Context context) {
        super(context);
    }

    public UserFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(UserDetailEntity user) {
        setUserData(user);
    }

    /**
     * @param hideConcern 是否隐藏关注按钮
     */
    public void setUser(UserDetailEntity user, boolean hideConcern) {
        setUserData(user);
        if (hideConcern) {
            findViewById(R.id.tv_status_focus).setVisibility(GONE);
        }
    }

    public void setUserData(UserDetailEntity user, boolean anonymous) {
        setUserData(user);
        if (anonymous) {
            findViewById(R.id.tv_user_hospital).setVisibility(GONE);
            findViewById(R.id.tv_status_focus).setVisibility(GONE);
        }
    }
}
