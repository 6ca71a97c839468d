package net.milalio.milalio.hub;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import net.milalio.milalio.R;

/**
 * Items of the document page's "more" menu: "save" hands the document's address to the system
 * (browser or download app) to keep a copy.
 */
class DocumentMenuClickListener implements View.OnClickListener {

    private final DocumentDetailActivity activity;

    DocumentMenuClickListener(DocumentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_item_save || activity.webView == null) return;
        String url = activity.webView.getUrl();
        if (TextUtils.isEmpty(url)) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
