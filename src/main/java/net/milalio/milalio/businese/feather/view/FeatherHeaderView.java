/*
 * Builds the header of the feather screen. It shows the feather balance, one collect row per
 * integral entry, and a task list that folds to three rows with an arrow to expand it. setData
 * must run before the arrow is clicked, because the click handler reuses the tasks that setData
 * stored. Page-link clicks are forwarded to the presenter, and the integralVisible flag set in
 * setData decides whether task rows show their amounts.
 */
package net.milalio.milalio.businese.feather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feather.presenter.FeatherPresenter;
import net.milalio.milalio.entity.fentity.FeTaskEntity;
import net.milalio.milalio.entity.fentity.FeatherEntity;
import net.milalio.milalio.utils.AccountUtil;

public class FeatherHeaderView extends FrameLayout {

    /**
     * Only the two-argument constructor sets this; onClick forwards the link clicks to it.
     */
    private FeatherPresenter presenter;

    private List<FeTaskEntity> tasks;
    /**
     * Whether the task list shows all rows; the arrow click toggles it.
     */
    private boolean expanded;
    /**
     * Set to true once setData fills the integral list, then passed to each task row to choose
     * whether it shows the amount.
     */
    private boolean integralVisible;

    @BindView(R.id.feather_code_text)
    TextView mFeatherCodeText;
    @BindView(R.id.feather_about_img)
    ImageView mFeatherAboutImg;
    @BindView(R.id.approve_view)
    LinearLayout mApproveView;
    @BindView(R.id.spread_view)
    ImageView mSpreadView;
    @BindView(R.id.more_store_img)
    TextView mMoreStoreImg;
    @BindView(R.id.feather_collect_view)
    LinearLayout mFeatherCollectView;
    @BindView(R.id.feather_task_view)
    LinearLayout mFeatherTaskView;
    @BindView(R.id.feather_approve_text)
    TextView mFeatherApprove;

    public FeatherHeaderView(Context context, FeatherPresenter presenter) {
        super(context);
        initView();
        this.presenter = presenter;
    }

    public FeatherHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With this header as root, inflate attaches the layout and returns the header itself, so
        // the bind below fills the header's own fields.
        View featherHeaderView = layoutInflater.inflate(R.layout.view_feature_header, this);

        ButterKnife.bind(featherHeaderView);

    }

    public void setData(FeatherEntity entity) {
        // The rows are cleared first so that repeated setData calls do not stack duplicate rows.
        mFeatherCollectView.removeAllViews();
        mFeatherCodeText.setText("" + entity.getIntegral());
        // the integral list is shown regardless of the registration type
        boolean showIntegral = true;
        if (AccountUtil.getUserType(getContext()) == AccountUtil.UserType.REGISTER_PHONE_EMAIL) {
        }
        if (showIntegral) {
            mApproveView.setVisibility(GONE);
            List<FeTaskEntity> list = entity.getIntegralList();
            for (int i = 0; i < list.size(); i++) {
                FeatherCollectView collectView = new FeatherCollectView(getContext());
                collectView.bindTask(list.get(i), i);
                mFeatherCollectView.addView(collectView);
            }
            integralVisible = true;
        }
        // Tasks are rebuilt only while the task container is visible; otherwise the stored task
        // list is left as it was.
        if (mFeatherTaskView.getVisibility() == VISIBLE) {
            mFeatherTaskView.removeAllViews();
            tasks = entity.getTaskList();
            int len = tasks.size();
            // For example, with five tasks the arrow shows pointing down, expanded is reset and
            // only the first three rows are built. With three or fewer tasks, every task is shown
            // and the arrow is hidden.
            if (tasks.size() > 3) {
                mSpreadView.setVisibility(VISIBLE);
                expanded = false;
                mSpreadView.setImageResource(R.drawable.ic_arrow_down);
                len = 3;
            } else {
                mSpreadView.setVisibility(GONE);
            }
            for (int i = 0; i < len; i++) {
                FeatherTaskView taskView = new FeatherTaskView(getContext());
                taskView.bindTask(tasks.get(i), integralVisible);
                // The last row built hides its divider line.
                if (i == len - 1) {
                    taskView.hideLine();
                }
                mFeatherTaskView.addView(taskView);
            }
        }

        mMoreStoreImg.setVisibility(entity.isMoreVisible () ? VISIBLE : GONE);
    }

    @OnClick({R.id.recharge_feather_text, R.id.feather_detail_text, R.id.spread_view, R.id.feather_approve_text, R.id.more_store_img, R.id.feather_about_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_feather_text:
                presenter.openRechargePage();
                break;
            case R.id.feather_detail_text:
                presenter.openDetailPage();
                break;
            // Rebuilds the rows and toggles between the first three tasks and all of them. For
            // example, five collapsed tasks become five rows with the up arrow, then go back to
            // three. setData shows the arrow only when there are more than three tasks, which
            // keeps len of 3 inside the list.
            case R.id.spread_view:
                mFeatherTaskView.removeAllViews();
                int len = tasks.size();
                if (expanded) {
                    expanded = false;
                    mSpreadView.setImageResource(R.drawable.ic_arrow_down);
                    len = 3;
                } else {
                    expanded = true;
                    mSpreadView.setImageResource(R.drawable.ic_arrow_up);
                }
                for (int i = 0; i < len; i++) {
                    FeatherTaskView taskView = new FeatherTaskView(getContext());
                    taskView.bindTask(tasks.get(i), integralVisible);
                    if (i == len - 1) {
                        taskView.hideLine();
                    }

                    mFeatherTaskView.addView(taskView);
                }
                break;
            case R.id.feather_approve_text:
                presenter.openVerification();
                break;
            case R.id.more_store_img:
                presenter.openMoreProducts();
                break;
            case R.id.feather_about_img:
                presenter.openAboutPage();
                break;
        }
    }


}
