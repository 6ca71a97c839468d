package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heaven7.core.util.BundleHelper;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.AddFriendActivity;
import net.milalio.milalio.businese.msg.SimpleListActivity;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.DateUtils;

/**
 * 消息会话的点击 长按事件都在这里 处理
 */

public class MsgSessionItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.tv_unread_msg_num)
    TextView mTvUnreadMsgNum;
    @BindView(R.id.tv_msg_operate_time)
    TextView mTvMsgOperateTime;

    @BindView(R.id.iv_m_msg_tag)
    TextView mIvMMsgTag;
    @BindView(R.id.tv_msg_title)
    TextView mTvMsgTitle;
    @BindView(R.id.tv_msg_content)
    TextView mTvMsgContent;
    @BindView(R.id.msg_header)
    RichHeadImageView mMsgHeader;
    @BindView(R.id.tv_point)
    TextView tvPoint;

    private ChatSession session;

    public MsgSessionItemView(Context context) {
        this(context, null);
    }

    public MsgSessionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgSessionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflating with this view as root attaches the layout and returns this view, so binding it
     * fills this view's fields. Clicks are taken on ll_root, not on this view.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_msg_record, this);
        ButterKnife.bind(view);
        view.findViewById(R.id.ll_root).setOnLongClickListener(this);
        view.findViewById(R.id.ll_root).setOnClickListener(this);
    }


    /**
     * The tag and the red dot are reset to GONE first because a view may show another session
     * before; the checks below only turn them on.
     */
    public void setData(ChatSession session) {
        this.session = session;
        mIvMMsgTag.setVisibility(GONE);
        tvPoint.setVisibility(GONE);
        
        findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(session.isStickChat() ? R.color.bg_color_f9fafc : R.color.transparent));
        // The count hides when it is zero or when messages are rejected; rejected sessions show
        // only the dot below.
        mTvUnreadMsgNum.setVisibility(session.getUnreadMsgCount() == 0 || session.isRejectMsg() ? GONE : VISIBLE);
        if (session.isRejectMsg() && session.isHasRejectMsg()) {
            tvPoint.setVisibility(VISIBLE);
        } else if (session.isGroup() && session.getFromGroup().isRejectMsg() && session.isHasRejectMsg()) {
            tvPoint.setVisibility(VISIBLE);
        } else {
            mTvUnreadMsgNum.setText(session.getUnreadMsgCountStr());
        }
        mTvMsgOperateTime.setText(DateUtils.formatMsgTime(session.getTimeStamp()));
        // The "hot_groups" entry hides its time with INVISIBLE, which keeps its space in the row.
        mTvMsgOperateTime.setVisibility(session.getId().equals("hot_groups") ? INVISIBLE : VISIBLE);
        // Precedence is an @ mention, then a draft, then the last message content.
        if (this.session.isHaveAt()) {
            mTvMsgContent.setText(Html.fromHtml(getResources().getString(R.string.someone_at_u,
                    session.getContent() == null ? null : TextUtils.htmlEncode(session.getContent()))));
        } else if (TextUtils.isEmpty(session.getDraft())) {
            mTvMsgContent.setText(session.getContent());
        } else {
            mTvMsgContent.setText(Html.fromHtml(getResources().getString(R.string.draft_sesssion, TextUtils.htmlEncode(session.getDraft()))));
        }
        if (session.isGroup()) {
            mMsgHeader.setAvatas(session.getFromGroup().getAvatarList());
        } else {
            mMsgHeader.setHeader(session.getFromUser().getId(), session.getFromUser().getAvatar());
        }
        // Inquiry sessions are titled by the group's business id, so they need a group even if
        // isGroup is false.
        if (session.isInquirySession()) {
            mTvMsgTitle.setText(getContext().getString(R.string.order_holder, String.valueOf(session.getFromGroup().getBusinessId())));
        } else {
            mTvMsgTitle.setText(session.isGroup() ? session.getFromGroup().getName() + getResources().getString(R.string.group_number, session.getFromGroup().getAmount()) : session.getFromUser().getName());
        }

        // Reference 1 gets the agent manager tag. Reference 0 gets a tag by user type: 2 agency,
        // 33 patient, any other doctor. Other references keep the tag hidden.
        if (!session.isGroup() && session.getFromUser().getRefrence() == 1) {
            mIvMMsgTag.setVisibility(VISIBLE);
            mIvMMsgTag.setText(getContext().getString(R.string.agent_manager));
            mIvMMsgTag.setBackgroundResource(R.drawable.shape_r_bd10e0);
        }
        if (!session.isGroup() && session.getFromUser().getRefrence() == 0) {
            mIvMMsgTag.setVisibility(VISIBLE);
            switch (session.getFromUser().getType()) {

                case 2:
                    mIvMMsgTag.setText(getContext().getString(R.string.agency));
                    mIvMMsgTag.setBackgroundResource(R.drawable.shape_r_1ad659);
                    break;

                case 33:
                    mIvMMsgTag.setText(getContext().getString(R.string.patient));
                    mIvMMsgTag.setBackgroundResource(R.drawable.shape_r_ffaf52);
                    break;
                default:
                    mIvMMsgTag.setText(getContext().getString(R.string.doctor));
                    mIvMMsgTag.setBackgroundResource(R.drawable.shape_r_1ad659);
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Parent sessions only react for "inquiryId", which opens a child list; other parent
        // sessions do nothing.
        if (session!=null&&session.isValid()) {
            if (session.isHasChildSession()) {
                if (session.getId().equals("inquiryId")) {
                    TrackManager.getInstance().setFrom2(TrackUtils.buildPagePath("inquiry"));
                    getContext().startActivity(new Intent(getContext(), SimpleListActivity.class).putExtra("sessionId", session.getId()));
                }
            } else {
                // Every session without children is marked read before opening, "newfriend"
                // included.
                MsgDbManager.INSTANCE.getSessionDao().markRead(session.getId());
                switch (session.getId()) {
                    case "newfriend":
                        getContext().startActivity(new Intent(getContext(), AddFriendActivity.class));
                        break;
                    default:
                        // Both branches open the same chat screen; they differ only in the tracked
                        // path, a group id under chatGroup/ or a user id under chat/.
                        if (session.isNormalPatientSession()) {
                            TrackManager.getInstance().setFrom2(TrackUtils.buildPagePath("chat/" + session.getFromUser().getId()));
                            getContext().startActivity(new Intent(getContext(), ChatSessionActivity.class)
                                    .putExtra("sessionId", session.getId()));
                        } else {
                            if (session.isGroup()) {
                                TrackManager.getInstance().setFrom2(TrackUtils.buildPagePath("chatGroup/" + session.getFromGroup().getId()));
                            } else {
                                TrackManager.getInstance().setFrom2(TrackUtils.buildPagePath("chat/" + session.getFromUser().getId()));
                            }
                            getContext().startActivity(new Intent(getContext(), ChatSessionActivity.class)
                                    .putExtra("sessionId", session.getId()));
                        }
                        break;
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Every session except "hot_groups" opens the menu. Returning true consumes the press so
        // no click follows. The context must be a FragmentActivity or the cast throws.
        if (session != null && !session.getId().equals("hot_groups")) {
            SessionChatMenuDialog dialog = new SessionChatMenuDialog();
            dialog.setArguments(new BundleHelper().putString("sessionId", session.getId()).getBundle());
            dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "menu");
            return true;
        }
        return false;
    }


}
