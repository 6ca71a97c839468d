/*
 * Implements the group operate model with a single operation that sends the group id to GroupApi's
 * join request and hands back its Observable.
 */
package net.milalio.milalio.businese.feed.group.data;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract;
import net.milalio.milalio.businese.feed.group.api.GroupApi;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.RetrofitClient;

public class GroupFeedDataSource implements GroupOperateContract.GroupOperateModel {

    private RetrofitClient networkClient;
    private GroupApi api;

    @Inject
    public GroupFeedDataSource(RetrofitClient networkClient) {
        this.networkClient = networkClient;
    }

    @Override
    public Observable<BaseEntity<DataEntity>> requestOperate(int groupId) {
        return getApi().joinGroup(groupId);
    }

    /**
     * Builds the GroupApi from the network client only on the first request and keeps it in the
     * field for later calls.
     */
    private GroupApi getApi() {
        if (api == null) {
            api = networkClient.createService(GroupApi.class);
        }
        return api;
    }

}
