package net.milalio.milalio.hub.manage;

import android.view.View;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.manage.adapter.CircleMemberAdapter2;

/**
 * A picked avatar in the picker's strip: unpicks that user (event 1002 with the picked entry).
 */
class ItemSelectListener implements CircleMemberAdapter2.SelectedItemClickListener {

    private final CircleSelectActivity activity;

    ItemSelectListener(CircleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, UserLetterEntity entity) {
        entity.setIsSelect(true);
        EventBus.getDefault().post(new EventMsg<>(EventMsg.SELECT_REFRESH_CONTACT, entity));
    }
}
