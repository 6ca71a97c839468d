/*
 * Fragment version of the presenter base: the presenter lives in a Loader held by the fragment's
 * LoaderManager, but the callbacks are registered in onResume rather than at creation. On each
 * delivery the presenter first receives the fragment arguments and then this fragment as its view.
 * The first delivery into this instance stores it and calls bindPresenter. A loader reset clears
 * the stored presenter and calls onPresenterReset.
 */
package net.milalio.milalio.mvp.deprecated;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.utils.LogUtils;

/**
 * Description: MVP Fragment基类
 */

public abstract class BasePresenterFragment<P extends Presenter, V extends IView> extends BaseFragment {
    private static final String TAG = "base-fragment";

    private Presenter<V> presenter;

    protected abstract P createPresenter();

    protected abstract void bindPresenter(@NonNull final P presenter);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d2(TAG, "onActivityCreated-" + getLogTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d2(TAG, "onResume-" + getLogTag());
        // initLoader on each resume reuses any existing loader with this id and only swaps in
        // these callbacks; only the first call creates a loader and presenter.
        getLoaderManager().initLoader(getLoaderId(), null, new LoaderManager.LoaderCallbacks<P>() {
            public final void onLoadFinished(Loader<P> loader, P data) {
                onPresenterLoaded(loader, data);
            }

            @Override
            public final Loader<P> onCreateLoader(int id, Bundle args) {
                LogUtils.d2(TAG, "onCreateLoader-" + getLogTag());
                return new PresenterLoader<P>(getContext(), createPresenter(), getLogTag());
            }

            public final void onPresenterLoaded(Loader<P> loader, P data) {
                LogUtils.d2(TAG, "onLoadFinished-" + getLogTag());
                // Arguments are handed over before attachView, so the presenter already has them
                // when the view arrives.
                data.setArguments(getArguments());
                data.attachView(asView());
                // Null only before the first delivery into this fragment or after a reset, so
                // bindPresenter runs once per stored presenter.
                if (presenter == null) {
                    presenter = data;
                    bindPresenter(data);
                }
            }

            @Override
            public final void onLoaderReset(Loader<P> loader) {
                LogUtils.d2(TAG, "onLoaderReset-" + getLogTag());
                presenter = null;
                onPresenterReset();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d2(TAG, "onPause-" + getLogTag());
    }

    protected
    @NonNull
    String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void onPresenterReset() {
    }

    protected
    @NonNull
    V asView() {
        try {
            // Subclasses must implement V, the view interface, for the presenter to receive this
            // fragment.
            V view = (V) this;
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(getClass().getSimpleName()
                    + " must implement IView");
        }
    }

    protected int getLoaderId() {
        return 101;
    }

}
