/*
 * Fills a two-row header for a contribution ranking page: one row for the signed-in user's own
 * contribution and one for today's top contributor, plus a divider between them. initView inflates
 * the layout and caches every child view, so it must run (through either constructor) before
 * setData. setData decides which rows to show and hands each present entity to setMyConData or
 * setTodayContrData. Those fill the text and icons and attach click handlers. Taps on a name or
 * avatar go through doJump, which records a tracking path and then opens that user's home page.
 * The vote button on the top row calls UserApi and, on success, increments the shown count through
 * changeUpNum.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.my.MyUpListActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseResultEntity;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.entity.ContributionHeadInfoEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 贡献详情页头部
 */
public class ContributionHeadView extends LinearLayout {

    /**
     * Views of the signed-in user's row; they are looked up once in initView and filled by
     * setMyConData.
     */
    private MilalioImageView mIvMyAvator;
    private TextView mTvMyName;
    private TextView mTvMyPlace;
    private TextView mTvMyCaseNum;
    private TextView mTvUpNum;
    private ImageView mIvUpStatus;
    private RelativeLayout mLayMy;
    private ImageView mIv_admin_mine;

    /**
     * Views of today's top contributor row; they are filled by setTodayContrData, and
     * mTvTodayTopUpNum also holds the count that changeUpNum reads back.
     */
    private MilalioImageView mIvTodayTopAvator;
    private TextView mTvTodayTopName;
    private TextView mTvTodayTopHospital;
    private TextView mTvTodayTopCaseNum;
    private TextView mTvTodayTopUpNum;
    private ImageView mIvTodayTop;
    private RelativeLayout mLayTodayTop;

    /**
     * The divider is hidden together with the top row whenever there is no top contributor.
     */
    private View mTodaySegmentLine;
    private ImageView mIv_admin_top;
    private LinearLayout mLayWhole;

    public ContributionHeadView(Context context) {
        super(context);
        initView();
    }

    public ContributionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }




    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the parent attaches the layout's children to this view, so the
        // findViewById calls below search those children.
        inflater.inflate(R.layout.view_contribution_charts_head, this);
        mIvMyAvator = (MilalioImageView) findViewById(R.id.cv_mine_avatar);
        mTvMyName = (TextView) findViewById(R.id.tv_mime_name);
        mTvMyPlace = (TextView) findViewById(R.id.tv_mine_place);
        mTvMyCaseNum = (TextView) findViewById(R.id.tv_mine_case_num);
        mTvUpNum = (TextView) findViewById(R.id.tv_mine_up_num);
        mIvUpStatus = (ImageView) findViewById(R.id.iv_my_up_status);
        mLayMy = (RelativeLayout) findViewById(R.id.rl_my_con);
        mIv_admin_mine = (ImageView) findViewById(R.id.iv_admin_mine);

        mIvTodayTopAvator = (MilalioImageView) findViewById(R.id.cv_today_doc_avatar);
        mTvTodayTopName = (TextView) findViewById(R.id.tv_today_name);
        mTvTodayTopHospital = (TextView) findViewById(R.id.tv_today_hospital);
        mTvTodayTopCaseNum = (TextView) findViewById(R.id.tv_today_case_num);
        mTvTodayTopUpNum = (TextView) findViewById(R.id.tv_today_up_num);
        mIvTodayTop = (ImageView) findViewById(R.id.iv_today_up_status);
        mLayTodayTop = (RelativeLayout) findViewById(R.id.rl_today_top);

        mTodaySegmentLine = findViewById(R.id.line_view);
        mIv_admin_top = (ImageView) findViewById(R.id.iv_admin_top);

        mLayWhole = (LinearLayout) findViewById(R.id.whole_lay);

    }


    /**
     * A null entity changes nothing. If the user's own entry is missing, that row is hidden and
     * only the top row is filled, or the top row and divider are hidden too when it is also
     * missing. If only the top entry is missing, the own row is filled and the top row and divider
     * are hidden. When both are present, both rows are filled.
     */
    public void setData(ContributionHeadInfoEntity entity) {
        if (entity != null) {
            ContributeUserEntity contributeUserEntity = entity.getMyContribute();
            ContributeUserEntity todayContrEntity = entity.getTodayTopContribution();

            if (contributeUserEntity == null) {
                if (todayContrEntity != null) {
                    setTodayContrData(todayContrEntity);
                } else {
                    mLayTodayTop.setVisibility(View.GONE);
                    mTodaySegmentLine.setVisibility(View.GONE);
                }
                mLayMy.setVisibility(View.GONE);
            } else if (todayContrEntity == null) {
                if (contributeUserEntity != null) {
                    setMyConData(contributeUserEntity);
                } else {
                    mLayMy.setVisibility(View.GONE);
                }

                mLayTodayTop.setVisibility(View.GONE);
                mTodaySegmentLine.setVisibility(View.GONE);
            } else {
                setMyConData(contributeUserEntity);
                setTodayContrData(todayContrEntity);
            }


        }

    }

    /**
     * 设置头布局是否可见
     */
    public void setHeaderVisiable(boolean isVisiable) {
        // Toggles the outer container, so both rows disappear together without changing their own
        // visibility.
        if (isVisiable) {
            mLayWhole.setVisibility(View.VISIBLE);
        } else {
            mLayWhole.setVisibility(View.GONE);
        }
    }


    /**
     * 设置我的贡献
     */
    private void setMyConData(final ContributeUserEntity mine) {

        // The admin badge is shown only for admin users and removed from layout otherwise.
        mIv_admin_mine.setVisibility(mine.isAdmin() ? View.VISIBLE : View.GONE);
        mIvMyAvator.setAvatar(mine.getAvatar(), mine);

        mTvMyName.setText(mine.getName());
        // The rank text is written only for a positive place; for zero or below the view keeps
        // whatever text it already had.
        if (mine.getPlaceOfCase() > 0) {
            mTvMyPlace.setText(getContext().getString(R.string.case_place, mine.getPlaceOfCase()));
        }

        // The format string is parsed as HTML, so markup in the case_blue_total_num resource takes
        // effect around the inserted count.
        mTvMyCaseNum.setText(Html.fromHtml(getContext().getString(R.string.case_blue_total_num, mine.getContributionsNum())));

        mTvUpNum.setText(String.valueOf(mine.getUpNum()));

        setMyClickListener(mIvMyAvator,mine);
        setMyClickListener(mTvMyName,mine);

        // Tapping the user's own vote icon never sends a vote. It records the "user-uped-me" path
        // and opens the list of users who voted for the current user.
        mIvUpStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.getInstance().setFrom2(TrackUtils.buildTrackPath("user-uped-me"));
                ActivityNavigator.startActivity(getContext(), MyUpListActivity.class, null);

            }
        });

    }

    /**
     * Both the avatar and the name of the own row use the fixed "user/me" tracking path before
     * opening the user's home page.
     */
    private void setMyClickListener(View v, final ContributeUserEntity entity) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doJump(entity, TrackUtils.buildTrackPath("user/me"));
            }
        });
    }
    /**
     * The tracking path includes the top user's id, so a user with id 42 is recorded as
     * "user-today/42".
     */
    private void setTodayClickListener(View v, final ContributeUserEntity entity) {

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doJump(entity, TrackUtils.buildTrackPath("user-today/"+entity.getId()));
            }
        });
    }

    /**
     * The tracking source is set before navigation so the opened page can read it as its origin.
     */
    private void doJump(ContributeUserEntity entity, String trackPath) {
        TrackManager.getInstance().setFrom2(trackPath);
        ActivityNavigator.startUserHome(getContext(), entity);
    }

    /**
     * 设置今日顶贡献
     */
    private void setTodayContrData(final ContributeUserEntity today) {
        mIv_admin_top.setVisibility(today.isAdmin() ? View.VISIBLE : View.GONE);

        mIvTodayTopAvator.setAvatar(today.getAvatar(), today);
        mTvTodayTopName.setText(today.getName());

        String hospial;
        // Organizations show the area address from their additional info instead of a hospital; an
        // empty value hides the line.
        if (today.isOrganization()) {
            hospial = today.getAddtionalInfo().getAreaAddress();
        } else {
            hospial = today.getHospital();
        }

        mTvTodayTopHospital.setVisibility(!TextUtils.isEmpty(hospial) ? View.VISIBLE : View.GONE);
        mTvTodayTopHospital.setText(hospial);
        mTvTodayTopCaseNum.setText(Html.fromHtml(getContext().getString(R.string.case_yellow_total_num, today.getContributionsNum())));
        mTvTodayTopUpNum.setText(String.valueOf(today.getUpNum()));

        // Only a top user the current user has not yet voted for gets the clickable vote icon;
        // otherwise the icon is set to the voted state and no vote listener is attached here.
        if (!today.isUp()) {
            mIvTodayTop.setImageResource(R.drawable.ic_caselib_laud);




            mIvTodayTop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String trackPath = TrackUtils.buildTrackPath("user-today-up");
                    // Fast repeated taps are dropped so that one gesture sends at most one vote
                    // request.
                    if (!ClickUtils.isFastDoubleClick()) {

                        final long id = today.getId();
                        // When the top user is the current user, the button opens the user's own
                        // vote list instead of voting for themselves.
                        if (id == AccountUtil.getUserId()) {
                            TrackManager.getInstance().setFrom2(trackPath);
                            ActivityNavigator.startActivity(getContext(), MyUpListActivity.class, null);

                        } else {
                            // A tracking event is recorded before the vote request is sent,
                            // whatever the outcome of the request.
                            TrackManager.getInstance().onEvent(trackPath);
                            UserApi.getInstance().upUser(id, new ResponseListener<BaseEntity<BaseResultEntity>>() {
                                @Override
                                public void onResponse(BaseEntity<BaseResultEntity> response) {
                                    handleResponse(response);
                                }

                                public void handleResponse(BaseEntity<BaseResultEntity> response) {
                                    if (response.isSuccess()) {
                                        BaseResultEntity entity = response.getData();
                                        // When the server reports the vote as counted, the icon
                                        // switches to the voted state, further taps are blocked
                                        // and the shown count rises by one. If the vote was not
                                        // counted, a toast tells the user they have already voted.
                                        if (entity.hasUp()) {
                                            mIvTodayTop.setImageResource(R.drawable.ic_caselib_unlaud);
                                            mIvTodayTop.setClickable(false);
                                            changeUpNum();
                                        } else {
                                            ToastUtils.show(getContext(), "您已经点赞");
                                        }
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Prefixing the empty string turns a null error message into
                                    // the text "null" instead of passing null to the toast.
                                    ToastUtils.show(getContext(), "" + error.getMessage());
                                }
                            });

                        }


                    }
                }
            });

        } else {
            mIvTodayTop.setImageResource(R.drawable.ic_caselib_unlaud);
        }

        setTodayClickListener(mTvTodayTopHospital,today);
        setTodayClickListener(mTvTodayTopName,today);
        setTodayClickListener(mIvTodayTopAvator,today);

    }

    /**
     * Reads the count back from the view rather than from the entity. It therefore relies on the
     * text being the plain decimal that setTodayContrData wrote; for example "17" becomes "18".
     */
    public void changeUpNum() {
        int upNum = Integer.valueOf(mTvTodayTopUpNum.getText().toString().trim());
        mTvTodayTopUpNum.setText(String.valueOf((upNum + 1)));
    }
}
