/*
 * Lays out a group's members followed by control cells: an add cell, a delete cell for the owner
 * only, and a footer with group info. getItemViewType derives each cell's type from its position
 * relative to the member count. Both binding and click handling switch on that type and send
 * clicks to the GroupInfoListener. Member lists are capped so that owner and non-owner grids both
 * total at most 17 cells.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.milalio.milalio.adapter.BaseRecyclerAdapter;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.group.GroupMemberManager;
import net.milalio.milalio.businese.msg.view.GroupInfoFooterView;
import net.milalio.milalio.businese.msg.view.ItemMemberView;

public class GroupMemberAdapter extends BaseRecyclerAdapter<ImUserDbEntity> {
    private final GroupMemberManager.GroupInfoListener listener;
    private ChatSession groupInfo;
    /**
     * Overwritten in the constructor from the group. It decides both the member cap and whether a
     * delete cell exists.
     */
    private boolean owner = true;

    public GroupMemberAdapter(GroupMemberManager.GroupInfoListener listener, ChatSession groupInfo) {
        this.listener = listener;
        this.groupInfo = groupInfo;
        owner = groupInfo.getFromGroup().isOwner();
        this.mDataList = groupInfo.getFromGroup().getMembers();
        trimMembers();
    }

    /**
     * Owners keep at most 14 members plus the add, delete and footer cells. Others keep 15 plus
     * the add and footer cells, so 20 members give 17 cells either way. Longer lists become
     * subList views.
     */
    private void trimMembers() {
        if (owner) {
            this.mDataList = mDataList.size() > 14 ? mDataList.subList(0, 14) : mDataList;
        } else {
            this.mDataList = mDataList.size() > 15 ? mDataList.subList(0, 15) : mDataList;
        }
    }

    @Override
    public void setDataList(List<ImUserDbEntity> list) {
        // Trims after the base class stores the new list, so the cap applies to it.
        super.setDataList(list);
        trimMembers();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 4 gets the footer view. Member, add and delete cells all use ItemMemberView.
        return viewType == 4 ? new FooterHolder(new GroupInfoFooterView(parent.getContext(), listener)) : new MemberHolder(new ItemMemberView(parent.getContext()));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MemberHolder) {
            ((MemberHolder) holder).getMemberView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is recomputed at click time from the position captured at bind.
                    switch (getItemViewType(position)) {
                        case 2:
                            listener.onAddMemberClick();
                            break;
                        case 3:
                            listener.onDeleteMemberClick();
                            break;
                        default:
                            listener.onMemberClick(mDataList.get(position).getId());
                            break;
                    }
                }
            });
        }
        if (getItemViewType(position) == 2) {
            ((MemberHolder) holder).getMemberView().showAddIcon();
        } else if (getItemViewType(position) == 3) {
            ((MemberHolder) holder).getMemberView().showDeleteIcon();
        } else if (getItemViewType(position) == 4) {
            ((FooterHolder) holder).getFooterView().setData(groupInfo);
        } else {
            ((MemberHolder) holder).getMemberView().setData(mDataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 members, positions 0 to 2 are members and 3 is the add cell. Position 4 is the
        // delete cell for an owner, or the footer otherwise. Position 5 is the owner's footer.
        // Non-owners never reach size + 2, because their count ends at size + 1.
        if (position == getDataList().size()) {
            return 2;
        } else if (position == getDataList().size() + 1) {
            return owner ? 3 : 4;
        } else if (position == getDataList().size() + 2) {
            return 4;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (owner) {
            itemCount += 3;
        } else {
            itemCount += 2;
        }
        return itemCount;
    }

    public class MemberHolder extends RecyclerView.ViewHolder {

        private ItemMemberView memberView;

        public MemberHolder(View itemView) {
            super(itemView);
            // Because of this cast, only ItemMemberView instances may be passed.
            this.memberView = (ItemMemberView) itemView;
        }

        public ItemMemberView getMemberView() {
            return memberView;
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        private GroupInfoFooterView footerView;

        public FooterHolder(View itemView) {
            super(itemView);
            this.footerView = (GroupInfoFooterView) itemView;
        }

        public GroupInfoFooterView getFooterView() {
            return footerView;
        }
    }

}
