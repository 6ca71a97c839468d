/*
 * Opens ScanAddressActivity in its detail mode for the help request stored as the tapped view's
 * tag, passing the address as a parcelable under BUNDLE_DATA.
 */
package net.milalio.milalio.view;

import android.os.Bundle;
import android.view.View;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.entity.LastAddreesEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.visit.ScanAddressActivity;

/**
 * Shows where the help request (the view's tag) takes place on the map, labelled with the
 * organization's name.
 */
class LocationClickListener implements View.OnClickListener {

    private final HelpTitleView titleView;

    LocationClickListener(HelpTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        HelpEntity help = (HelpEntity) v.getTag();
        // A tag without an address has nothing to show, so the tap is ignored.
        if (help == null || help.getLastAddreesEntity() == null) {
            return;
        }
        LastAddreesEntity address = help.getLastAddreesEntity();
        // The label is set only when an organization exists; otherwise the address goes as it is.
        if (help.getOrgan() != null) {
            address.agencyName = help.getOrgan().getName();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_DATA", address);
        bundle.putInt("BUNDLE_TYPE", ScanAddressActivity.detailType);
        ActivityNavigator.navigate(titleView.getContext(), ScanAddressActivity.class, bundle);
    }
}
