package net.milalio.milalio.communal.labelselect;

import android.widget.ExpandableListView;

/**
 * Opening a topic group closes the others, so one group is open at a time.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private final LableSubscribeActivity activity;

    GroupExpandListener(LableSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        int count = activity.expandList.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            if (i != groupPosition && activity.expandList.isGroupExpanded(i)) {
                activity.expandList.collapseGroup(i);
            }
        }
    }
}
