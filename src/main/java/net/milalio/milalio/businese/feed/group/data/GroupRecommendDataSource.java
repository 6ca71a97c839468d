/*
 * Backs the group search model with two reads from GroupApi: the hot group list used as
 * recommendations, which takes no arguments, and a keyword search paged by start and length. Both
 * return the API's Observable as is.
 */
package net.milalio.milalio.businese.feed.group.data;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract;
import net.milalio.milalio.businese.feed.group.api.GroupApi;
import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.network.RetrofitClient;

public class GroupRecommendDataSource implements GroupSearchContract.GroupSearchModel {

    private RetrofitClient client;
    private GroupApi api;

    @Inject
    public GroupRecommendDataSource(RetrofitClient client) {
        this.client = client;
    }

    /**
     * One GroupApi is made from the client when first needed and shared by both requests
     * afterwards.
     */
    private GroupApi getApi() {
        if (api == null) {
            api = client.createService(GroupApi.class);
        }
        return api;
    }


    @Override
    public Observable<BaseListEntity<GroupSummary>> requestRecommendGroups() {
        return getApi().getHotGroups();
    }

    @Override
    public Observable<BaseListEntity<GroupSummary>> requestSearchGroups(String keyword, int start, int len) {
        return getApi().searchGroups(keyword,start,len);
    }
}
