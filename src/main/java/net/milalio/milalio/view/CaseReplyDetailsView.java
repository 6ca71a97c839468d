/*
 * Renders one reply to a case: a title, the author's avatar, name and organisation line, the reply
 * text and time, any attached images, and up/down vote controls. initialize inflates the layout
 * into this view, looks up the children and wires both vote controls to listeners built with this
 * view. update then fills the children from a CaseReplyEntity, and setViewClickListener shares one
 * click handler between the avatar and the title.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.widget.AlignedTextView;
import net.milalio.milalio.widget.MilalioImageView;

public class CaseReplyDetailsView extends FrameLayout {
    private MilalioImageView civ_user_header;
    private TextView tv_user_name, tv_user_hospital_name;
    private AlignedTextView case_comment_content;
    private TextView case_comment_time, case_comment_title;
    private ImageView mLevel;
    private LinearImageGroup mImageListLayout;
    /**
     * Constructor context, used by initialize to inflate the layout.
     */
    private Context mContext;
    private UpView up_view_favour;
    private DownView down_view_oppose;
    /**
     * Id of the reply last passed to update, set before the vote controls are filled; left
     * package-visible.
     */
    int commentId;

    public CaseReplyDetailsView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public CaseReplyDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public CaseReplyDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialize();
    }

    private void initialize() {
        // With a non-null root, View.inflate attaches the layout to this view and returns this
        // view, so lookups through view and through this find the same children.
        View view = View.inflate(mContext, R.layout.view_case_reply_details, this);
        case_comment_title = (TextView) view.findViewById(R.id.case_comment_title);
        civ_user_header = (MilalioImageView) view.findViewById(R.id.civ_user_header);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_hospital_name = (TextView) view.findViewById(R.id.tv_user_hospital_name);
        case_comment_content = (AlignedTextView) view.findViewById(R.id.case_comment_content);
        case_comment_time = (TextView) view.findViewById(R.id.case_comment_time);
        mImageListLayout = (LinearImageGroup) view.findViewById(R.id.case_comment_img_list);
        mLevel = (ImageView) findViewById(R.id.iv_user_level);
        up_view_favour = (UpView) view.findViewById(R.id.up_view_favour);
        down_view_oppose = (DownView) view.findViewById(R.id.down_view_oppose);
        up_view_favour.setStateChangeListener(new UpVoteStateListener(CaseReplyDetailsView.this));
        down_view_oppose.setStateChangeListener(new DownVoteStateListener(CaseReplyDetailsView.this));
    }


    public void setViewClickListener(OnClickListener onClickListener) {
        civ_user_header.setOnClickListener(onClickListener);
        case_comment_title.setOnClickListener(onClickListener);
    }


    public void update(CaseReplyEntity reply, String formatTitle) {
        case_comment_title.setText(formatTitle);
        UserBaseEntity user = reply.getUser();
        civ_user_header.setAvatar(user.getSmallAvatar(), user);
        tv_user_name.setText(user.getName());
        // Type 2 users show their area address (null becomes "") and a visible level icon derived
        // from the org level; all other users show their hospital name instead.
        if (user.getType() == 2) {
            UserAddInfoEntity info = user.getAddtionalInfo();
            String address = info.getAreaAddress();
            if (address == null) {
                address = "";
            }
            tv_user_hospital_name.setText(address);
            mLevel.setVisibility(VISIBLE);
            AccountUtil.setLevelIcon(mLevel, info.getOrgLevel());
        } else {
            tv_user_hospital_name.setText(user.getHospital());

        }
        case_comment_content.setText(reply.getContent());
        List<FileEntity> myFiles = reply.getFiles();
        // Insert time is in seconds; the 1000L factor makes the product a long, so 1,500,000,000 s
        // becomes 1,500,000,000,000 ms instead of overflowing int.
        case_comment_time.setText(DateUtils.formatTime(reply.getInsertTime() * 1000L));
        // With null or no files, the image group is left as it was.
        if (myFiles != null && !myFiles.isEmpty()) {
            mImageListLayout.setData(myFiles);
        }
        commentId = reply.getId();
        CounterEntity counter = reply.getCounterEntity();
        // Vote data is filled only when the reply has counters and up_view_favour.getDataId()
        // returns 0; once it returns another id, later update calls leave both controls unchanged.
        if (counter != null && up_view_favour.getDataId() == 0) {
            // Status 1 marks the up vote as chosen, 2 marks the down vote, and any other value
            // marks neither; both counts come from the counters in all three cases.
            int status = reply.getUpDownStatus();
            if (status == 1) {
                up_view_favour.setData(CountEventEntity.CountEventType.COMMENT, commentId, counter.getUpCount(), true);
                down_view_oppose.setData(CountEventEntity.CountEventType.COMMENT, commentId, counter.getDownCount(), false);
            } else if (status == 2) {
                up_view_favour.setData(CountEventEntity.CountEventType.COMMENT, commentId, counter.getUpCount(), false);
                down_view_oppose.setData(CountEventEntity.CountEventType.COMMENT, commentId, counter.getDownCount(), true);
            } else {
                up_view_favour.setData(CountEventEntity.CountEventType.COMMENT, commentId, counter.getUpCount(), false);
                down_view_oppose.setData(CountEventEntity.CountEventType.COMMENT, commentId, counter.getDownCount(), false);
            }
        }
    }
}
