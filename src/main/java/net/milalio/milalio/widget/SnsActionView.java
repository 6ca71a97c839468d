/*
 * Builds a horizontal row of two text actions, like and comment, each backed by an
 * SnsActionItemEntity. A click hands the view, its entity and its fixed action type to the
 * listener; clicks made while no listener is set do nothing. setFavored swaps the like entity's
 * title and copies it to the like view.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.SnsActionItemEntity;
import net.milalio.milalio.utils.DensityUtils;

/**
 * The like and comment actions of a doctor circle post. The like action reads "cancel" while the
 * post is liked. A tap reports the action: 0 like, 1 comment.
 */
public class SnsActionView extends LinearLayout {

    public interface SnsActionListener {
        void onAction(View v, SnsActionItemEntity itemEntity, int actionType);
    }

    /**
     * The listener receives these entities, so it sees the title set by the latest setFavored
     * call.
     */
    private final SnsActionItemEntity favorItem;
    private final SnsActionItemEntity commentItem;
    private final TextView favorView;
    private SnsActionListener actionListener;

    public SnsActionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        favorItem = new SnsActionItemEntity(context.getText(R.string.sns_action_favor));
        commentItem = new SnsActionItemEntity(context.getText(R.string.sns_action_comment));
        // Only the like view is kept, because setFavored changes its text; the comment view never
        // changes.
        favorView = addAction(favorItem, 0);
        addAction(commentItem, 1);
    }

    /**
     * The action type is captured when the view is created: 0 for the like action, 1 for comment.
     */
    private TextView addAction(final SnsActionItemEntity item, final int actionType) {
        TextView view = new TextView(getContext());
        int padding = DensityUtils.dpToPx(10);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(item.title);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction(v, item, actionType);
                }
            }
        });
        addView(view);
        return view;
    }

    public void setFavored(boolean favored) {
        // The entity is updated first, so the title the listener receives matches the text on
        // screen.
        favorItem.setTitle(getContext().getString(favored ? R.string.cancel : R.string.sns_action_favor));
        favorView.setText(favorItem.title);
    }

    public void setActionListener(SnsActionListener listener) {
        this.actionListener = listener;
    }
}
