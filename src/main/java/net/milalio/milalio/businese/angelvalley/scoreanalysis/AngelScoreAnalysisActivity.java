/*
 * Screen that shows the user's angel level, the score breakdown and a list of evaluation rows,
 * with links to a level explanation page and a ranking page. onCreate binds the layout, creates
 * the presenter and starts two independent loads. The presenter calls back showDocCardInfo,
 * clearEvaluations and addEvaluationItem. onDestroy detaches the presenter so that late results no
 * longer reach the views.
 */
package net.milalio.milalio.businese.angelvalley.scoreanalysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.angelvalley.view.AngelEvaluateScoreView;
import net.milalio.milalio.businese.angelvalley.view.AngelEvaluationItemView;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.angelvalley.AngelDocCardInfoEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.NavigationBar;

public class AngelScoreAnalysisActivity extends BaseActivity2 implements AngelScoreAnalysisView {


    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.angel_score_model)
    AngelEvaluateScoreView angel_score_model;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    private AngelScoreAnalysisPresenter presenter;

    @Override
    protected void setupNavigationBar(NavigationBar mNavBar) {
        super.setupNavigationBar(mNavBar);
        mNavBar.setTitle(R.string.analysis_angel_score);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_angel_score_analysis, null);
        setContentView(contentView);
        // Binding must come before the loads, because the presenter's callbacks write to the bound
        // views.
        ButterKnife.bind(this, contentView);
        presenter = new AngelScoreAnalysisPresenter(this);
        presenter.loadDocCard();
        // mContext is the context the presenter uses to build each row view.
        presenter.loadEvaluationItems(mContext);

        onJump(getPageName());
    }

    @Override
    protected void onDestroy() {
        // detachView runs before super.onDestroy so that pending requests are disposed and the
        // presenter drops its reference to this activity.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showDocCardInfo(AngelDocCardInfoEntity angelDocCardInfo) {
        // The score view, the level name and the icon all come from the same userInfo object of
        // the card.
        angel_score_model.setEvaluateData(angelDocCardInfo.getUserInfo().getEvaluation());
        tvTitle.setText(angelDocCardInfo.getUserInfo().getAngelLevelName());
        GlideUtil.setUrlImageView(ivLevel, angelDocCardInfo.getUserInfo().getAngelIcon());
    }

    @Override
    public void clearEvaluations() {
        // Called once per list response before any rows are added, so reloading replaces the rows
        // instead of appending them.
        mLlContent.removeAllViews();
    }

    @Override
    public void addEvaluationItem(AngelEvaluationItemView item) {
        mLlContent.addView(item);
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("angelEvaluation");
    }

    /**
     * Both ids share one handler, and the switch on the clicked view's id picks which URL to open.
     * Any other id does nothing.
     */
    @OnClick({R.id.tv_title_answer, R.id.tv_rank_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_answer:
                ActivityNavigator.openUrl(mContext, ApiConfig.angelLevelInfoUrl);
                break;
            case R.id.tv_rank_list:
                ActivityNavigator.openUrl(mContext, ApiConfig.angelRankUrl);
                break;
        }
    }
}
