/*
 * Sends paged list requests through RequestManager, one at a time: each new send cancels the
 * previous one. request resets to page one by dropping the start param, loadNextPage sends the
 * start taken from the last answer, and requestRefresh resends the params as they are. Each answer
 * updates hasMore and nextStart before it is passed to the listener given at construction. The
 * params map is shared: getParams returns it and callers may write into it.
 */
package net.milalio.milalio.common;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.utils.TypeUtils;

/**
 * 分页内容的加载实现（单纯）
 */
public class PageRequestLoader {
    private String url;
    private Request request;
    private HashMap<String,String> params;
    private ResponseListener  listener;
    private Class entityClass;
    private String nextStart;
    private boolean hasMore;
    
    public PageRequestLoader(String url,HashMap<String,String> params, Class entity, ResponseListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
        entityClass = entity;
    }
    
    public void loadNextPage() {
        if (params != null && hasMore) {
            // The next page's start comes from the last answer, and the cache is never asked for.
            params.put("start", String.valueOf(nextStart));
            doRequest(false);
        }
    }
    
    public Request request(boolean needCache) {
        if (params == null) {
            // With no params nothing is sent, and the last request, or null, is returned.
            return request;
        } else {
            params.put("sess", MilalioApp.getApplication().getSesstion());
            // Dropping start makes isFirstPage true, and hasMore false blocks loadNextPage until
            // this answer arrives.
            params.remove("start");
            nextStart = "";
            hasMore = false;
            return doRequest(needCache);
        }
    }
    
    public Request requestFirst() {
        return request(true);
    }

    public boolean hasCachedData () {
        return RequestManager.getInstance().hasCachedResponse(url, params);
    }

    public Request requestRefresh() {
        if (params == null) {
            return null;
        }
        return doRequest(false);
    }
    
    private Request doRequest(boolean needCache) {
        if (request != null) {
            // In Volley a cancelled request's answer is not delivered, so only the latest send
            // reaches responseHandler.
            request.cancel();
        }
        // 这里对返回数据进行解析，转换成 entity 类
        Request entityRequest = RequestManager.getInstance()
                .getRequest(url, params, responseHandler, TypeUtils.newParameterizedType(BaseListEntity.class, entityClass), needCache);
        request = entityRequest;
        return entityRequest;
    }

    public boolean isFirstPage() {
        String start = params.get("start");
        // E.g. a start that is missing, empty or "0" means page one; "20" does not.
        return TextUtils.isEmpty(start) ? true : start.equals(String.valueOf(0));
    }

    public boolean hasMoreData() {
        return hasMore;
    }
    
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    public Request execute() {
        return requestFirst();
    }

    /**
     * Pull to refresh: loads the first page again, from the network.
     */
    public Request refresh() {
        return request(false);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    public void loadMore() {
        loadNextPage();
    }

    /**
     * Whether a first-page request is still waiting for its answer.
     */
    public boolean isRefreshing() {
        // hasHadResponseDelivered is Volley's flag for an answer that has already been handed
        // back.
        return request != null && isFirstPage() && !request.isCanceled() && !request.hasHadResponseDelivered();
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    private ResponseListener<BaseListEntity> responseHandler = new ResponseListener<BaseListEntity>() {

        @Override
        public void onResponse(BaseListEntity response) {
            handleResponse(response);
        }
        
        public void handleResponse(BaseListEntity baseList) {
            if (baseList == null) {
                // A null answer reaches the listener as an error.
                listener.onErrorResponse(new VolleyError("response is empty! please check it."));
                return;
            }
            DataWraperEntity data = baseList.getData();
            if (data == null) {
                // An answer without a data wrapper ends paging.
                hasMore = false;
                nextStart = "";
            } else {
                String pageSize = params.get("limit");
                List list = data.getList();
                hasMore = data.hasMore();
                nextStart = data.getStart();
            }
            // Paging state is updated first, so the listener already sees this answer's hasMore.
            listener.onResponse(baseList);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            listener.onErrorResponse(volleyError);
        }
    };
}
