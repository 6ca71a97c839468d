/*
 * Fills each row of a selectable list with one FeedItemEntity and makes the row open that item's
 * feed detail. onBindData casts the item and hands it to bindItem. bindItem writes the text fields
 * and stores the item id as the root view's tag for the click handler to read.
 */
package net.milalio.milalio.businese.mine.medicalrecord;

import android.content.Context;
import android.view.View;

import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;

public class MedicalRecordAdapter extends SelectableListAdapter {

    public MedicalRecordAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void onBindData(Context context, int layoutResId, ISelectable item, int position, ViewHelper helper) {
        // Every item in the data list must be a FeedItemEntity, or this cast throws
        // ClassCastException.
        bindItem(context, layoutResId, (FeedItemEntity) item, position, helper);
    }

    protected void bindItem(Context context, int layoutResId, FeedItemEntity item, int position, ViewHelper helper) {
        helper.getRootView().setTag(item.getId());
        // A null title shows as an empty string, and a missing counter entity shows both counts as
        // 0. The up-count view shows the read count. The insert time is multiplied by a long
        // literal, so the product is computed in long.
        helper.setText(R.id.tv_question_title, item.getTitle() == null ? "" : item.getTitle())
                .setText(R.id.tv_inserttime, DateUtils.formatDate(item.getInsertTime() * 1000L))
                .setText(R.id.tv_up_count, CountFormatter.formatCount(item.getCounterEntity() == null ? 0 : item.getCounterEntity().getRead()))
                .setText(R.id.tv_comment_count, CountFormatter.formatCount(item.getCounterEntity() == null ? 0 : item.getCounterEntity().getCommentCount()));

        helper.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id back from the tag set above rather than holding the bound item; an
                // id of 0 or less does nothing on click.
                if(Integer.valueOf(v.getTag().toString())>0){
                    ActivityNavigator.openFeedDetail(v.getContext(), Integer.valueOf(v.getTag().toString()));
                }
            }
        });
    }
}
