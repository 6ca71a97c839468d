/*
 * Fills CasePublishActivity's six @BindView fields from a view tree and clears them again. The
 * constructor looks up each id in source through Utils.findRequiredViewAsType, which throws when a
 * view is missing or has another type. unbind nulls the fields and forgets the target, so a second
 * call throws IllegalStateException.
 */
package net.milalio.milalio.businese.community.publishcase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PreviewView;
import net.milalio.milalio.widget.ObserverScrollView;

public class CasePublishActivity_ViewBinding implements Unbinder {
    private CasePublishActivity target;

    @UiThread
    public CasePublishActivity_ViewBinding(CasePublishActivity target, View source) {
        this.target = target;

        // The quoted string only names the field in the failure message if the lookup fails.
        target.mCasePreviewOne = Utils.findRequiredViewAsType(source, R.id.preview_case_one, "field 'mCasePreviewOne'", PreviewView.class);
        target.mCasePreviewTwo = Utils.findRequiredViewAsType(source, R.id.preview_case_two, "field 'mCasePreviewTwo'", PreviewView.class);
        target.mCasePreviewThree = Utils.findRequiredViewAsType(source, R.id.preview_case_three, "field 'mCasePreviewThree'", PreviewView.class);
        target.mCasePreviewFor = Utils.findRequiredViewAsType(source, R.id.preview_case_for, "field 'mCasePreviewFor'", PreviewView.class);
        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.case_title_edit, "field 'mTitleEdit'", EditText.class);
        target.mViewScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mViewScroll'", ObserverScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CasePublishActivity target = this.target;
       if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any further unbind call fails at the check
        // above.
        this.target = null;
       target.mCasePreviewOne = null;
       target.mCasePreviewTwo = null;
       target.mCasePreviewThree = null;
       target.mCasePreviewFor = null;
       target.mTitleEdit = null;
       target.mViewScroll = null;
    }
}
