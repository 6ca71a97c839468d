/*
 * Implements the group name model, whose single change request sends the group id and the given
 * text to GroupApi's intro update call and returns its Observable.
 */
package net.milalio.milalio.businese.feed.group.data;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupNameContract;
import net.milalio.milalio.businese.feed.group.api.GroupApi;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.RetrofitClient;

public class GroupSearchDataSource implements GroupNameContract.GroupNameModel {

    private RetrofitClient client;
    private GroupApi api;

    @Inject
    public GroupSearchDataSource(RetrofitClient client) {
        this.client = client;
    }

    @Override
    public Observable<BaseEntity<DataEntity>> requestChangeName(int gId, String gIntro) {
        return getApi().updateGroupIntro(gId, gIntro);
    }

    /**
     * The service is built from the client on the first request only and reused for later ones.
     */
    private GroupApi getApi() {
        if (api == null) {
            api = client.createService(GroupApi.class);
        }
        return api;
    }
}
