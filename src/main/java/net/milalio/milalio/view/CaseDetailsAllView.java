/*
 * Shows a case's full detail page: a shared top view supplies the header widgets, and four
 * CaseDetailsView sections are inflated into its custom slot. update binds one CaseDetailEntity to
 * all of them: author, title, publish time with read count, related items, the four sections,
 * topic tags with a delayed expand toggle, and the reward text and reward button with their click
 * rules. Other public methods refresh single parts later: comment count, reward summary, selected
 * comments, the ad web view inflated on first use, and the text size of all four sections. Every
 * constructor runs initialize, so all widget fields are set before update is called.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.UserFocusView;
import net.milalio.milalio.businese.detail.AdmireDialog;
import net.milalio.milalio.businese.detail.DetailsPageTopView;
import net.milalio.milalio.businese.detail.SelectedCommentsView;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.businese.detail.casedetail.ComCommentListAdapter;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.CaseDetailEntity;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.AboutDetailLayout;

/**
 * 病例框架自定义view
 */
public class CaseDetailsAllView extends FrameLayout {

    private Context mContext;

    /**
     * The four content sections from view_case_details; update fills or hides each from contentOne
     * to contentFor in turn.
     */
    private CaseDetailsView case_detail_one;
    private CaseDetailsView case_detail_two;
    private CaseDetailsView case_detail_thr;
    private CaseDetailsView case_detail_for;

    private UserFocusView title_user;
    private TextView case_title_text;
    private TagView mTagview;
    private TextView mToggle;
    private AboutDetailLayout mAboutDetailLayout;
    private TextView mPublishTime;
    private TextView mAdmireImg;
    private TextView mAdmireText;
    private ViewStub mStub;
    /**
     * Null until loadAdUrl first inflates mStub.
     */
    private MilalioWebView mAdView;
    private DetailsPageShortcutMenu mShortcutMenu;
    private DetailsPageTopView detailsPageTopView;
    private SelectedCommentsView selectedCommentsView;

    public CaseDetailsAllView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public CaseDetailsAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public CaseDetailsAllView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialize();
    }

    private void initialize() {
        detailsPageTopView = new DetailsPageTopView(getContext());
        // Inflated straight into the top view's custom layout, so the sections sit inside the top
        // view and only the top view is added to this frame.
        View view = View.inflate(mContext, R.layout.view_case_details,
                detailsPageTopView.getDetailsCustomViewLayout());
        title_user = detailsPageTopView.getDetailsTitleUser();
        case_detail_one = (CaseDetailsView) view.findViewById(R.id.case_detail_one);
        case_detail_two = (CaseDetailsView) view.findViewById(R.id.case_detail_two);
        case_detail_thr = (CaseDetailsView) view.findViewById(R.id.case_detail_thr);
        case_detail_for = (CaseDetailsView) view.findViewById(R.id.case_detail_for);
        case_title_text = detailsPageTopView.getTvDetailsTitle();
        mTagview = detailsPageTopView.getDetailsTagview();
        mToggle = detailsPageTopView.getDetailsTagviewToggle();
        mAboutDetailLayout = detailsPageTopView.getCustomAboutDetail();
        mPublishTime = detailsPageTopView.getTextPublishTime();
        mAdmireImg = detailsPageTopView.getImgAdmire();
        mAdmireText = detailsPageTopView.getAdmireMemberText();
        mStub = detailsPageTopView.getAdViewStub();
        mShortcutMenu = detailsPageTopView.getDetailsPageShortcutMenu();
        selectedCommentsView = detailsPageTopView.getSelectedCommentsView();
        addView(detailsPageTopView);
    }

    /**
     * Returns the pixel size of the first section's content text, or 0 when that section has none;
     * setTextSize changes the other three together with it.
     */
    public float getTextSize() {
        return case_detail_one.getContentTextSize();
    }

    /**
     * unit is a TypedValue unit for TextView.setTextSize. Only text views that exist now change,
     * so this must be called again after update rebuilds the sections.
     */
    public void setTextSize(int unit, float size) {
        case_detail_one.setContenTextSize(unit, size);
        case_detail_two.setContenTextSize(unit, size);
        case_detail_thr.setContenTextSize(unit, size);
        case_detail_for.setContenTextSize(unit, size);
    }

    public void update(final CaseDetailEntity entity) {
        List<FileEntity> filesList = entity.fileList;
        title_user.setUser(entity.user, entity.third == 1);
        case_title_text.setText(entity.title);
        // modifyTime is in seconds and is multiplied by 1000L into milliseconds as a long, so
        // large times do not overflow an int; a missing counter shows a read count of 0.
        mPublishTime.setText(
                mContext.getString(R.string.case_detail_publish) + DateUtils.formatDateTime(entity.modifyTime * 1000L)
                        + "  " + getResources().getString(R.string.detail_readcount) + String.valueOf
                        (entity.counterEntity == null ? 0 : entity.counterEntity.getRead()));
        mAboutDetailLayout.bindItems(entity.id, entity.relatedData, 1);
        // Type 1 is the same code passed to openRewardPage and AdmireDialog below.
        mShortcutMenu.setTypeAndId(1, entity.id + "");

        // A section with neither files nor text is hidden, so contentOne and its fileList must not
        // be null. isAnalyze false leaves the entity's file list without the section's own files.
        // The same rule holds for the next three sections.
        if (entity.contentOne.fileList.isEmpty() && TextUtils.isEmpty(entity.contentOne.content)) {
            case_detail_one.setVisibility(View.GONE);
        } else {
            case_detail_one.setVisibility(VISIBLE);
            case_detail_one.setData(mContext.getString(R.string.case_conent_one),
                    entity.contentOne, filesList, false);
        }

        if (entity.contentTwo.fileList.isEmpty() && TextUtils.isEmpty(entity.contentTwo.content)) {
            case_detail_two.setVisibility(View.GONE);
        } else {
            case_detail_two.setVisibility(VISIBLE);
            case_detail_two.setData(mContext.getString(R.string.case_conent_two),
                    entity.contentTwo, filesList, false);
        }

        if (entity.contentThr.fileList.isEmpty() && TextUtils.isEmpty(entity.contentThr.content)) {
            case_detail_thr.setVisibility(View.GONE);
        } else {
            case_detail_thr.setVisibility(VISIBLE);
            case_detail_thr.setData(mContext.getString(R.string.case_conent_thr),
                    entity.contentThr, filesList, false);
        }

        if (entity.contentFor.fileList.isEmpty() && TextUtils.isEmpty(entity.contentFor.content)) {
            case_detail_for.setVisibility(View.GONE);
        } else {
            case_detail_for.setVisibility(VISIBLE);
            case_detail_for.setData(mContext.getString(R.string.case_conent_for),
                    entity.contentFor, filesList, false);
        }

        List<TopicEntity> topicEntities = entity.topics;
        if (topicEntities != null && !topicEntities.isEmpty()) {
            mTagview.setVisibility(VISIBLE);
            mTagview.setCaseData(topicEntities);
            // Tags start collapsed to two lines; the overflow check runs 1000 ms later, after the
            // tag view has had time to lay out.
            mTagview.setMaxLine(2);
            mTagview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTagview.hasMoreLine()) {
                        mToggle.setVisibility(VISIBLE);
                        changeToggle(false);
                        mToggle.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes true while collapsed, which expands to all lines, and
                                // false once expanded, which collapses back to two.
                                changeToggle(mTagview.getMaxLine() != Integer.MAX_VALUE);
                            }
                        });
                    } else {
                        mToggle.setVisibility(GONE);
                    }
                }
            }, 1000);
        } else {
            mTagview.setVisibility(GONE);
        }

        if (entity.rewardEntity != null && entity.rewardEntity.getTotalCount() != 0) {
            mAdmireText.setVisibility(View.VISIBLE);
            mAdmireText.setText(entity.rewardEntity.getRewardDescription());
        } else {
            mAdmireText.setVisibility(View.GONE);
        }

        // Set on every update whether or not the text is shown. It acts only when the current user
        // wrote the case and is not a visitor: it records the source event, then opens the reward
        // list with type 1.
        mAdmireText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.userId == AccountUtil.getUserId()) {
                    String url = TrackUtils.buildEventId("gift/list");
                    if (!AccountUtil.isVisitor(getContext(), url)) {
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).setFrom(url);
                        }
                        ActivityNavigator.openRewardPage(getContext(), entity.id, 1);
                    }
                }
            }
        });
        if (entity.third == 0) {
            mAdmireImg.setVisibility(View.VISIBLE);
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).onEvent(TrackUtils.buildEventId("gift"));
                    }
                    // The tap event is logged first in every case. The dialog opens only inside
                    // CaseDetailActivity for a logged-in user who is not the author; the author
                    // gets a toast instead.
                    if (mContext instanceof CaseDetailActivity && !AccountUtil.isNotLoggedIn(
                            getContext())) {
                        if (entity.userId == AccountUtil.getUserId()) {
                            ToastUtils.show(mContext, mContext.getString(R.string.case_un_reward));
                        } else {
                            AdmireDialog.show((BaseActivity) mContext, 1, entity.id);
                        }
                    }
                }
            };
            mAdmireImg.setOnClickListener(PermissionUtils.wrapClickListener(onClick, 64));
        } else {
            mAdmireImg.setVisibility(View.GONE);
        }
    }

    /**
     * true shows every tag line and the collapse label; false limits tags to two lines and shows
     * the expand label.
     */
    private void changeToggle(boolean close) {
        if (close) {
            mTagview.setMaxLine(Integer.MAX_VALUE);
            mToggle.setText(R.string.packup);
        } else {
            mTagview.setMaxLine(2);
            mToggle.setText(R.string.expand_all);
        }
    }

    public void updateCommentCount(int commentCount) {
        detailsPageTopView.setCommentCount(commentCount);
    }

    public void loadAdUrl(String url) {
        // A ViewStub can be inflated only once, so the inflated web view is kept and reused on
        // later calls.
        if (mAdView == null) {
            mAdView = (MilalioWebView) mStub.inflate();
        }
        mAdView.setVisibility(View.VISIBLE);
        mAdView.loadUrl(url);
    }

    public void updataRewordMembers(int count, String description) {
        // Same rule as in update: a count of 0 hides the reward summary.
        if (count != 0) {
            mAdmireText.setVisibility(View.VISIBLE);
            mAdmireText.setText(description);
        } else {
            mAdmireText.setVisibility(View.GONE);
        }
    }

    public DetailsPageShortcutMenu getShortcutMenu() {
        return mShortcutMenu;
    }

    public void setOnCommentItemClickListener(ComCommentListAdapter.OnCommentItemClickListener listener) {
        selectedCommentsView.setOnCommentItemClickListener(listener);
    }

    public void setSelectedCommentsData(List<CaseReplyEntity> list) {
        // 256 goes unchanged to SelectedCommentsView, the same value updateSelectedCommentsData
        // passes.
        selectedCommentsView.setComments(list, 256);
    }

    public void updateSelectedCommentsData(CaseReplyEntity comment) {
        selectedCommentsView.updateComment(comment, 256);
    }

    public SelectedCommentsView getSelectedCommentsView() {
        return selectedCommentsView;
    }
}
