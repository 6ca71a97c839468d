package net.milalio.milalio.view;

import android.view.View;

/**
 * The row's invite button hands the row's user to the list's invite handler.
 */
class InviteButtonClickListener implements View.OnClickListener {

    private final InviteContactItemView itemView;

    InviteButtonClickListener(InviteContactItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.mOnClickListener != null) {
            itemView.mOnClickListener.onClick(itemView.mUser);
        }
    }
}
