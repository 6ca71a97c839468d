/*
 * Connects DetailsPageTopView's annotated fields to views found by id under a root view. Each
 * field is looked up, checked and cast to its declared type when the binding is constructed.
 * unbind sets each of those fields back to null and can succeed only once per binding.
 */
package net.milalio.milalio.businese.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.UserFocusView;
import net.milalio.milalio.view.DetailsPageShortcutMenu;
import net.milalio.milalio.view.TagView;
import net.milalio.milalio.widget.AboutDetailLayout;

public class DetailsPageTopView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind. Null afterwards, which is how a repeated unbind is
     * detected.
     */
    private DetailsPageTopView target;

    @UiThread
    public DetailsPageTopView_ViewBinding(DetailsPageTopView target,
            View source) {
        this.target = target;

        // Each lookup throws right away, with the field name in its message, when the id is
        // missing under source or the view has a different type. This way a layout mismatch shows
        // up at bind time rather than on first use.
        target.tvDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tv_details_title, "field 'tvDetailsTitle'", TextView.class);
        target.detailsTitleUser = Utils.findRequiredViewAsType(source, R.id.details_title_user, "field 'detailsTitleUser'", UserFocusView.class);
        target.detailsTagview = Utils.findRequiredViewAsType(source, R.id.details_tagview, "field 'detailsTagview'", TagView.class);
        target.detailsTagviewToggle = Utils.findRequiredViewAsType(source, R.id.details_tagview_toggle, "field 'detailsTagviewToggle'", TextView.class);
        target.detailsCustomViewLayout = Utils.findRequiredViewAsType(source, R.id.details_custom_view_layout, "field 'detailsCustomViewLayout'", FrameLayout.class);
        target.textPublishTime = Utils.findRequiredViewAsType(source, R.id.text_publish_time, "field 'textPublishTime'", TextView.class);
        target.imgAdmire = Utils.findRequiredViewAsType(source, R.id.img_admire, "field 'imgAdmire'", TextView.class);
        target.admireMemberText = Utils.findRequiredViewAsType(source, R.id.admire_member_text, "field 'admireMemberText'", TextView.class);
        target.detailsPageShortcutMenu = Utils.findRequiredViewAsType(source, R.id.details_page_shortcut_menu, "field 'detailsPageShortcutMenu'", DetailsPageShortcutMenu.class);

        // The order of lookups does not matter; each line affects only its own field.
        target.customAboutDetail = Utils.findRequiredViewAsType(source, R.id.custom_about_detail, "field 'customAboutDetail'", AboutDetailLayout.class);
        target.selectedCommentsView = Utils.findRequiredViewAsType(source, R.id.selected_comments_view, "field 'selectedCommentsView'", SelectedCommentsView.class);

        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        // The stub is bound like any other view. After it is inflated, a ViewStub is replaced in
        // its parent, but this field still refers to the stub.
        target.adViewStub = Utils.findRequiredViewAsType(source, R.id.vs_ad_details_layout, "field 'adViewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is already null.
        DetailsPageTopView target = this.target;
        // A second unbind, or one after the fields were released, ends here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here. A new field has to be added in both
        // places.
        target.tvDetailsTitle = null;
        target.detailsTitleUser = null;
        target.detailsTagview = null;
        target.detailsTagviewToggle = null;
        target.detailsCustomViewLayout = null;
        target.textPublishTime = null;
        target.imgAdmire = null;
        target.admireMemberText = null;
        target.detailsPageShortcutMenu = null;
        target.customAboutDetail = null;
        target.selectedCommentsView = null;
        target.commentCount = null;
        target.adViewStub = null;
    }
}
