/*
 * Builds a video detail header by adding a DetailsPageTopView as its child, inflating the video
 * intro layout into that view's custom slot, and keeping references to the top view's own widgets.
 * setDetails fills those widgets from a VideoDetailsEntity. In college mode it hides the title and
 * topic tags. It reveals a tag expand toggle after a one-second delay and wires the reward
 * (admire) and gift-list clicks. The remaining public methods pass the comment count and selected
 * comments on to the top view and its comments view. Every widget field is assigned in the
 * constructor, so any method can be called right after construction.
 */
package net.milalio.milalio.businese.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.UserFocusView;
import net.milalio.milalio.businese.detail.AdmireDialog;
import net.milalio.milalio.businese.detail.DetailsPageTopView;
import net.milalio.milalio.businese.detail.SelectedCommentsView;
import net.milalio.milalio.businese.detail.casedetail.ComCommentListAdapter;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.DetailsPageShortcutMenu;
import net.milalio.milalio.view.LinearImageGroup;
import net.milalio.milalio.view.TagView;
import net.milalio.milalio.widget.AboutDetailLayout;

public class VideoDetailsView extends FrameLayout {
    /**
     * These fields point at widgets owned by topView or by the inflated intro layout;
     * initializeViews and initViews assign them, so they are never set from outside.
     */
    TextView tvDetailsTitle;
    UserFocusView userFocusView;
    TagView tagview;
    TextView expandView;
    TextView tvContent;
    LinearImageGroup llImageList;
    TextView tvPublishTime;
    TextView imgAdmire;
    TextView tvAdmireMember;
    DetailsPageShortcutMenu detailsPageShortcutMenu;
    AboutDetailLayout customAboutDetail;
    SelectedCommentsView selectedCommentsView;
    private DetailsPageTopView topView;

    public VideoDetailsView(Context context) {
        this(context, null);
    }

    public VideoDetailsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so initViews runs exactly once per instance whichever
     * constructor the layout system picks.
     */
    public VideoDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        topView = new DetailsPageTopView(getContext());

        // With a non-null root, inflate attaches the layout to the top view's custom slot and
        // returns that slot, so the lookups below search inside the slot.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_details_top_layout, topView.getDetailsCustomViewLayout());

        tvContent = (TextView) view.findViewById(R.id.tv_intro_content);
        llImageList = (LinearImageGroup) view.findViewById(R.id.ll_image_list);

        addView(topView);
        initializeViews(topView);
    }

    /**
     * Pulls each child widget out of topView rather than looking it up by id, so the fields refer
     * to the same objects the top view manages.
     */
    private void initializeViews(DetailsPageTopView topView) {
        tvDetailsTitle = topView.getTvDetailsTitle();
        userFocusView = topView.getDetailsTitleUser();
        tagview = topView.getDetailsTagview();
        expandView = topView.getDetailsTagviewToggle();
        tvPublishTime = topView.getTextPublishTime();
        imgAdmire = topView.getImgAdmire();
        tvAdmireMember = topView.getAdmireMemberText();
        detailsPageShortcutMenu = topView.getDetailsPageShortcutMenu();
        customAboutDetail = topView.getCustomAboutDetail();
        selectedCommentsView = topView.getSelectedCommentsView();
    }

    /**
     * A null entity leaves every widget untouched. The click listeners created here capture this
     * entity, so they act on the last entity passed in.
     */
    public void setDetails(final VideoDetailsEntity entity, boolean isCollege) {
        if (entity != null) {
            customAboutDetail.bindItems(entity.getId(), entity.getRelatedData(), 3);
            tvDetailsTitle.setVisibility(isCollege ? View.GONE : View.VISIBLE);
            tagview.setVisibility(isCollege ? View.GONE : View.VISIBLE);
            if (!isCollege) {
                tvDetailsTitle.setText(entity.getTitle());
                tagview.setCaseData(entity.getTopicList(), FeedBaseEntity.TYPE.FEED_TYPE_VIDEO);
                tagview.setMaxLine(2);
                // The expand toggle is decided 1000 ms after the topics and the two-line limit are
                // set, by asking hasMoreLine then instead of at once.
                tagview.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        expandView.setVisibility(tagview.hasMoreLine() ? View.VISIBLE : View.GONE);
                        if (tagview.hasMoreLine()) {
                            // Starts collapsed: two lines, with the "expand all" label.
                            updateTagExpanded(false);
                            expandView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A max line other than Integer.MAX_VALUE means collapsed, so
                                    // a click passes true and expands. After that the limit is
                                    // MAX_VALUE, so the next click passes false and collapses to 2
                                    // again.
                                    updateTagExpanded(tagview.getMaxLine() != Integer.MAX_VALUE);
                                }
                            });
                        }
                    }
                }, 1000);
            }
            if (entity.getUserDetailEntity() != null) {
                userFocusView.setData(entity.getUserDetailEntity());
            }
            tvContent.setText(entity.getContent());
            topView.setCommentCount(entity.getCounterEntity().getCommentCount());
            detailsPageShortcutMenu.setTypeAndId(20, entity.getId() + "");
            llImageList.setData(entity.getImgList());

            // The insert time is multiplied by 1000L as a long, turning seconds into milliseconds
            // without int overflow; 1,600,000,000 seconds times 1000 is far beyond
            // Integer.MAX_VALUE.
            String timeTx = getResources().getString(R.string.case_detail_publish) + DateUtils.formatTime(entity.getInsertTime() * 1000L);
            String readTx = getResources().getString(R.string.detail_readcount).concat(String.valueOf(entity.getCounterEntity().getRead()));
            // The result reads as the publish label plus time, two spaces, then the read label
            // plus count.
            tvPublishTime.setText(timeTx.concat("  ".concat(readTx)));

            // 显示打赏信息
            if (entity.getRewardEntity() == null || entity.getRewardEntity().getTotalCount() == 0) {
                // Hidden when there is no reward data or the total count is 0; otherwise it shows
                // the reward description.
                tvAdmireMember.setVisibility(GONE);
            } else {
                tvAdmireMember.setVisibility(VISIBLE);
                tvAdmireMember.setText(entity.getRewardEntity().getRewardDescription());
            }
            // The listener is set even when the text is hidden. It acts only when the viewer is
            // the author, stopping visitors and opening the gift list for this entity.
            tvAdmireMember.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getUserDetailEntity().getId() == AccountUtil.getUserId()) {
                        String projectName = TrackUtils.eventName("gift/list");
                        if (AccountUtil.isVisitor(getContext(), projectName)) {
                            return;
                        }
                        TrackManager.getInstance().setFrom2(projectName);
                        ActivityNavigator.openGiftList(getContext(), entity.getId(), 1);
                    }
                }
            });

            // The gift event is tracked before the login check, so taps from logged-out users are
            // counted too. Then come the login check, the self-reward toast, and finally the
            // dialog.
            final OnClickListener onAdmireClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackManager.getInstance().onEvent(TrackUtils.eventName("gift"));

                    if (AccountUtil.isNotLoggedIn(getContext())) {
                        return;
                    }
                    // 不能打赏自己的动态
                    if (entity.getUserDetailEntity().getId() == AccountUtil.getUserId()) {
                        ToastUtils.show(v.getContext(), getResources().getString(R.string.case_un_reward));
                        return;
                    }
                    // The view's context is cast to BaseActivity, so this view must be hosted in
                    // one.
                    AdmireDialog.show((BaseActivity) v.getContext(), 20, entity.getId());
                }
            };

            imgAdmire.setOnClickListener(PermissionUtils.wrapClickListener(onAdmireClickListener, 64));
        }
    }

    /**
     * true sets an unlimited line count with the "pack up" label; false restores two lines with
     * the "expand all" label.
     */
    private void updateTagExpanded(boolean isExpand) {
        if (isExpand) {
            tagview.setMaxLine(Integer.MAX_VALUE);
            expandView.setText(R.string.packup);
        } else {
            tagview.setMaxLine(2);
            expandView.setText(R.string.expand_all);
        }
    }

    /**
     * Updates only the count shown in the top view; the entity's counter is not changed.
     */
    public void setCommentCount(int commentCount) {
        topView.setCommentCount(commentCount);
    }

    public DetailsPageShortcutMenu getShortcutMenu() {
        return detailsPageShortcutMenu;
    }

    public void setOnCommentItemClickListener(ComCommentListAdapter.OnCommentItemClickListener listener) {
        selectedCommentsView.setOnCommentItemClickListener(listener);
    }

    public void setSelectedCommentsData(List<CaseReplyEntity> caseReplyEntities) {
        selectedCommentsView.setComments(caseReplyEntities, 768);
    }

    public void addSelectedComment(CaseReplyEntity caseReplyEntity) {
        selectedCommentsView.updateComment(caseReplyEntity, 768);
    }

    public SelectedCommentsView getSelectedCommentsView() {
        return selectedCommentsView;
    }

    /**
     * topView is assigned in the constructor, so this normally returns the top view's comment
     * count text.
     */
    public TextView getCommentCountText() {
        if (topView != null) return topView.getCommentCount();
        return null;
    }
}
