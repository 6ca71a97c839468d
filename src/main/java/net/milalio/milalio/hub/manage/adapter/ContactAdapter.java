/*
 * Adapter for the letter-grouped contact list used by the pickers and the invite page. It keeps
 * two lists: allContacts, the full data, and shown, which is either the full list or the latest
 * filter result; getView, getCount and the section lookup read only shown. The filter copies
 * allContacts under a lock that add also takes while appending, so a background filter pass never
 * iterates a list that is being grown. searching records whether shown is a filter result, which
 * hides letter headers and keeps add from replacing results on screen.
 */
package net.milalio.milalio.hub.manage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.hub.manage.CircleInviteActivity;
import net.milalio.milalio.view.ViewHolder;

/**
 * Letter-grouped contact list. CONTACTS rows show a pick mark (picked, or greyed for members who
 * can't be picked); INVITE_USER rows show an invite button that invites the contact into the
 * circle of the CircleInviteActivity showing them. The filter narrows the list by name or letters.
 */
public class ContactAdapter extends BaseAdapter implements Filterable {

    public enum ContactAdapterMode {
        CONTACTS,
        INVITE_USER
    }

    private final Context context;
    private final ContactAdapterMode mode;
    /**
     * Stored by reference, so add appends into the list the caller passed in.
     */
    private List<UserLetterEntity> allContacts;
    /**
     * Same object as allContacts until a non-empty filter key is published.
     */
    private List<UserLetterEntity> shown;
    private boolean searching;
    private Filter filter;

    public ContactAdapter(Context context, List<UserLetterEntity> contacts, ContactAdapterMode mode) {
        this.context = context;
        this.mode = mode;
        this.allContacts = contacts == null ? new ArrayList<UserLetterEntity>() : contacts;
        this.shown = this.allContacts;
    }

    public void add(List<UserLetterEntity> contacts) {
        if (contacts == null) return;
        // Skips appending when handed the adapter's own list, which would double every entry; the
        // call then only refreshes.
        if (contacts != allContacts) {
            synchronized (this) {
                allContacts.addAll(contacts);
            }
        }
        // During a search the results stay on screen; the new contacts appear once the search is
        // cleared.
        if (!searching) shown = allContacts;
        notifyDataSetChanged();
    }

    /**
     * Starts over with a new full list and drops any search, so old results never outlive the data
     * they came from.
     */
    public void replace(List<UserLetterEntity> contacts) {
        allContacts = contacts == null ? new ArrayList<UserLetterEntity>() : contacts;
        searching = false;
        shown = allContacts;
        notifyDataSetChanged();
    }

    public List<UserLetterEntity> getDataList() {
        return shown;
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * The first row whose letter starts with the given character, or -1.
     */
    public int getPositionForSection(int section) {
        // Compares the upper-cased first character of each letter with section as a char code; for
        // section 'B' (66), if the first row lettered "b..." is at index 4, this returns 4. Rows
        // with an empty letter are skipped.
        for (int i = 0; i < shown.size(); i++) {
            String letter = shown.get(i).getLetter();
            if (!TextUtils.isEmpty(letter) && letter.toUpperCase(Locale.getDefault()).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_contact_list_new, parent, false);
        }
        final UserLetterEntity user = shown.get(position);
        ImageView avatar = ViewHolder.get(convertView, R.id.m_iv_avatar);
        GlideUtil.setHeaderCircleImageView(avatar, user.getAvatar(), R.mipmap.default_female_user_head);
        TextView name = ViewHolder.get(convertView, R.id.m_tv_name);
        name.setText(user.getName());
        TextView title = ViewHolder.get(convertView, R.id.m_tv_title);
        // The title is "section/title" when both are set, otherwise whichever one is present.
        if (TextUtils.isEmpty(user.getSectionName())) {
            title.setText(user.getTitleName());
        } else if (TextUtils.isEmpty(user.getTitleName())) {
            title.setText(user.getSectionName());
        } else {
            title.setText(user.getSectionName() + "/" + user.getTitleName());
        }
        TextView hospital = ViewHolder.get(convertView, R.id.m_tv_hospital_section);
        hospital.setText(user.getHospital());

        // A letter header opens each group; search results are shown without headers.
        TextView letter = ViewHolder.get(convertView, R.id.m_tv_letter);
        String current = user.getLetter();
        String previous = position > 0 ? shown.get(position - 1).getLetter() : null;
        // A header shows at the top and wherever this row's first letter differs from the previous
        // row's; rows lettered A, A, B get headers at 0 and 2.
        if (!searching && !TextUtils.isEmpty(current)
                && (previous == null || previous.isEmpty() || previous.charAt(0) != current.charAt(0))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(current.substring(0, 1));
        } else {
            letter.setVisibility(View.GONE);
        }

        ImageView selectTag = ViewHolder.get(convertView, R.id.m_select_tag);
        final TextView status = ViewHolder.get(convertView, R.id.m_tv_focus_status);
        if (mode == ContactAdapterMode.INVITE_USER) {
            selectTag.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            // Already invited contacts get a disabled label with its click handler cleared, so a
            // recycled row can't keep an earlier row's handler.
            if (user.isInvite()) {
                status.setText(R.string.invite_status_has_invite);
                status.setEnabled(false);
                status.setOnClickListener(null);
            } else {
                status.setText(R.string.invite_status_invite);
                status.setEnabled(true);
                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a CircleInviteActivity context acts on the tap; the status view is
                        // passed along with the user.
                        if (context instanceof CircleInviteActivity) {
                            ((CircleInviteActivity) context).inviteUser(user, status);
                        }
                    }
                });
            }
        } else {
            status.setVisibility(View.GONE);
            selectTag.setVisibility(View.VISIBLE);
            // Users who can't be picked show a disabled mark that also looks selected.
            selectTag.setEnabled(!user.isUnClick());
            selectTag.setSelected(user.isSelect() || user.isUnClick());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // The key is trimmed and lower-cased; a null constraint counts as empty.
                    String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                    List<UserLetterEntity> found = new ArrayList<>();
                    if (!key.isEmpty()) {
                        List<UserLetterEntity> snapshot;
                        synchronized (ContactAdapter.this) {
                            // The copy is taken under the same lock add uses, since a Filter runs
                            // performFiltering off the main thread.
                            snapshot = new ArrayList<>(allContacts);
                        }
                        for (UserLetterEntity user : snapshot) {
                            // Case-insensitive substring match on the name or the full letter
                            // string; the key "li" matches a name "Li Na".
                            if (contains(user.getName(), key) || contains(user.getFullLetter(), key)) {
                                found.add(user);
                            }
                        }
                    }
                    // An empty key yields null values, which publishResults reads as "show
                    // everything"; a key with no matches yields an empty list and an empty screen.
                    results.values = key.isEmpty() ? null : found;
                    results.count = found.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread, so shown and searching change only there.
                    if (results.values == null) {
                        searching = false;
                        shown = allContacts;
                    } else {
                        searching = true;
                        shown = (List<UserLetterEntity>) results.values;
                    }
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private static boolean contains(String text, String key) {
        // Null text never matches.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(key);
    }
}
