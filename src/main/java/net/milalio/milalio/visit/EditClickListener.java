package net.milalio.milalio.visit;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's edit button starts posting a help.
 */
class EditClickListener implements View.OnClickListener {

    private final DocHomeFragment fragment;

    EditClickListener(DocHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(v.getContext(), ReleaseHelpStep1Activity.class));
    }
}
