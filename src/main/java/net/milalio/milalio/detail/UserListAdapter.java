/*
 * Adapts a list of UserLetterEntity to rows of one layout, with optional invite buttons that
 * report taps through a Handler message instead of acting themselves. The list is held by
 * reference, so callers change the entries and call notifyDataSetChanged to redraw. The invite
 * text and enabled state are recomputed from isInvite on each getView. A subclass can pick another
 * message code through the package-private constructor, and getPositionForSection lets an index
 * jump to a letter.
 */
package net.milalio.milalio.detail;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserLetterEntity;

/**
 * Contacts sorted by letter, one avatar and name per row. INVITE_USER rows also carry an invite
 * button: a tap on it sends message {@link #MSG_INVITE} (arg1 = row) to the page's handler, or
 * says "invited" once the contact was invited.
 */
public class UserListAdapter extends BaseAdapter {

    /**
     * CONTACTS rows hide the invite button; INVITE_USER rows show it.
     */
    public enum AdapterType {
        CONTACTS, INVITE_USER
    }

    /** Handler message of an invite tap in the contact list; arg1 is the row. */
    static final int MSG_INVITE = 4115;

    protected final Context context;
    protected final List<UserLetterEntity> users;
    private final AdapterType type;
    /**
     * Null when built with the three-argument constructor; invite taps are then dropped.
     */
    private final Handler handler;
    /**
     * The message code sent on an invite tap: MSG_INVITE unless a subclass passes its own.
     */
    private final int inviteMessage;

    public UserListAdapter(Context context, List<UserLetterEntity> users, AdapterType type) {
        this(context, users, type, null);
    }

    public UserListAdapter(Context context, List<UserLetterEntity> users, AdapterType type, Handler handler) {
        this(context, users, type, handler, MSG_INVITE);
    }

    UserListAdapter(Context context, List<UserLetterEntity> users, AdapterType type, Handler handler, int inviteMessage) {
        this.context = context;
        this.users = users;
        this.type = type;
        this.handler = handler;
        this.inviteMessage = inviteMessage;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    /**
     * The first row whose letter starts with section, or -1 when none does.
     */
    public int getPositionForSection(int section) {
        // Scans in list order, so with letter-sorted contacts it finds the first row of a group.
        // For example, section 'b' matches a row whose letter starts with "B", because both sides
        // are upper-cased, and rows with null or empty letters are skipped.
        for (int i = 0; i < getCount(); i++) {
            String letter = users.get(i).getLetter();
            if (letter != null && !letter.isEmpty() && Character.toUpperCase(letter.charAt(0)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_invite_user_answer_header, parent, false);
        }
        UserLetterEntity user = users.get(position);
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(user.getName());
        GlideUtil.setUrlImageView((ImageView) convertView.findViewById(R.id.civ_user_header), user.getAvatar());
        TextView inviteView = (TextView) convertView.findViewById(R.id.tv_invite_status);
        if (type == AdapterType.INVITE_USER) {
            inviteView.setVisibility(View.VISIBLE);
            // Invited rows keep the button visible but disabled, showing the invited text.
            inviteView.setEnabled(!user.isInvite());
            inviteView.setText(user.isInvite() ? R.string.invite_status_has_invite : R.string.invite_status_invite);
            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        // position is captured in each getView call, and a recycled row gets a new
                        // listener, so a tap always reports the row as currently drawn.
                        handler.obtainMessage(inviteMessage, position, 0).sendToTarget();
                    }
                }
            });
        } else {
            inviteView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
