/*
 * Base activity that keeps its presenter inside a support-library Loader, so the LoaderManager
 * hands the same presenter back when the activity is recreated. onCreate registers the loader
 * callbacks. Each delivered presenter gets this activity as its view. The first delivery into this
 * instance also stores the presenter and passes it to bindPresenter. onStart pushes the intent
 * extras into the stored presenter, and a loader reset clears it.
 */
package net.milalio.milalio.mvp.deprecated;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.utils.LogUtils;

/**
 * Description: MVP Activity基类
 */

public abstract class BasePresenterActivity<P extends Presenter, V extends IView> extends NavigationActivity {
    private static final String TAG = "base-activity";

    /**
     * Null until the first load reaches this instance and again after a loader reset; this null
     * check limits bindPresenter to one call per instance.
     */
    private Presenter<V> presenter;

    protected abstract P createPresenter();

    protected abstract void bindPresenter(@NonNull final P presenter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportLoaderManager().initLoader(getLoaderId(), null, new LoaderManager.LoaderCallbacks<P>() {
            public final void onLoadFinished(Loader<P> loader, P data) {
                onPresenterLoaded(loader, data);
            }

            @Override
            public final Loader<P> onCreateLoader(int id, Bundle args) {
                LogUtils.d2(TAG, "onCreateLoader");
                // The LoaderManager calls this only when it has no loader for getLoaderId, so
                // createPresenter is not called again for a recreated activity whose loader
                // survived.
                return new PresenterLoader<P>(BasePresenterActivity.this, BasePresenterActivity.this.createPresenter(), getLogTag());
            }

            public final void onPresenterLoaded(Loader<P> loader, P data) {
                LogUtils.d2(TAG, "onLoadFinished");
                // attachView runs on every delivery so the presenter always points at the current
                // activity instance, even when bindPresenter is skipped.
                data.attachView(BasePresenterActivity.this.asView());
                if (BasePresenterActivity.this.presenter == null) {
                    BasePresenterActivity.this.presenter = data;
                    BasePresenterActivity.this.bindPresenter(data);
                }
            }

            @Override
            public final void onLoaderReset(Loader<P> loader) {
                LogUtils.d2(TAG, "onLoaderReset");
                BasePresenterActivity.this.presenter = null;
                BasePresenterActivity.this.onPresenterReset();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d2(TAG, "onStart-" + getLogTag());
        // Extras are pushed on every start, but only once a presenter has been delivered; a start
        // before the first load finishes skips them.
        if (presenter != null && getIntent() != null) {
            presenter.setArguments(getIntent().getExtras());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d2(TAG, "onStop-" + getLogTag());
    }

    protected
    @NonNull
    String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void onPresenterReset() {
    }

    protected void onPresenterAttached() {
    }

    protected
    @NonNull
    V asView() {
        try {
            // Subclasses must implement V, the view interface, for the presenter to receive this
            // activity as its view.
            V view = (V) this;
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(getClass().getSimpleName()
                    + " must implement IView");
        }
    }

    /**
     * Id of this activity's presenter loader; override it to run a separate loader.
     */
    protected int getLoaderId() {
        return 101;
    }

}
