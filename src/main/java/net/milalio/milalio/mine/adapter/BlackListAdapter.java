/*
 * Builds the blacklist rows on the followed-doctor row layout, filling avatar, name, hospital and
 * title from each user. The layout's cancel button is relabelled with the blacklist status and
 * reports its row position to an optional ItemActionListener. The screen that sets the listener
 * performs the actual removal.
 */
package net.milalio.milalio.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * Rows of MyBlackListActivity: each blacklisted user with a button that takes them off the list.
 */
public class BlackListAdapter extends ListDataAdapter<UserDetailEntity> {

    /** Told when a row's remove button is pressed. */
    public interface ItemActionListener {
        /**
         * Receives the adapter position of the pressed row; the listener looks the user up itself,
         * for example through getData().get(position).
         */
        void onRemove(int position);
    }

    /**
     * Null until setItemActionListener is called; presses before then are ignored.
     */
    private ItemActionListener itemActionListener;

    public BlackListAdapter(Context context, ArrayList<UserDetailEntity> users) {
        super(context, users);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_focus_doc, parent, false);
        }
        UserDetailEntity user = getItem(position);
        ((MilalioImageView) convertView.findViewById(R.id.cv_focus_doc_avatar)).setImageUrl(user.getAvatar(), user);
        ((TextView) convertView.findViewById(R.id.tv_focus_doc_name)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.tv_focus_doc_hospital)).setText(user.getHospital());
        ((TextView) convertView.findViewById(R.id.tv_focus_doc_title)).setText(user.getTitleName());
        TextView removeButton = (TextView) convertView.findViewById(R.id.tv_focus_cancle);
        removeButton.setText(R.string.status_has_blacklist);
        // A new listener is attached on every bind, so a recycled row reports its current position
        // rather than the one it was inflated for.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onRemove(position);
                }
            }
        });
        return convertView;
    }
}
