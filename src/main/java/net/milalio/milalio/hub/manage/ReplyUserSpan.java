package net.milalio.milalio.hub.manage;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * A member row of the member picker: picks or unpicks it through event 1002, which the picker
 * activity and both lists follow. Existing group members can't be picked; a pick beyond the
 * limit shows the limit dialog instead.
 */
class ReplyUserSpan implements AdapterView.OnItemClickListener {

    private final SelectMemberFragment fragment;

    ReplyUserSpan(SelectMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof UserLetterEntity)) return;
        UserLetterEntity user = (UserLetterEntity) item;
        if (user.isUnClick()) return;
        if (!user.isSelect() && ((CircleSelectActivity) fragment.getActivity()).checkMaxSelect()) return;
        EventBus.getDefault().post(new EventMsg<>(EventMsg.SELECT_REFRESH_CONTACT, user));
    }
}
