package net.milalio.milalio.mvp.deprecated;

import android.content.Context;
import android.support.v4.content.Loader;

import net.milalio.milalio.utils.LogUtils;

/**
 * Keeps one presenter across configuration changes: the loader survives the activity and hands
 * the same presenter to each new instance; the presenter is dropped when the loader is reset.
 */
public class PresenterLoader<P extends Presenter> extends Loader<P> {

    private P presenter;
    private final String tag;

    public PresenterLoader(Context context, P presenter, String tag) {
        super(context);
        this.presenter = presenter;
        this.tag = tag;
    }

    @Override
    protected void onStartLoading() {
        LogUtils.d2("PresenterLoader", "onStartLoading-" + tag);
        if (presenter != null) {
            deliverResult(presenter);
        }
    }

    @Override
    protected void onReset() {
        LogUtils.d2("PresenterLoader", "onReset-" + tag);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
