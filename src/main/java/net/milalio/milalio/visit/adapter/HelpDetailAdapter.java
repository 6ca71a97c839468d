/*
 * Shows the users who applied for a help as a list of names, one TextView per row. The adapter
 * keeps the caller's list, not a copy, so addAll and clear change that list. Each row carries its
 * user as a tag, and the adapter itself is the click listener for every row: a tap reads the tag
 * back and opens that user's page through ActivityNavigator.
 */
package net.milalio.milalio.visit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.entity.ApplyUser;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * The doctors who applied for one help (helpId), shown to its publisher; a tap opens the
 * doctor's page.
 */
public class HelpDetailAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    /**
     * The caller's list, used directly.
     */
    private final List<ApplyUser> applyUsers;

    /**
     * helpId is accepted but not stored.
     */
    public HelpDetailAdapter(Context context, List<ApplyUser> applyUsers, int helpId) {
        this.context = context;
        this.applyUsers = applyUsers;
    }


    /**
     * Appends to the shared list, so the caller sees the new users too.
     */
    public void addAll(List<ApplyUser> users) {
        applyUsers.addAll(users);
        notifyDataSetChanged();
    }

    public void clear() {
        applyUsers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return applyUsers.size();
    }

    @Override
    public ApplyUser getItem(int position) {
        return applyUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the applicant record, so they follow the data rather than the
        // position.
        return applyUsers.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        UserDetailEntity user = getItem(position).getUser();
        // An applicant with no user gets an empty row.
        row.setText(user == null ? "" : user.getName());
        // The tag carries the user to onClick; a null user leaves a null tag.
        row.setTag(user);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        // A null tag fails instanceof, so tapping a row with no user does nothing.
        if (v.getTag() instanceof UserDetailEntity) {
            ActivityNavigator.openUserPage(context, (UserDetailEntity) v.getTag());
        }
    }
}
