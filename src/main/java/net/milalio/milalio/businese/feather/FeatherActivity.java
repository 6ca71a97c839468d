/*
 * Shows the feather screen: a two-column grid whose first row is a full-width header and whose
 * other cells are stores, plus a loading view and three action buttons. createPresenter builds a
 * FeatherPresenter, and bindPresenter stores it and starts the first load. The contract callbacks
 * showData, showLoading2 and hideLoading2 then fill the grid and drive the loading view. On
 * restart the data is reloaded when the presenter's navigating flag is set, and clicks go either
 * to the presenter or to back navigation.
 */
package net.milalio.milalio.businese.feather;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feather.presenter.FeatherContract;
import net.milalio.milalio.businese.feather.presenter.FeatherPresenter;
import net.milalio.milalio.entity.fentity.FeStoreEntity;
import net.milalio.milalio.entity.fentity.FeatherEntity;
import net.milalio.milalio.mvp.deprecated.BasePresenterActivity;
import net.milalio.milalio.mvp.deprecated.Presenter;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.LoadingView;

public class FeatherActivity extends BasePresenterActivity implements FeatherContract.FeatherContractView {
    @BindView(R.id.recyler_feather)
    RecyclerView mRecylerFeather;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.action_right_view)
    TextView mActionRightView;
    @BindView(R.id.m_feather_go_store)
    TextView mFeatherGoStore;


    /**
     * Null until attachPresenter runs, which is why onRestart checks it before reloading.
     */
    private FeatherPresenter presenter;
    private FeatherStoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feather);
        ButterKnife.bind(this);
        hideNavigationBar();
        onJump(getPageName());
    }

    @Override
    protected void bindPresenter(@NonNull Presenter presenter) {
        // The cast holds because createPresenter always returns the FeatherPresenter built by
        // createPresenter2.
        this.attachPresenter((FeatherPresenter) presenter);
    }

    @Override
    protected Presenter createPresenter() {
        return this.createPresenter2();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null && presenter.navigating) {
            presenter.loadFeather();
        }
    }

    protected FeatherPresenter createPresenter2() {
        return new FeatherPresenter();
    }

    protected void attachPresenter(@NonNull FeatherPresenter presenter) {
        this.presenter = presenter;
        // The first load is requested before onPresenterAttached is called.
        presenter.loadFeather();
        onPresenterAttached();
    }

    @Override
    public void showData(List<FeStoreEntity> stores, FeatherEntity featherEntity) {
        // Later calls only swap the data; the layout manager and spacing decoration are set up
        // once, since adding the decoration again would stack its offsets.
        if (adapter != null) {
            adapter.setData(stores, featherEntity);
        } else {
            adapter = new FeatherStoreAdapter(stores, featherEntity, this.presenter);
            mRecylerFeather.setAdapter(adapter);
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

            // the header spans the whole row, store items take one column each
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With two spans, position 0 returns 2 and fills its row, while positions 1,
                    // 2, 3 and onward return 1 and pair up two per row.
                    if (adapter.isHeaderPosition(position))
                        return layoutManager.getSpanCount();
                    return 1;
                }
            });
            mRecylerFeather.setLayoutManager(layoutManager);
            // Nine density-independent pixels are converted to pixels for the gap.
            mRecylerFeather.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(9.0)));
        }
    }

    @Override
    public void showLoading2() {
        mLoadingView.showLoading();
    }

    @Override
    public void hideLoading2() {
        mLoadingView.dismiss();
    }

    @Override
    public FeatherActivity getActivity() {
        return this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @OnClick({R.id.action_right_view, R.id.m_feather_go_store,R.id.action_left_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_left_view:
                onBackPressed();
                break;
            case R.id.action_right_view:
                // The right action opens the sign-in dialog through the presenter and records a
                // tracking event.
                presenter.showSignDialog();
                onEvent(TrackUtils.buildEventName("sign-pull"));
                break;
            case R.id.m_feather_go_store:
                presenter.openMoreProducts();
                break;
        }
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("feather");
    }


    /**
     * Spaces the grid cells: every item gets the full spacing below it, and each cell gets half
     * the spacing on one side, chosen by the parity of its layout position. Because the header
     * takes position 0, stores at odd positions sit in the left column and get a right inset, and
     * stores at even positions sit in the right column and get a left inset; with a 24 px spacing,
     * positions 1 and 2 end up 12 + 12 = 24 px apart.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = spacing / 2;
            } else {
                outRect.right = spacing / 2;
            }
            if (parent.getChildLayoutPosition(view) == 0) {
                // The header is at an even position, so its left half-inset is cleared here to
                // keep it flush with the left edge.
                outRect.left = 0;
            }
        }
    }
}
