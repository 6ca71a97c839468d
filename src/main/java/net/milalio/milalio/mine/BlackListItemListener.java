/*
 * Handles a row's remove action. The user at that position is read from the activity's list and a
 * removal request is sent. Only the server's success changes the list, so after a refused or
 * failed request the row stays.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.mine.adapter.BlackListAdapter;
import net.milalio.milalio.utils.ToastUtils;

/**
 * A row's remove button on MyBlackListActivity: takes the user off the blacklist and, once the
 * server agrees, drops the row (the empty note shows when none is left).
 */
class BlackListItemListener implements BlackListAdapter.ItemActionListener {

    private final MyBlackListActivity activity;

    BlackListItemListener(MyBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int position) {
        // The user object is captured now rather than the position, since the list may shift
        // before the answer arrives.
        final UserDetailEntity user = activity.entities.get(position);
        ApiClient3.getInstance().removeFromBlacklist(user.getId(), new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                if (entity != null && entity.isSuccess()) {
                    // Removal goes by object, so the right row goes even if another removal
                    // finished first.
                    activity.entities.remove(user);
                    activity.adapter.notifyDataSetChanged();
                    if (activity.entities.isEmpty()) {
                        // The empty note appears once the last row is gone.
                        activity.refreshView.showEmptyMessage(R.string.my_black_list_empty_note);
                    }
                } else if (entity != null) {
                    // A refusal shows the server's message; a null answer does nothing.
                    ToastUtils.show(activity, entity.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the load error on the refresh view, and the row stays.
                activity.refreshView.showLoadError(error);
            }
        });
    }
}
