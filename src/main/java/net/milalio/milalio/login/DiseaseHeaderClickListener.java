package net.milalio.milalio.login;

import android.view.View;

import net.milalio.milalio.utils.IntentUtils;

/**
 * The failed-login dialog's "contact customer service": calls the service line.
 */
class DiseaseHeaderClickListener implements View.OnClickListener {

    private final PwdLoginFragment fragment;

    DiseaseHeaderClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.openUri(v.getContext(), "tel:4000000000");
    }
}
