/*
 * Defines both sides of a paged group member list: the model requests one page by group id, page
 * number and page size, and the view receives each page with the total member count, plus start,
 * end and empty callbacks.
 */
package net.milalio.milalio.businese.feed.group.contract;

import io.reactivex.Observable;

import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataWraperEntity;

public interface GroupMemberListContract {

    interface GroupMemberListView {
        void showMemberList(DataWraperEntity<GroupMember> data, int totalCount);
        void onListStart();
        void onListEnd();
        void onListEmpty();
        void hideLoading();
        void showLoading();
    }

    interface GroupMemberListModel {
        Observable<BaseListEntity<GroupMember>> requestMemberList(int groupId, int pageNum, int pageSize);
    }
}
