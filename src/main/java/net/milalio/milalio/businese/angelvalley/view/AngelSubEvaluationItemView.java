/*
 * A compound row view that inflates its own layout and shows one sub-evaluation entry: title,
 * description, score bonus, step progress, a level or done label, a divider and an optional info
 * icon. The constructors all funnel into the three-argument one, which inflates and binds the
 * child views, so setData can only run after construction. setData reads every value from the
 * entity, and tapping the info icon opens AngelEvaluationTipDialog for that same entity.
 */
package net.milalio.milalio.businese.angelvalley.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.angelvalley.scoreanalysis.AngelEvaluationTipDialog;
import net.milalio.milalio.entity.angelvalley.AngelSubEvaluationItemEntity;

/**
 * 单个层级评估内容
 */
public class AngelSubEvaluationItemView extends LinearLayout {

    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_tv_des)
    TextView mTvDes;
    @BindView(R.id.m_iv_info)
    ImageView mIv;
    @BindView(R.id.m_progress_score)
    ProgressBar mProgressScore;
    @BindView(R.id.m_tv_step)
    TextView mTvStep;
    @BindView(R.id.m_tv_status_done)
    TextView mTvStatusDone;
    @BindView(R.id.m_tv_status_undone)
    TextView mTvStatusUndone;

    @BindView(R.id.tv_increase_score)
    TextView mTvIncreaseScore;
    @BindView(R.id.line_view)
    View mLineView;
    @BindView(R.id.line_view2)
    View mLineView2;

    public AngelSubEvaluationItemView(Context context) {
        // Chains to the two-argument constructor, which chains to the three-argument one, so
        // initView runs exactly once whichever constructor is used.
        this(context, null);
    }

    public AngelSubEvaluationItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AngelSubEvaluationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout's children to this view and returns
        // this view, so v is the view itself and ButterKnife fills this object's fields.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_sub_item_evaluation, this);
        ButterKnife.bind(v);
    }

    public void setData(final AngelSubEvaluationItemEntity entity){
        // A null entity returns early and leaves whatever was shown before unchanged.
        if (entity == null) return;
        mTvTitle.setText(entity.getTitle());
        mTvDes.setText(entity.getDescription());
        mTvIncreaseScore.setText(getContext().getString(R.string.angel_score_plus,entity.getAngelScoreIncrease()));
        // The info icon appears only at level 0 with steps still open: level 0 at 2/5 shows it,
        // while level 0 at 5/5 or level 1 at 2/5 hides it.
        if (entity.getLevel()==0&&entity.getDoneSteps()!=entity.getTotalSteps()){
            mIv.setVisibility(VISIBLE);
        }else{
            mIv.setVisibility(GONE);
        }
        // mLineView2 ends up GONE in both branches. The flag only switches mLineView between
        // VISIBLE and INVISIBLE, so the divider keeps its space when hidden.
        if (!entity.lineVisible){
            mLineView.setVisibility(INVISIBLE);
            mLineView2.setVisibility(GONE);
        }else{
            mLineView.setVisibility(VISIBLE);
            mLineView2.setVisibility(GONE);
        }
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. For example, 3 of 5 steps fills 60% of the bar and the text shows "3/5".
        mProgressScore.setMax(entity.getTotalSteps());
        mProgressScore.setProgress(entity.getDoneSteps());
        mTvStep.setText(String.valueOf(entity.getDoneSteps()+"/"+entity.getTotalSteps()));
        // A nonzero level shows "Lv.N" in the undone label. At level 0 the done label shows if any
        // step is done, and neither label shows when no steps are done.
        if (entity.getLevel()!=0){
            mTvStatusDone.setVisibility(GONE);
            mTvStatusUndone.setVisibility(VISIBLE);
            mTvStatusUndone.setText("Lv."+entity.getLevel());
        }else{
            if (entity.getDoneSteps()!=0){
                mTvStatusDone.setVisibility(VISIBLE);
                mTvStatusUndone.setVisibility(GONE);
            }else{
                mTvStatusDone.setVisibility(GONE);
                mTvStatusUndone.setVisibility(GONE);
            }
        }
        // The listener casts the view's context to AppCompatActivity. The view must therefore be
        // created with such an activity's context, or the tap throws ClassCastException.
        mIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AngelEvaluationTipDialog angelEvaluationTipDialog = AngelEvaluationTipDialog.newInstance(entity);
                angelEvaluationTipDialog.show(((AppCompatActivity)getContext()).getSupportFragmentManager(),"tips");
            }
        });
    }
}
