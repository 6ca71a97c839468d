package net.milalio.milalio.common;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.RefreshView;

/**
 * A detail page's comment list: loads the details first when a subclass names them (getUrl and
 * the other request getters), else only the paged comments, and reports the load's state.
 *
 * @param <T> the details' answer
 * @param <E> a comment
 */
public class CommentPagedLoader<T extends BaseEntity, E> extends ListLoadPresenter<T, E> {

    private final HashMap<String, String> listParams;
    private final RefreshView refreshView;
    private LoadingView.EmptyViewType emptyType = LoadingView.EmptyViewType.DEFAULT_EMPTY;
    private LoadStateListener stateListener;
    private ResponseListener callback;
    private boolean scrollToTop;

    /** @param page the screen (activity or fragment) the comments are shown on */
    public CommentPagedLoader(Object page, String url, HashMap<String, String> params, Class entity,
                              ListItemAdapter<List<E>> adapter, RefreshView refreshView) {
        super(url, params, entity, adapter, refreshView);
        this.listParams = params;
        this.refreshView = refreshView;
        super.setResponseCallback(new ResponseListener<BaseListEntity>() {
            @Override
            public void onResponse(BaseListEntity response) {
                onListResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (stateListener != null) {
                    stateListener.showVolleyError(error);
                    stateListener.onLoadFinished(false);
                }
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void onListResponse(BaseListEntity response) {
        if (stateListener != null) {
            List list = response.isSuccess() && response.getData() != null ? response.getData().getList() : null;
            int size = list == null ? 0 : list.size();
            stateListener.onLoadSuccess(size);
            if (size == 0 && isEmptyList()) {
                stateListener.showEmptyView(emptyType);
            }
            stateListener.onLoadFinished(hasMore());
        }
        if (scrollToTop) {
            scrollToTop = false;
            refreshView.getListView().setSelection(0);
        }
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    private boolean isEmptyList() {
        return refreshView.getListView().getAdapter() == null || refreshView.getListView().getAdapter().isEmpty();
    }

    private boolean hasDetails() {
        return !TextUtils.isEmpty(getUrl());
    }

    /** The list request's parameters; a change applies from the next load. */
    @Override
    public HashMap<String, String> getParams() {
        return listParams;
    }

    @Override
    public void setEmptyViewType(LoadingView.EmptyViewType emptyType) {
        super.setEmptyViewType(emptyType);
        this.emptyType = emptyType;
    }

    public void setLoadStateListener(LoadStateListener listener) {
        this.stateListener = listener;
    }

    /** Receives each page's answer (BaseListEntity) or the failure. */
    public void setLoadListener(ResponseListener listener) {
        this.callback = listener;
    }

    public void setLoadCallback(ResponseListener listener) {
        this.callback = listener;
    }

    @Override
    public void setResponseCallback(ResponseListener listener) {
        this.callback = listener;
    }

    /** Loads the details (when named) and then the first page of comments. */
    @Override
    public void load() {
        if (stateListener != null) {
            stateListener.showLoading();
        }
        if (hasDetails()) {
            loadDetails();
        } else {
            loadList();
        }
    }

    public void loadData() {
        load();
    }

    /**
     * Loads the comments again from the first page.
     *
     * @param scrollToTop   show the list from its top once the page arrives
     * @param withDetails   load the details again first
     */
    public void reload(boolean scrollToTop, boolean withDetails) {
        this.scrollToTop = scrollToTop;
        if (withDetails && hasDetails()) {
            loadDetails();
        } else {
            loadList();
        }
    }

    @Override
    public void refresh() {
        if (hasDetails()) {
            super.refresh();
        } else {
            loadList();
        }
    }
}
