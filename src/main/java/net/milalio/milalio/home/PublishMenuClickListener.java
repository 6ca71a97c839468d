package net.milalio.milalio.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.communal.question.QuesAddActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Serves the two title icons and the two publish menu buttons of HomeMainFragment: the add icon
 * opens the publish menu, the department icon the topic tree, the menu buttons the question and
 * case forms (after login; cases are written in the case publish screen).
 */
class PublishMenuClickListener implements View.OnClickListener {

    private final HomeMainFragment fragment;

    PublishMenuClickListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.home_iv_add:
                fragment.showPublishMenu();
                break;
            case R.id.home_iv_department:
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_ARGE", "FROM_SEARCH_CASE");
                ActivityNavigator.start(context, SubjectTreeActivity.class, bundle);
                break;
            case R.id.left_button_layout:
                fragment.publishMenu.dismiss();
                if (!AccountUtil.isNotLoggedIn(context)) {
                    ActivityNavigator.start(context, QuesAddActivity.class);
                }
                break;
            case R.id.right_button_layout:
                fragment.publishMenu.dismiss();
                if (!AccountUtil.isNotLoggedIn(context)) {
                    ActivityNavigator.start(context, CasePublishActivity.class);
                }
                break;
        }
    }
}
