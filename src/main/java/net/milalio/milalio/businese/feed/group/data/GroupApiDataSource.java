/*
 * Serves the group info screen's model by forwarding each request, with its group id, to the
 * matching GroupApi call: detail, quit or join. Each method returns that call's Observable
 * unchanged, with no mapping or error handling here.
 */
package net.milalio.milalio.businese.feed.group.data;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract;
import net.milalio.milalio.businese.feed.group.api.GroupApi;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.RetrofitClient;

public class GroupApiDataSource implements GroupInfoContract.GroupInfoModel {

    RetrofitClient client;
    GroupApi api;

    @Inject
    public GroupApiDataSource(RetrofitClient client) {
        this.client = client;
    }

    @Override
    public Observable<BaseEntity<GroupDetail>> requestGroupInfo(int groupId) {
        return getApi().getGroupDetail(groupId);
    }

    @Override
    public Observable<BaseEntity<DataEntity>> requestQuitGroup(int groupId) {
        return getApi().quitGroup(groupId);
    }

    @Override
    public Observable<BaseEntity<DataEntity>> requestJoinGroup(int groupId) {
        return getApi().joinGroup(groupId);
    }

    GroupApi getApi() {
        // The first request builds the service from the client, and later requests reuse the same
        // instance.
        if (api == null) {
            api = client.createService(GroupApi.class);
        }
        return api;
    }
}
