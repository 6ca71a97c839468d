/*
 * Binds draft entries into rows of a selectable list. Each item is cast to AddUploadEntity and
 * handed, with its position and the shared editable flag, to the row's MyPostDraftItemView.
 * setEditable only stores the flag and does not refresh the list, so the change shows only on rows
 * bound after it.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;

import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.MyPostDraftItemView;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.model.AddUploadEntity;

public class DraftAdapter extends SelectableListAdapter {

    private boolean editable;

    public DraftAdapter(int layoutId, List data) {
        super(layoutId, data);
    }

    @Override
    protected void onBindData(Context context, int position, ISelectable item, int itemLayoutId, ViewHelper helper) {
        // The cast assumes every item in the list is an AddUploadEntity; any other ISelectable
        // throws ClassCastException here.
        bindDraft(context, position, (AddUploadEntity) item, itemLayoutId, helper);
    }

    protected void bindDraft(Context context, final int position, AddUploadEntity draft, int itemLayoutId, ViewHelper helper) {
        MyPostDraftItemView itemView = helper.getView(R.id.mv_post_draft_item);
        itemView.setIndex(position);
        itemView.bind(draft, editable);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
