/*
 * Shows a RecyclerView list of users, each row with a follow toggle, and supplies the list
 * operations of ListDataContainer. addItems2 appends rows and announces them as a range insert,
 * and clear empties the list. Binding fills the avatar, name, title, place line and button from
 * each UserDetailEntity. Tapping the button flips the entity's focus status and the button at
 * once, then sends a request through UserApi. On an error, restoreFocusStatus sets every entity
 * with that id back and rebinds all rows. Tapping the row records a track tag on the hosting
 * BaseActivity and opens the user's page.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.ListDataContainer;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class FocusDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ListDataContainer<List<UserDetailEntity>> {

    private Context context;
    private ArrayList<UserDetailEntity> users;
    /**
     * Set by the constructor and read only in the follow button's click handler.
     */
    private int mode = 0;

    public FocusDocAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        users = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void addItems2(List<UserDetailEntity> addUsers) {
        if (addUsers == null || addUsers.isEmpty()) {
            return;
        }
        // start is the old size, so the new rows are announced from there. For example, 5 existing
        // rows and 3 added give an inserted range at positions 5 to 7.
        int start = size2();
        users.addAll(addUsers);
        notifyItemRangeInserted(start < 0 ? 0 : start, addUsers.size());
    }

    @Override
    public void clear() {
        // Returns early on an empty list so that no full rebind is triggered when there is nothing
        // to remove.
        if (users == null || users.size() <= 0) return;
        users.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean hasItems() {
        return size2() > 0;
    }

    @Override
    public int size2() {
        return getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFocusDocViewHolder(parent, viewType);
    }

    public FocusDocViewHolder createFocusDocViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item root are not applied,
        // and RecyclerView supplies its own layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_focus_doc, null);
        return new FocusDocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemCount() <= 0) return;
        final FocusDocViewHolder viewHolder = (FocusDocViewHolder) holder;
        // Final so that both click listeners capture the entity that was bound to this position.
        final UserDetailEntity user = users.get(position);
        viewHolder.avatar.setUser(user.getAvatar(), user);
        viewHolder.nameView.setText(user.getName());
        viewHolder.adminIcon.setVisibility(user.isAdmin() ? View.VISIBLE : View.GONE);
        String title;
        // The section and title are joined by two spaces, so a section of "A" and a title of "B"
        // show "A  B". With no section, only the title is shown, and the view is hidden when the
        // result is empty.
        if (!TextUtils.isEmpty(user.getSectionName())) {
            title = user.getSectionName() + "  " + user.getTitleName();
        } else {
            title = user.getTitleName();
        }
        if (TextUtils.isEmpty(title)) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(title);
        }

        // Users of type 2 show the area address from their additional info, with a null check on
        // that object. Other users show their hospital.
        if (user.getType() == 2) {
            if (user.getAddtionalInfo() != null && !TextUtils.isEmpty(user.getAddtionalInfo().getAreaAddress())) {
                viewHolder.hospitalView.setVisibility(View.VISIBLE);
                viewHolder.hospitalView.setText(user
                        .getAddtionalInfo().getAreaAddress());
            } else {
                viewHolder.hospitalView.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(user.getHospital())) {
                viewHolder.hospitalView.setVisibility(View.GONE);
            } else {
                viewHolder.hospitalView.setVisibility(View.VISIBLE);
                viewHolder.hospitalView.setText(user.getHospital());
            }
        }

        // Hides the button on the signed-in user's own row. The click listener below is still
        // attached.
        if (AccountUtil.getUserId() == user.getId()) {
            viewHolder.focusButton.setVisibility(View.GONE);
        } else {
            viewHolder.focusButton.setVisibility(View.VISIBLE);
        }

        // The button text mirrors the entity's status. The click handler decides what to do by
        // comparing this text, so the text and the status must stay in step.
        if (user.getFocusStatus()) {
            viewHolder.focusButton.setText(context.getString(R.string.status_cancle_focus));
            setFocusStyle(viewHolder.focusButton, true);
        } else {
            viewHolder.focusButton.setText(context.getString(R.string.status_focus));
            setFocusStyle(viewHolder.focusButton, false);
        }

        viewHolder.focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches run the same steps. The new state is taken from the current button
                // text, and the text, entity and style change before the request returns; only an
                // error undoes them.
                if (mode == 0) {
                    if (viewHolder.focusButton.getText().equals(context.getString(R.string.status_cancle_focus))) {
                        viewHolder.focusButton.setText(context.getString(R.string.status_focus));
                        user.setFocusStatus(false);
                        unfollowUser(user.getId());
                        setFocusStyle(viewHolder.focusButton, false);
                    } else {
                        viewHolder.focusButton.setText(context.getString(R.string.status_cancle_focus));
                        user.setFocusStatus(true);
                        followUser(user.getId());
                        setFocusStyle(viewHolder.focusButton, true);
                    }
                } else {
                    if (viewHolder.focusButton.getText().equals(context.getString(R.string.status_cancle_focus))) {
                        viewHolder.focusButton.setText(context.getString(R.string.status_focus));
                        user.setFocusStatus(false);
                        unfollowUser(user.getId());
                        setFocusStyle(viewHolder.focusButton, false);
                    } else {
                        viewHolder.focusButton.setText(context.getString(R.string.status_cancle_focus));
                        user.setFocusStatus(true);
                        followUser(user.getId());
                        setFocusStyle(viewHolder.focusButton, true);
                    }
                }
            }
        });


        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).setFrom(TrackUtils.buildFromTag("user/" + user.getId() + ":" + position));
                ActivityNavigator.navigateToUser(context, user);
            }
        });
    }

    /**
     * Sends the request for uid. On error the entity is set back to not followed and the rows are
     * rebound; unfollowUser likewise sets it back to followed.
     */
    private void followUser(final long uid) {
        // The success path does nothing, so the change already made by the click stays in place.
        UserApi.getInstance().refreshUserDetail(uid, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(BaseEntity response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                restoreFocusStatus(uid, false);
            }
        });
    }

    /**
     * Walks the whole list, so every entry with this id is set, and then rebinds all rows.
     * onBindViewHolder then redraws the button text and style from the restored status.
     */
    private void restoreFocusStatus(long uid, boolean status) {
        for (UserDetailEntity u : users) {
            if (u.getId() == uid) u.setFocusStatus(status);
        }
        notifyDataSetChanged();
    }

    private void unfollowUser(final long uid) {
        UserApi.getInstance().refreshUserProfile(uid, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                handleResponse(response);
            }

            // As in followUser, a successful response leaves the state set by the click unchanged.
            public void handleResponse(BaseEntity response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                restoreFocusStatus(uid, true);
            }
        });
    }

    /**
     * Looks up each child view once per holder so that binding does not search the row again.
     */
    static class FocusDocViewHolder extends RecyclerView.ViewHolder {
        MilalioImageView avatar;
        TextView nameView;
        TextView titleView;
        TextView hospitalView;
        TextView focusButton;
        RelativeLayout container;
        ImageView adminIcon;

        public FocusDocViewHolder(View itemView) {
            super(itemView);
            avatar = (MilalioImageView) itemView.findViewById(R.id.cv_focus_doc_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_focus_doc_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_focus_doc_title);
            hospitalView = (TextView) itemView.findViewById(R.id.tv_focus_doc_hospital);
            focusButton = (TextView) itemView.findViewById(R.id.tv_focus_cancle);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_focus_doc);
            adminIcon = (ImageView) itemView.findViewById(R.id.iv_admin);
        }
    }

    /**
     * A true value means the user is already followed. The button then gets the gray background,
     * and otherwise the blue selector; the text is white in both cases. Callers pass the entity's
     * current focus status.
     */
    private void setFocusStyle(TextView tv, boolean unfollow) {
        if (unfollow) {
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.btn_focus_bg_gray);
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.selector_blue_to_deep_blue_corner);
        }
    }

}
