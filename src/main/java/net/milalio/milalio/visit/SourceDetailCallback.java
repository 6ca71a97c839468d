/*
 * Handles the detail request for the help's publisher. NetFactory's constructor calls preLoad
 * before activity is assigned, so a preLoad override here would see it as null.
 */
package net.milalio.milalio.visit;

import net.milalio.milalio.entity.HelpEntity;

/**
 * The help loaded for its publisher: shows its status and title, then loads its applicants.
 */
class SourceDetailCallback extends NetFactory<HelpEntity> {

    private final PublisherHelpDetailActivity activity;

    SourceDetailCallback(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(HelpEntity data) {
        if (activity.hasDestroyed() || data == null) {
            return;
        }
        activity.helpEntity = data;
        activity.refreshView.showContent();
        // Only a status code that VisitStatus knows fills the bottom status view. An unknown code
        // leaves that view as it was.
        if (VisitStatus.of(data.getStatus()) != null) {
            activity.bottomStatusView.setData(data);
        }
        activity.refreshTitle();
    }

    @Override
    protected void onFailure(String errorMessage) {
        // The base class first shows a non-empty message as a toast. The page then shows the load
        // error, wrapped as a VolleyError.
        super.onFailure(errorMessage);
        if (!activity.hasDestroyed()) {
            activity.refreshView.showLoadError(new com.android.volley.VolleyError(errorMessage));
        }
    }
}
