/*
 * Builds and immediately starts two topic network requests, each starting from RequestManager's
 * common parameters. Each returns the started EntityRequest so the caller keeps a handle on the
 * running request.
 */
package net.milalio.milalio.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.TopicListEntity;

public final class TopicRequests {

    /**
     * 提交话题id数组
     */
    public static EntityRequest fetchTopicsByIds(List<TopicEntity> topics, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        List<Integer> topicIds = new ArrayList<>();
        for (int i = 0; i< topics.size();i++){
            topicIds.add(topics.get(i).getTopicId());
        }
        // Only the topic ids are sent, serialized by Gson as a JSON array. For example, topics
        // with ids 3 and 7 give "[3,7]", and an empty list sends "[]".
        params.put("topicIds",new Gson().toJson(topicIds));
        EntityRequest request = new EntityRequest<>(ApiConfig.sectionBatchUpdateUrl, params,
                BaseEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * 获取话题列表
     */
    public static EntityRequest fetchTopicList(ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        EntityRequest request = new EntityRequest<>(ApiConfig.sectionSubscribesUrl, params,
                TopicListEntity.class, listener);
        request.load();
        return request;
    }
}
