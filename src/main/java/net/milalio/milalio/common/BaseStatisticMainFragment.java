/*
 * Base class for the main tab fragments that reports page pauses and resumes to UmsAgent only
 * while the fragment matches the checked tab. The static mCheckId is shared by all instances, set
 * outside this class, and holds the checked radio button id. isSelf maps that id to one fragment
 * class and compares simple class names. Pauses of the matching fragment are always reported,
 * while its first resume after creation is skipped.
 */
package net.milalio.milalio.common;

import com.wbtech.ums.UmsAgent;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.home.HomeMainFragment;
import net.milalio.milalio.hub.HubMainFragment;
import net.milalio.milalio.businese.mine.main.MineMainFragment;
import net.milalio.milalio.msg.MsgMainFragment;
import net.milalio.milalio.visit.DocHomeFragment;

/**
 *  主页数据采集
 */

public class BaseStatisticMainFragment extends BaseFragment {

    /**
     * Compared against R.id.radio_1 to radio_5. The default 0 matches no case, so no fragment
     * reports anything until a tab id is stored.
     */
    public static int mCheckId = 0;

    private boolean isFirstInit = true;

    private boolean isSelf() {
        // Uses the runtime subclass name, so a differently named subclass of, for example,
        // HomeMainFragment does not match radio_1.
        String className = this.getClass().getSimpleName();
        switch (mCheckId) {
            case R.id.radio_1:
                return className.equals(HomeMainFragment.class.getSimpleName());
            case R.id.radio_2:
                return className.equals(DocHomeFragment.class.getSimpleName());
            case R.id.radio_3:
                return className.equals(HubMainFragment.class.getSimpleName());
            case R.id.radio_4:
                return className.equals(MsgMainFragment.class.getSimpleName());
            case R.id.radio_5:
                return className.equals(MineMainFragment.class.getSimpleName());
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelf()) {
            // Reports the pause under this page's name, then records this page as the last page.
            UmsAgent.onPause(MilalioApp.getAppContext(), getStatisticName(), MilalioApp.getSessionId());
            ActivityStack.setLastPageName(getStatisticName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelf()) {
            // The first resume of each instance only clears isFirstInit. Returns to the page after
            // that are reported.
            if (!isFirstInit) {
                UmsAgent.onResume(MilalioApp.getAppContext(), getStatisticName());
            }

            if (isFirstInit) {
                isFirstInit = false;
            }
        }

    }

}
