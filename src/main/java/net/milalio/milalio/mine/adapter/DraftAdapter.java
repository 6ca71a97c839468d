/*
 * Lists saved post drafts, starting from an empty list that setData replaces and clearData
 * empties. Each row's MyPostDraftItemView gets the draft, its position and the static
 * MyDraftActivity.inEditMode flag. A change of edit mode therefore shows only once rows are
 * rebound.
 */
package net.milalio.milalio.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.MyPostDraftItemView;
import net.milalio.milalio.mine.MyDraftActivity;
import net.milalio.milalio.model.AddUploadEntity;

/**
 * Rows of MyDraftActivity: each saved draft, with its selection mark while the screen is in edit
 * mode.
 */
public class DraftAdapter extends ListDataAdapter<AddUploadEntity> {

    public DraftAdapter(Context context) {
        super(context, new ArrayList<AddUploadEntity>());
    }

    /**
     * Empties the rows without notifying the list; callers follow with notifyDataSetChanged.
     */
    public void clearData() {
        data.clear();
    }

    public void setData(List<AddUploadEntity> drafts) {
        // Cleared first so that setData replaces instead of adding. A null list leaves the adapter
        // empty, because appendData skips null.
        data.clear();
        appendData(drafts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_draft_post, parent, false);
        }
        MyPostDraftItemView itemView = (MyPostDraftItemView) convertView.findViewById(R.id.mv_post_draft_item);
        itemView.setIndex(position);
        itemView.bind(getItem(position), MyDraftActivity.inEditMode);
        return convertView;
    }
}
