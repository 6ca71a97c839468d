/*
 * Feeds the group member list model: each page request passes the group id, start position and
 * length straight to GroupApi's user list call, so any paging arithmetic is left to the caller.
 */
package net.milalio.milalio.businese.feed.group.data;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract;
import net.milalio.milalio.businese.feed.group.api.GroupApi;
import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.network.RetrofitClient;

public class GroupListDataSource implements GroupMemberListContract.GroupMemberListModel {

    private RetrofitClient client;
    private GroupApi api;

    @Inject
    public GroupListDataSource(RetrofitClient client) {
        this.client = client;
    }

    /**
     * Created from the client on first need and then kept, so repeated page loads share one
     * service.
     */
    private GroupApi getApi() {
        if (api == null) {
            api = client.createService(GroupApi.class);
        }
        return api;
    }

    @Override
    public Observable<BaseListEntity<GroupMember>> requestMemberList(int gId, int start, int len) {
        return getApi().getGroupUsers(gId, start, len);
    }
}
