package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.businese.mine.DocInfoCheckActivity;
import net.milalio.milalio.visit.ReleaseHelpStep1Activity;

/**
 * A doctor goes to complete the visit information; anyone else to publish a help request.
 */
class VisitInputInfoClickListener implements View.OnClickListener {

    private final VisitBlockView blockView;

    VisitInputInfoClickListener(VisitBlockView blockView) {
        this.blockView = blockView;
    }

    @Override
    public void onClick(View v) {
        Class<?> target = AccountUtil.isNormalDoctorType() ? DocInfoCheckActivity.class : ReleaseHelpStep1Activity.class;
        v.getContext().startActivity(new Intent(v.getContext(), target));
    }
}
