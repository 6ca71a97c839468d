/*
 * Presents a top contributor: contribution count, avatar, name, hospital, a contribution-list
 * entry and a follow button. initView inflates view_top_contribute_user and finds the children.
 * initData fills them from a non-null ContributeUserEntity, tags them and attaches the shared
 * TopContriUserClickListener. setOnGoToContriChartsListener stores a listener in the
 * package-visible mGotoContriChatsListener field.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.ProgressButon;

public class TopContriUserView extends LinearLayout {
    private TextView mTvTopConNum;
    private TextView mTvConList;
    private MilalioImageView mTopConUserHead;
    private TextView mTvUserName;
    private TextView mTvUserHospital;
    ProgressButon mTvFocusStatus;

    Context mContext;
    private FrameLayout mLay;
    /**
     * Set only through setOnGoToContriChartsListener; nothing in this class invokes it.
     */
    View.OnClickListener mGotoContriChatsListener;

    public TopContriUserView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TopContriUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_top_contribute_user, this);
        mTvTopConNum = (TextView) findViewById(R.id.tv_top_con_num);
        mTvConList = (TextView) findViewById(R.id.tv_con_list);
        mTopConUserHead = (MilalioImageView) findViewById(R.id.cv_top_con_doc_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_top_con_doc_name);
        mTvUserHospital = (TextView) findViewById(R.id.tv_top_con_doc_hospital);
        mTvFocusStatus = (ProgressButon) findViewById(R.id.tv_top_con_cancle);
        mLay = (FrameLayout) findViewById(R.id.fl_con_list);
    }

    public void initData(ContributeUserEntity data) {
        // case_total_num is a format string that receives the contribution count as its argument.
        mTvTopConNum.setText(getResources().getString(R.string.case_total_num, data.getContributionsNum()));

        mTopConUserHead.setHeadImageUrl(data.getAvatar());
        mTvUserName.setText(data.getName());
        mTvUserHospital.setText(data.getHospital());
        //直接在这里初始化view 贡献病症门诊Item 点击事件
        mLay.setOnClickListener(myOnclickListener);
        mTvConList.setTag(data.getDeaseID());
        mTopConUserHead.setTag(data);
        mTvUserHospital.setTag(data);
        mTvUserName.setTag(data);

        mTopConUserHead.setOnClickListener(myOnclickListener);
        mTvUserHospital.setOnClickListener(myOnclickListener);
        mTvUserName.setOnClickListener(myOnclickListener);

        // The follow button is hidden when the contributor is the signed-in user. Otherwise it
        // shows label_focus_added disabled if already followed, or status_focus enabled if not,
        // and gets a FocusButtonListener built with this view and the entity.
        if (AccountUtil.getUserId() == data.getId()) {
            mTvFocusStatus.setVisibility(View.GONE);
        } else {
            mTvFocusStatus.setVisibility(View.VISIBLE);
            if (data.getFocusStatus()) {
                mTvFocusStatus.setFinish(getContext().getString(R.string.label_focus_added));
                mTvFocusStatus.setButtonEnabled(false);
            } else {
                mTvFocusStatus.setFinish(mContext.getString(R.string.status_focus));
                mTvFocusStatus.setButtonEnabled(true);
            }
            mTvFocusStatus.setButtonListener(new FocusButtonListener(this, data));
        }
    }

    /**
     * resID must be a string resource.
     */
    public void setContributListTitle(int resID) {
        mTvConList.setText(getContext().getString(resID));
    }

    /**
     * Field initializers run after super() and before initView, so this listener exists before
     * initData first uses it.
     */
    private View.OnClickListener myOnclickListener = new TopContriUserClickListener(this);

    public void setOnGoToContriChartsListener(OnClickListener listener) {
        mGotoContriChatsListener = listener;
    }
}
