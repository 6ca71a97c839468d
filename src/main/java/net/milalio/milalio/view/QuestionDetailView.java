/*
 * Builds the header of a question detail page inside a DetailsPageTopView. init inflates the
 * question head layout into the top view's custom area and keeps its content view and vote panel.
 * setData then fills everything from one QuestionEntity: title, author, publish time and read
 * count, body, topic tags, vote panel, related items and the reward controls. The other public
 * methods hand comments, comment counts, ad URLs and the shortcut menu straight to the top view,
 * which is the only child added to this frame.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.AdmireDialog;
import net.milalio.milalio.businese.detail.DetailsPageTopView;
import net.milalio.milalio.businese.detail.QuesDetail.QuestionActivity;
import net.milalio.milalio.businese.detail.SelectedCommentsView;
import net.milalio.milalio.businese.detail.casedetail.ComCommentListAdapter;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.QuestionEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.VoteOptionEntity;
import net.milalio.milalio.model.CaseContent;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;

public class QuestionDetailView extends FrameLayout {

    /**
     * Created on the first loadAdUrl call from the top view's ViewStub and reused afterwards; null
     * until then.
     */
    private MilalioWebView mAdView;

    private DetailsPageTopView detailsPageTopView;

    private CaseDetailsView mContent;

    private VotePannel mVotePannel;

    public QuestionDetailView(Context context) {
        super(context);
        init();
    }

    public QuestionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The head layout is inflated with the top view's custom layout as its parent, so its views
     * attach there and the lookups below search that inflated tree; the top view is added last as
     * this frame's only child.
     */
    private void init() {
        detailsPageTopView = new DetailsPageTopView(getContext());
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_question_head, detailsPageTopView.getDetailsCustomViewLayout());
        mContent = (CaseDetailsView) customView.findViewById(R.id.question_details_content);
        mVotePannel = (VotePannel) customView.findViewById(R.id.question_voteview);
        addView(detailsPageTopView);
    }

    public CaseDetailsView getCaseDetailsView() {
        return mContent;
    }

    /**
     * Shows the given text on the reward-member label only when countMember is non-zero; with 0
     * the label is hidden and its old text is left in place.
     */
    public void updataRewordMembers(int countMember,String url){
        TextView textView = detailsPageTopView.getAdmireMemberText();
        if (countMember != 0) {
            textView.setVisibility(VISIBLE);
            textView.setText(url);
        } else {
            textView.setVisibility(GONE);
        }
    }
    /**
     * Does nothing when questionEntity is null. The author row is filled only when the entity has
     * a user, and a true isAngelGiftSwitch hides both reward controls without attaching their
     * click listeners.
     */
    public void setData(final QuestionEntity questionEntity, String content, boolean isAngelGiftSwitch) {
        if (questionEntity != null) {
            UserDetailEntity userDetailEntity = questionEntity.getUser();
            if (userDetailEntity != null) {
                detailsPageTopView.getDetailsTitleUser().setUserData(userDetailEntity, questionEntity.isAnonPublish());
            }
            // insertTime is multiplied by the long literal 1000L, so the product is a long even if
            // the getter returns an int: 1,600,000,000 becomes 1,600,000,000,000 without
            // overflowing.
            String loadTime = getResources().getString(R.string.case_detail_publish) + DateUtils.formatTime(questionEntity.getInsertTime() * 1000L);
            // A question without its counter shows 0 reads.
            String loadRead = getResources().getString(R.string.detail_readcount) + (questionEntity.getCounterEntity() == null ? 0 : questionEntity.getCounterEntity().getRead());
            detailsPageTopView.getTextPublishTime().setText(loadTime + "  " + loadRead);

            final List<VoteOptionEntity> voteOptions = questionEntity.getVoteOptions();
            // The vote panel is shown only when the option list is non-null and has at least one
            // entry.
            boolean hasVote = voteOptions != null && !voteOptions.isEmpty();

            detailsPageTopView.getTvDetailsTitle().setText(questionEntity.getTitle());
            // The same type code 2 is passed to the related-items list, the reward list and the
            // admire dialog below, each together with the question id.
            getShortcutMenu().setTypeAndId(2, "" + questionEntity.getId());
            mContent.setData(null, new CaseContent(questionEntity.getContent(),
                    (ArrayList) questionEntity.getFiles()
            ), questionEntity.getFiles(), false);

            final TagView tagView = detailsPageTopView.getDetailsTagview();
            final TextView tagViewToggle = detailsPageTopView.getDetailsTagviewToggle();
            final int showId = questionEntity.getId();
            List<TopicEntity> topics = questionEntity.getTopics();
            if (topics == null || topics.isEmpty()) {
                tagView.setVisibility(GONE);
            } else {
                tagView.setVisibility(VISIBLE);
                tagView.setCaseData(topics);
                // Tags start collapsed at two lines; the toggle set up below can lift this limit.
                tagView.setMaxLine(2);
                tagView.invalidate();
                // wait for the tags to be laid out before checking whether they overflow
                tagView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The toggle appears only when the tags need more than two lines;
                        // changeToggle(false) puts it in the collapsed state with its matching
                        // label.
                        if (tagView.hasMoreLine()) {
                            tagViewToggle.setVisibility(VISIBLE);
                            changeToggle(false);
                            tagViewToggle.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Flips the state: while the limit is anything but
                                    // Integer.MAX_VALUE the tags expand to unlimited lines,
                                    // otherwise they collapse back to two.
                                    changeToggle(tagView.getMaxLine() != Integer.MAX_VALUE);
                                }
                            });
                        } else {
                            tagViewToggle.setVisibility(GONE);
                        }
                    }
                }, 1000);
            }
            if (hasVote) {
                mVotePannel.setVisibility(VISIBLE);
                mVotePannel.setData(showId, questionEntity);
            } else {
                mVotePannel.setVisibility(GONE);
            }
            detailsPageTopView.getCustomAboutDetail().bindItems(questionEntity.getId(), questionEntity.relatedData, 2);

            final TextView admireMemberText = detailsPageTopView.getAdmireMemberText();
            final TextView imgAdmire = detailsPageTopView.getImgAdmire();

            if (isAngelGiftSwitch) {
                imgAdmire.setVisibility(GONE);
                admireMemberText.setVisibility(GONE);
            } else {
                // The reward label shows only when a reward entity exists and its total count is
                // non-zero; otherwise it is hidden but still gets the click listener below.
                if (questionEntity.rewardEntity != null && questionEntity.rewardEntity.getTotalCount() != 0) {
                    admireMemberText.setVisibility(VISIBLE);
                    admireMemberText.setText(questionEntity.rewardEntity.getRewardDescription());
                }else{
                    admireMemberText.setVisibility(GONE);
                }
                admireMemberText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = TrackUtils.getEventName("gift/list");
                        // Opens the reward list only for the question's author, and only when
                        // isVisitor returns false for the gift/list event name; clicks from other
                        // viewers do nothing.
                        if (questionEntity.getUser().getId() == AccountUtil.getUserId() && !AccountUtil.isVisitor(getContext(), url)) {
                            // When the host is a BaseActivity, the event name is recorded on it as
                            // the source before navigating.
                            if (getContext() instanceof BaseActivity) {
                                ((BaseActivity) getContext()).setFrom(url);
                            }
                            ActivityNavigator.startRewardList(getContext(), questionEntity.getId(), 2);
                        }
                    }
                });
                // Questions where isThird is true get no admire button; all others show it with a
                // click handler wrapped by PermissionUtils.
                if (!questionEntity.isThird()) {
                    imgAdmire.setVisibility(VISIBLE);
                    imgAdmire.setOnClickListener(PermissionUtils.wrapClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getContext() instanceof BaseActivity) {
                                BaseActivity baseActivity = (BaseActivity) getContext();
                                baseActivity.onEvent(TrackUtils.getEventName("gift"));
                            }
                            // Acts only when hosted by QuestionActivity and checkLogin succeeds;
                            // the question's author is shown a toast rather than the reward
                            // dialog.
                            if (getContext() instanceof QuestionActivity && AccountUtil.checkLogin(getContext())) {
                                if (questionEntity.getUser().getId() == AccountUtil.getUserId()) {
                                    ToastUtils.show(getContext(), getContext().getString(R.string.case_un_reward));
                                } else {
                                    AdmireDialog.show((BaseActivity) getContext(), 2, questionEntity.getId());
                                }
                            }
                        }
                    }, 64));
                } else {
                    imgAdmire.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * true sets the tag view to unlimited lines with the collapse label; false sets two lines with
     * the expand-all label.
     */
    private void changeToggle(boolean isUpdate) {
        if (isUpdate) {
            detailsPageTopView.getDetailsTagview().setMaxLine(Integer.MAX_VALUE);
            detailsPageTopView.getDetailsTagviewToggle().setText(R.string.packup);
        } else {
            detailsPageTopView.getDetailsTagview().setMaxLine(2);
            detailsPageTopView.getDetailsTagviewToggle().setText(R.string.expand_all);
        }
    }

    public void updateCommentCount(int count) {
        detailsPageTopView.setCommentCount(count);
    }

    public void loadAdUrl(String url) {
        // ViewStub.inflate can only run once, so the inflated web view is kept in mAdView and
        // later calls just show it and load the new URL.
        if (mAdView == null) {
            mAdView = (MilalioWebView) detailsPageTopView.getAdViewStub().inflate();
        }
        mAdView.setVisibility(VISIBLE);
        mAdView.loadUrl(url);
    }

    public DetailsPageShortcutMenu getShortcutMenu() {
        return detailsPageTopView.getDetailsPageShortcutMenu();
    }

    public void setOnCommentItemClickListener(ComCommentListAdapter.OnCommentItemClickListener onCommentItemClickListener) {
        detailsPageTopView.getSelectedCommentsView().setOnCommentItemClickListener(onCommentItemClickListener);
    }

    public void setSelectedCommentsData(List<CaseReplyEntity> data) {
        detailsPageTopView.getSelectedCommentsView().setComments(data, 512);
    }

    public void updateSelectedCommentsData(CaseReplyEntity data) {
        detailsPageTopView.getSelectedCommentsView().updateComment(data, 512);
    }


    public SelectedCommentsView getSelectedCommentsView() {
        return detailsPageTopView.getSelectedCommentsView();
    }
}
