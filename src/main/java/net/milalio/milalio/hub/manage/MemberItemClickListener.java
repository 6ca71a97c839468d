package net.milalio.milalio.hub.manage;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.UserLetterEntity;

/**
 * A member row on the delete page: picks it, or unpicks it when already picked.
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

    private final CircleDeleteActivity activity;

    MemberItemClickListener(CircleDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof UserLetterEntity)) return;
        UserLetterEntity user = (UserLetterEntity) item;
        DeleteSelection.toggle(activity, user, !user.isSelect());
    }
}
