package net.milalio.milalio.common;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * Loads a paged list into an adapter shown in a RefreshView; a page's caller (activity or
 * fragment) creates it and may listen to each response.
 *
 * @param <E> 列表项类型
 */
public class ListLoader<E> extends PageDataLoader<E> {

    private final HashMap<String, String> params;

    public ListLoader(Object page, String url, HashMap<String, String> params, Class entity,
                      ListItemAdapter<List<E>> adapter, RefreshView refreshView) {
        super(url, params, entity, adapter, refreshView);
        this.params = params;
    }

    public void load() {
        requestFirst();
    }

    public void reload() {
        refresh();
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setListener(ResponseListener<BaseListEntity> listener) {
        setExternalCallback(listener);
    }

    public void setOnLoadListener(ResponseListener<BaseListEntity> listener) {
        setExternalCallback(listener);
    }

    public void setLoadListener(ResponseListener<BaseListEntity> listener) {
        setExternalCallback(listener);
    }

    public void setLoadCallback(ResponseListener<BaseListEntity> listener) {
        setExternalCallback(listener);
    }
}
