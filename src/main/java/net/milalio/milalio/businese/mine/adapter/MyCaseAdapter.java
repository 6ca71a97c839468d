/*
 * Binds each case row by handing its wrapped case data, its position and a fixed case type to a
 * MyCaseItemView, which does all the drawing.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;

import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.MyCaseItemView;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

/**
 * 我的病例列表
 */
public class MyCaseAdapter extends SelectableListAdapter {

    /**
     * Set once at construction and applied to every row.
     */
    private int caseType;

    public MyCaseAdapter(int layoutId, List elements, int caseType) {
        super(layoutId, elements);
        this.caseType = caseType;
    }

    @Override
    protected void onBindData(Context context, int position, ISelectable element, int itemViewType, ViewHelper helper) {
        // Each element must be a FeedWrapperItemEntity, or the cast throws.
        bindCaseItem(context, position, (FeedWrapperItemEntity) element, itemViewType, helper);
    }


    protected void bindCaseItem(Context context, int position, FeedWrapperItemEntity entity, int itemViewType, ViewHelper helper) {
        // The inner case entity is taken from the wrapper through getCasem and passed on
        // unchanged, after the type and index.
        MyCaseItemView myCaseItemView = (MyCaseItemView) helper.getView(R.id.mv_case_item);
        FeedItemEntity feedItemEntity = entity.getCasem();
        myCaseItemView.setType(caseType);
        myCaseItemView.setIndex(position);
        myCaseItemView.setCaseData(feedItemEntity);
    }

}
