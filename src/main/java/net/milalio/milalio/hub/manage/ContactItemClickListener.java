package net.milalio.milalio.hub.manage;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * A contact row of the contact picker: picks or unpicks it through event 1002. Existing members
 * can't be picked; a pick from the search results also clears the search.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectContactFragment fragment;

    ContactItemClickListener(SelectContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof UserLetterEntity)) return;
        UserLetterEntity user = (UserLetterEntity) item;
        boolean searching = fragment.adapter.isSearching();
        if (!user.isUnClick()) {
            if (user.isSelect() || !((CircleSelectActivity) fragment.getActivity()).checkMaxSelect()) {
                if (!(searching && user.isSelect())) {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.SELECT_REFRESH_CONTACT, user));
                }
            }
        }
        if (searching) {
            fragment.searchEdit.setText("");
        }
    }
}
