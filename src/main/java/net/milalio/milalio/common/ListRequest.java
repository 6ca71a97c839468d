/*
 * Wraps a paged list request so callers get typed pages through one of three listener shapes: a
 * raw ResponseListener, ListReqListener with items and total, or OnListRequestListener with items
 * or null. Each public constructor turns its listener into a PageListener, which the private
 * constructor links back to this request so responses can update its state. running is set by
 * request, requestRefresh and loadNextPage and cleared by every response or error. started records
 * that request(boolean) has run, and lastCount holds the size of the last answered page. The many
 * load, refresh and page methods are aliases onto the superclass's execute, refresh, hasMore and
 * loadMore.
 */
package net.milalio.milalio.common;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataWraperEntity;

/**
 * Loads a paged list ("start"/"limit" params) and hands each page's items to a listener.
 *
 * @param <T> 列表项类型
 */
public class ListRequest<T> extends PageRequestLoader {

    /** Receives each page's items and the total count, or a failure. */
    public interface ListReqListener<T> {
        void onSuccess(ArrayList<T> itemList, int totalCount);

        void onFailure();
    }

    /** Receives each page's items; null when the request failed. */
    public interface OnListRequestListener<T> {
        void onLoadFinished(List<T> objects);
    }

    private boolean running;
    private boolean started;
    private int lastCount = -1;

    /**
     * The raw listener gets the response untouched; this path clears running but does not set
     * lastCount, so isEmpty keeps whatever value it had before.
     */
    public ListRequest(String url, HashMap<String, String> params, Class<T> entity, final ResponseListener listener) {
        this(url, params, entity, new PageListener<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(BaseListEntity response) {
                owner.running = false;
                listener.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                owner.running = false;
                listener.onErrorResponse(error);
            }
        });
    }

    public ListRequest(String url, HashMap<String, String> params, Class<T> entity, final ListReqListener<T> listener) {
        this(url, params, entity, new PageListener<T>() {
            @Override
            void onPage(ArrayList<T> list, int total) {
                listener.onSuccess(list, total);
            }

            @Override
            void onFail() {
                listener.onFailure();
            }
        });
    }

    public ListRequest(String url, HashMap<String, String> params, Class<T> entity, final OnListRequestListener<T> listener) {
        this(url, params, entity, new PageListener<T>() {
            @Override
            void onPage(ArrayList<T> list, int total) {
                listener.onLoadFinished(list);
            }

            @Override
            void onFail() {
                listener.onLoadFinished(null);
            }
        });
    }

    private ListRequest(String url, HashMap<String, String> params, Class<T> entity, PageListener<T> listener) {
        super(url, params, entity, listener);
        // Every PageListener callback writes running and lastCount through owner, so this link
        // must exist before any response arrives.
        listener.owner = this;
    }

    /** Turns the list response into items for the typed listeners; keeps the running state. */
    private abstract static class PageListener<T> implements ResponseListener<BaseListEntity> {
        ListRequest<T> owner;

        void onPage(ArrayList<T> list, int total) {
        }

        void onFail() {
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(BaseListEntity response) {
            owner.running = false;
            // A refused answer counts as an empty page (lastCount 0) and is reported as a failure,
            // so OnListRequestListener then gets null.
            if (!response.isSuccess()) {
                owner.lastCount = 0;
                onFail();
                return;
            }
            DataWraperEntity<T> data = response.getData();
            // A missing wrapper or list becomes an empty page, so listeners never see null on
            // success; with no wrapper the total passed on is 0.
            ArrayList<T> list = data == null || data.getList() == null ? new ArrayList<T>() : data.getList();
            owner.lastCount = list.size();
            onPage(list, data == null ? 0 : data.getTotal());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            owner.running = false;
            onFail();
        }
    }

    @Override
    public Request request(boolean needCache) {
        running = true;
        started = true;
        return super.request(needCache);
    }

    @Override
    public Request requestRefresh() {
        running = true;
        return super.requestRefresh();
    }

    @Override
    public void loadNextPage() {
        if (hasMore()) {
            // Marks running only when another page exists; the superclass call still runs either
            // way.
            running = true;
        }
        super.loadNextPage();
    }

    public Request load() {
        return execute();
    }

    public Request send() {
        return execute();
    }

    public Request start() {
        return execute();
    }

    public Request request() {
        return execute();
    }

    public Request reload() {
        return refresh();
    }

    public Request refresh(boolean needCache) {
        return request(needCache);
    }

    /** Loads the next page, or the first when none was asked for yet. */
    @Override
    public void loadMore() {
        // Before request(boolean) has run, loadMore starts with execute instead of asking the
        // superclass for a next page.
        if (started) {
            super.loadMore();
        } else {
            execute();
        }
    }

    public void loadNext() {
        loadMore();
    }

    public void nextPage() {
        loadMore();
    }

    public boolean hasNextPage() {
        return hasMore();
    }

    public boolean isLastPage() {
        return !hasMore();
    }

    public boolean isRefresh() {
        return isFirstPage();
    }

    public boolean isRunning() {
        return running;
    }

    /** Whether the last page answered had no items. */
    public boolean isEmpty() {
        // lastCount starts at -1, so this is false until a first page answers; a page of 0 items
        // or a refused answer makes it true.
        return lastCount == 0;
    }

    /** The "start" of the page being loaded, 0 for the first. */
    public int getStart() {
        String start = getParams().get("start");
        // TextUtils.isEmpty covers both a missing key and an empty value, and each gives 0; "20"
        // gives 20, and a non-numeric value makes parseInt throw NumberFormatException.
        return TextUtils.isEmpty(start) ? 0 : Integer.parseInt(start);
    }
}
