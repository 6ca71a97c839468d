package net.milalio.milalio.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.view.SubjectUser;

/**
 * A list of users (e.g. those who upvoted the user's posts), one avatar and name per row; a tap
 * on either opens the user.
 */
public class FeedAdapter extends ListItemAdapter<List<UserDetailEntity>> {

    public FeedAdapter(Context context, List<UserDetailEntity> users) {
        super(context, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        SubjectUser userView = convertView instanceof SubjectUser ? (SubjectUser) convertView : new SubjectUser(context);
        userView.setData(items.get(position));
        return userView;
    }
}
