/*
 * Binds draft cases that wait for upload. Each row's MyCaseItemView gets its position, then the
 * AddUploadEntity draft together with the current edit flag, and draws itself.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;

import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.MyCaseItemView;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.model.AddUploadEntity;

/**
 * 未上传病例
 */
public class UploadCaseAdapter extends SelectableListAdapter {

    /**
     * Read on every bind and passed to each row; false by default.
     */
    private boolean editMode = false;

    @Override
    protected void onBindData(Context context, int position, ISelectable element, int itemViewType, ViewHelper helper) {
        // Each element must be an AddUploadEntity, or the cast throws.
        bindUploadItem(context, position, (AddUploadEntity) element, itemViewType, helper);
    }

    public UploadCaseAdapter(int layoutId, List elements) {
        super(layoutId, elements);
    }

    /**
     * Only stores the flag; rows pick it up when they are next bound, so the caller must refresh
     * the list.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    protected void bindUploadItem(Context context, int position, AddUploadEntity entity, int itemViewType, ViewHelper helper) {
        MyCaseItemView myCaseItemView = (MyCaseItemView) helper.getView(R.id.mv_case_item);
        myCaseItemView.setIndex(position);
        myCaseItemView.bindDraft(entity, editMode);
    }

}
