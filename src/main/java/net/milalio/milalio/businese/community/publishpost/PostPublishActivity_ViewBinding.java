/*
 * Binds the six view fields of the post screen from a root view by id. Each lookup fails with a
 * message naming the field if the view is missing or has the wrong type. unbind nulls those fields
 * and can run only once.
 */
package net.milalio.milalio.businese.community.publishpost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ObserverScrollView;
import net.milalio.milalio.widget.RichTextView.RichTextEditor;

public class PostPublishActivity_ViewBinding implements Unbinder {
    private PostPublishActivity target;

    @UiThread
    public PostPublishActivity_ViewBinding(PostPublishActivity target, View source) {
        // The target is kept so unbind can clear its fields later.
        this.target = target;

        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.que_edit_title, "field 'mTitleEdit'", EditText.class);
        target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.ret_item_edit, "field 'mRichEditor'", RichTextEditor.class);
        target.mQueTextAddVote = Utils.findRequiredViewAsType(source, R.id.que_text_addvote, "field 'mQueTextAddVote'", TextView.class);
        target.mIcAddPic = Utils.findRequiredViewAsType(source, R.id.tv_add_pic, "field 'mIcAddPic'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObserverScrollView.class);
        target.mVoteLay = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'mVoteLay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostPublishActivity target = this.target;
        // A second unbind call throws, because the target was already cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleEdit = null;
        target.mRichEditor = null;
        target.mQueTextAddVote = null;
        target.mIcAddPic = null;
        target.mScrollView = null;
        target.mVoteLay = null;
    }
}
