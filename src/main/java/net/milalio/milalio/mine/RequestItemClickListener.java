package net.milalio.milalio.mine;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on a request in OrganizationRequestFragment opens its detail (the publisher's view when the
 * organization is the viewer).
 */
class RequestItemClickListener implements AdapterView.OnItemClickListener {

    private final OrganizationRequestFragment fragment;

    RequestItemClickListener(OrganizationRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof HelpEntity) {
            HelpEntity help = (HelpEntity) item;
            ActivityNavigator.navigateTo(fragment.getActivity(), help.getId(),
                    help.getOrgan() == null ? 0 : help.getOrgan().getId());
        }
    }
}
