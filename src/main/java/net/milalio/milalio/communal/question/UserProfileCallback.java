package net.milalio.milalio.communal.question;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The title field: "next" is allowed only with a title, the clear icon shows while there is text,
 * and each change searches for similar questions (or hides the results when emptied).
 */
class UserProfileCallback implements TextWatcher {

    private final QuesAddActivity activity;

    UserProfileCallback(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String title = s.toString().trim();
        boolean hasTitle = !TextUtils.isEmpty(title);
        activity.getNavigationBar().setRightButtonEnable(hasTitle);
        activity.deleteImage.setVisibility(hasTitle && activity.titleEdit.hasFocus() ? View.VISIBLE : View.GONE);
        if (hasTitle) {
            activity.onKeywordChanged(title);
        } else {
            activity.clearSearchResults();
        }
    }
}
