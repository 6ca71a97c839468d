/*
 * Helpers for the home screens: resolveTabAction derives a tab's action string, and the two view
 * builders inflate a one-line item whose text view shows given text. Each builder stores its input
 * as the view's tag, where later code can read it back.
 */
package net.milalio.milalio.businese.home.extra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heaven7.core.util.Logger;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;

public class HomeViewUtil {

    /**
     * create  tab action from given fragmentData
     *
     * @param tag          the tag of log
     * @param tabIndex     the tab index
     * @param fragmentData the tab fragmentData
     * @return the tab action
     */
    public static String resolveTabAction(String tag, int tabIndex, TabFragmentPagerAdapter.FragmentData fragmentData) {
        String action;
        // An ActionProvider's own action takes precedence. Otherwise a string extra gets the tab
        // index appended, so extra "Count" on tab 2 gives "Count2". Any other extra gives null and
        // a warning.
        if (fragmentData instanceof ActionProvider) { //get action directly
            action = ((ActionProvider) fragmentData).getAction();
        } else {
            if (fragmentData.extra != null && fragmentData.extra instanceof String) {
                action = (String) fragmentData.extra + tabIndex;
            } else {
                action = null;
                Logger.w(tag, "getTabAction", "fragmentData.extra must be a string of 'Count'.");
            }
        }
        return action;
    }

    public static View createDepartmentView(Context context, ViewGroup parent, String text) {
        // The view is not attached to the parent, which only supplies layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_department_level_2, parent, false);
        view.setTag(text);
        TextView tvDepartment = (TextView) view.findViewById(R.id.tv_department_2_name);
        tvDepartment.setText(text);
        return view;
    }

    public static View createLabelView(Context context, ViewGroup parent, TextProvider textProvider) {
        // The label layout uses the same text view id as the department layout; the tag holds the
        // provider, not its text.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_lable, parent, false);
        view.setTag(textProvider);
        TextView tvDepartment = (TextView) view.findViewById(R.id.tv_department_2_name);
        tvDepartment.setText(textProvider.getText());
        return view;
    }
}
