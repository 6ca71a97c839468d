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
 * Rows of UserFocusActivity: the users a user follows (list type 0) or their fans (1), each with
 * avatar, name, hospital and title (both lists look alike).
 */
public class FocusAdapter extends ListDataAdapter<UserDetailEntity> {

    public FocusAdapter(Context context, ArrayList<UserDetailEntity> users, int listType) {
        super(context, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_focus_doc, parent, false);
        }
        UserDetailEntity user = getItem(position);
        ((MilalioImageView) convertView.findViewById(R.id.cv_focus_doc_avatar)).setImageUrl(user.getAvatar(), user);
        ((TextView) convertView.findViewById(R.id.tv_focus_doc_name)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.tv_focus_doc_hospital)).setText(user.getHospital());
        ((TextView) convertView.findViewById(R.id.tv_focus_doc_title)).setText(user.getTitleName());
        // The row only opens the user (UserFocusActivity's item click); it has no follow button.
        convertView.findViewById(R.id.tv_focus_cancle).setVisibility(View.GONE);
        return convertView;
    }
}
