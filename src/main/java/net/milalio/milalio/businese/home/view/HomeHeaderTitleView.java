package net.milalio.milalio.businese.home.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expanded header of the home tab: the team and timespace entries, each marked when the
 * notices report new content there (NoticeEntity.NOTIFY_TEAM / NOTIFY_TIME).
 */
public class HomeHeaderTitleView extends HomeHeaderMenuView {

    public HomeHeaderTitleView(Context context) {
        this(context, null);
    }

    public HomeHeaderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, 18);
    }

    public void updateTeamTitle() {
        updateTeamCapsule();
    }

    public void updateTimeTitle() {
        updateTimeCapsule();
    }
}
