/*
 * An abstract fragment base that inflates the layout named by getLayoutId() without attaching it,
 * binds views with ButterKnife, and only then hands the view's context to initView(). Its
 * loadingCallback sends show and hide requests to the loading dialog inherited from BaseFragment,
 * so code holding only a LoadingCallback can drive that dialog. The fragment also stores the
 * ExposureTrigger that callers set and read through ExposureTriggerHolder.
 */
package net.milalio.milalio.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import net.milalio.milalio.common.response.LoadingCallback;
import net.milalio.milalio.common.track.exposure.ExposureTrigger;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;

/**
 * 进阶使用stastic
 * AdvanceStatisticFragment
 */

public abstract class AdvanceStatisticFragment extends BaseFragment implements ExposureTriggerHolder {

    protected LoadingCallback loadingCallback;

    private ExposureTrigger pageTrack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new callback is created on each onCreateView, so a recreated view gets a fresh
        // instance that still points at this same fragment.
        loadingCallback = new DialogLoadingCallback();
        // Passing false for attachToRoot leaves it to the fragment manager to attach the returned
        // view to the container.
        return inflater.inflate(getLayoutId(), container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView so that fields injected by ButterKnife are already set
        // when subclasses use them in initView.
        ButterKnife.bind(this, view);
        initView(view.getContext(), savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Context context, Bundle savedInstanceState);

    @Override
    public ExposureTrigger getTrigger() {
        return pageTrack;
    }

    @Override
    public void setTrigger(ExposureTrigger trigger) {
        this.pageTrack = trigger;
    }

    /**
     * Being a non-static inner class, it calls the enclosing fragment's showDialogLoading and
     * hideDialogLoading.
     */
    public class DialogLoadingCallback implements LoadingCallback {

        @Override
        public void showLoading() {
            showDialogLoading();
        }

        @Override
        public void hideLoading() {
            hideDialogLoading();
        }

    }
}
