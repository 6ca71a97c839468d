package net.milalio.milalio.view;

import android.view.View;
import android.widget.ImageView;

import net.milalio.milalio.entity.CamplEntity;

/**
 * Checks or unchecks a complication row: its status flips between 1 and 0 and the check mark
 * follows.
 */
class CamplItemClickListener implements View.OnClickListener {

    private final CamplView camplView;
    private final CamplEntity campl;
    private final ImageView ivCheck;

    CamplItemClickListener(CamplView camplView, CamplEntity campl, ImageView ivCheck) {
        this.camplView = camplView;
        this.campl = campl;
        this.ivCheck = ivCheck;
    }

    @Override
    public void onClick(View v) {
        campl.setStatus(campl.getStatus() == 1 ? 0 : 1);
        ivCheck.setVisibility(campl.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
