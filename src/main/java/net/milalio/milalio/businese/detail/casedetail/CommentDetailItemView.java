/*
 * Renders one comment: author avatar, name, badges and hospital line, time, text, attached images,
 * up-vote control, and a nested list of child replies. Callers build it with a view type, then
 * call setIndex and setData for each item. The index feeds the image tracking prefix and the up
 * view's position. setData rebuilds the child reply adapter and routes child reply taps to the
 * listener set through setChildReplyListener. That listener is read at tap time, so it may be set
 * before or after setData.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.ReplyListEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.ImageGroupView;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NoScrollListView;

public class CommentDetailItemView extends FrameLayout {
    /**
     * Not used for layout. It is only handed to CommentUpView.bind to pick which vote endpoints
     * apply.
     */
    private int viewType;

    private MilalioImageView avatar;
    private TextView nameText;
    private AppCompatTextView contentText;
    private LinearLayout iconsLayout;
    private ImageView renzhenIcon;
    private ImageView med48Icon;
    private TextView timeText;
    private ImageGroupView imageGroup;
    private CommentUpView upView;
    private TextView hospitalText;
    private NoScrollListView replyListView;
    /**
     * -1 means no position is known, and tracking strings then carry no ":index" part.
     */
    private int index = -1;
    /**
     * Replaced on every setData with a non-empty reply list, and null until the first one. The
     * child click handler depends on it.
     */
    private ReplyListAdapter<ReplyListEntity> replyAdapter;
    private ChildReplyClickListener childReplyListener;

    public CommentDetailItemView(int viewType,Context context) {
        super(context);
        this.viewType = viewType;
        initViews();
    }
    private void initViews(){
        // Inflates with this as the parent, so the layout is attached directly under the
        // FrameLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_list_item,this);
        avatar = (MilalioImageView) ViewHolder.get(rootView,R.id.civ_user_header);
        nameText = (TextView) ViewHolder.get(rootView,R.id.tv_user_name);
        hospitalText = (TextView) ViewHolder.get(rootView,R.id.tv_user_hospital_name);
        timeText = (TextView) ViewHolder.get(rootView,R.id.tv_comment_time);
        contentText = (AppCompatTextView) ViewHolder.get(rootView,R.id.tv_comment_content);
        imageGroup = (ImageGroupView) ViewHolder.get(rootView,R.id.view_image_group);
        iconsLayout = (LinearLayout) ViewHolder.get(rootView,R.id.ll_icons);
        renzhenIcon = (ImageView) ViewHolder.get(rootView,R.id.iv_renzhen);
        med48Icon = (ImageView) ViewHolder.get(rootView,R.id.iv_med48);
        upView = (CommentUpView) ViewHolder.get(rootView,R.id.view_up);
        replyListView = (NoScrollListView) ViewHolder.get(rootView,R.id.view_comment_list);
        imageGroup.setImageViewCanClicked(true);
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setData(CaseReplyEntity reply){
        if (reply != null){
            contentText.setText(reply.getContent());
            // insertTime is in seconds. Multiplying by the long 1000L keeps the arithmetic in
            // long. For example, 1500000000 × 1000 would overflow an int.
            timeText.setText(DateUtils.formatTime(reply.getInsertTime() * 1000L));
            List<FileEntity> files = reply.getFiles();
            if (files != null && !files.isEmpty()) {
                imageGroup.setVisibility(View.VISIBLE);
                StringBuilder preString = new StringBuilder();
                // Builds the image tracking prefix. For id 42 at index 3 it is comment/42:3, and
                // at index -1 it is comment/42.
                preString.append("comment/").append(reply.getId());
                if (index > -1) {
                    preString.append(":").append(index);
                }
                imageGroup.setPreString(TrackUtils.formatEvent(preString.toString()));
                imageGroup.setData(files);
            } else {
                // With no files, the whole image group is hidden, so a recycled row shows none of
                // the previous item's images.
                imageGroup.setVisibility(View.GONE);
            }
            final UserDetailEntity user = reply.getUser();
            // A null user leaves the avatar, name, badges and hospital line as they were.
            if (user != null) {
                avatar.loadAvatar(user.getSmallAvatar(), user);
                nameText.setText(user.getName());
                // Type 2 is certified too, and shows the area address in the hospital line instead of
                // the hospital name.
                if (user.getType() == 2) {
                    med48Icon.setVisibility(user.isMed48() ? View.VISIBLE : View.GONE);
                    renzhenIcon.setVisibility(View.VISIBLE);
                    UserAddInfoEntity addInfoEntity = user.getAddtionalInfo();
                    if (addInfoEntity != null && !TextUtils.isEmpty(addInfoEntity.getAreaAddress())) {
                        hospitalText.setVisibility(View.VISIBLE);
                        hospitalText.setText(addInfoEntity.getAreaAddress());
                    } else {
                        hospitalText.setVisibility(View.GONE);
                    }
                } else {
                    // Any exception while reading the badge flags hides both badges instead of
                    // failing the bind.
                    try {
                        med48Icon.setVisibility(user.isMed48() ? View.VISIBLE : View.GONE);
                        // Type 2 is already handled by the branch above, so here only type 1 shows
                        // the certified badge.
                        boolean isRenzhen = (user.getType() == 1 || user.getType() == 2);
                        renzhenIcon.setVisibility(isRenzhen ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        med48Icon.setVisibility(View.GONE);
                        renzhenIcon.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(user.getHospital())) {
                        hospitalText.setVisibility(View.VISIBLE);
                        hospitalText.setText(user.getHospital());
                    } else {
                        hospitalText.setVisibility(View.GONE);
                    }
                }
            }
            // bind reads the counter entity's up count, so the up view is bound only when that
            // entity exists.
            if (reply.getCounterEntity() != null) {
                upView.bind(viewType, reply, index);
            }
            // The avatar click goes through PermissionUtils.wrapClickListener with a flag value.
            // It is set on every bind and captures the user bound now.
            avatar.setOnClickListener(PermissionUtils.wrapClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no user, the tap does nothing. Otherwise the source is recorded on a
                    // BaseActivity host and the user page is opened.
                    if (user != null) {
                        Context context = CommentDetailItemView.this.getContext();
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).setFrom(TrackUtils.buildTarget("user", user.getId()));
                        }

                        ActivityNavigator.openUserPage(context, user);
                    }
                }
            }, 4194304));
            List<ReplyListEntity> replyList = reply.getReplyList();
            if (replyList != null && replyList.size() > 0) {
                replyListView.setVisibility(View.VISIBLE);
                // A new adapter is built for every non-empty reply list, so the list always shows
                // the current item's replies.
                replyAdapter = new ReplyListAdapter<ReplyListEntity>(getContext(), replyList);
                replyListView.setAdapter(replyAdapter);
            } else {
                // The old adapter is kept when the list is empty, but the hidden list view
                // receives no taps.
                replyListView.setVisibility(View.GONE);
            }
            replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (replyAdapter != null) {
                        // The position indexes the current adapter's items, so it matches the rows
                        // that were tapped.
                        ReplyListEntity item = replyAdapter.getItems().get(position);
                        if (childReplyListener != null) {
                            childReplyListener.onClick(parent, view, position, id, item);
                        }
                    }
                }
            });
        }
    }

    public void setChildReplyListener(ChildReplyClickListener childReplyListener) {
        this.childReplyListener = childReplyListener;
    }

    /**
     * Carries the standard AdapterView item-click arguments plus the resolved child reply entity.
     */
    public interface ChildReplyClickListener {
        void onClick(AdapterView<?> parent, View view, int position, long id, ReplyListEntity item);
    }
}
