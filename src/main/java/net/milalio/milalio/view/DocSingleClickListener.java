/*
 * On a click, reads the help request from the clicked view's tag and opens its detail page: the
 * publisher page when the current account is an agency, the visitor page otherwise. The whole help
 * goes in under BUNDLE_DATA, and its id under BUNDLE_ID.
 */
package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.visit.PublisherHelpDetailActivity;
import net.milalio.milalio.visit.VisiterHelpDetailActivity;

/**
 * Opens the tapped help request (the view's tag): an organization sees it as its publisher, a
 * doctor as a visitor.
 */
class DocSingleClickListener implements View.OnClickListener {

    private final DocSingleView docSingleView;

    DocSingleClickListener(DocSingleView docSingleView) {
        this.docSingleView = docSingleView;
    }

    @Override
    public void onClick(View v) {
        HelpEntity help = (HelpEntity) v.getTag();
        // A view with no help bound ignores the click instead of opening a detail page with no
        // data.
        if (help == null) {
            return;
        }
        Intent intent = new Intent(docSingleView.getContext(),
                AccountUtil.isAgency() ? PublisherHelpDetailActivity.class : VisiterHelpDetailActivity.class);
        intent.putExtra("BUNDLE_DATA", help);
        intent.putExtra("BUNDLE_ID", help.getId());
        docSingleView.getContext().startActivity(intent);
    }
}
