/*
 * Bottom bar of a video detail screen with a comment entry, a share button and a follow counter
 * view. setData fills the follow view from the video's counters and wires the comment entry, which
 * logs a tracking event and opens the comment screen for the video. The host supplies the share
 * action through setShareBtnOnclickListener.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 底部评论及分享
 */
public class VideoDetailsBottomView extends FrameLayout {

    private FocusDetailView mFocusView;
    private View mShareBtn;
    private View mCommentRelative;

    public VideoDetailsBottomView(Context context) {
        this(context, null);
    }

    public VideoDetailsBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailsBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // inflate with this as root returns this, so view.findViewById and findViewById search the
        // same tree.
        final View view = inflate(context, R.layout.view_bottom_comment, this);
        mCommentRelative = findViewById(R.id.relative_case_comment);
        mShareBtn = view.findViewById(R.id.bottom_share);
        mFocusView = view.findViewById(R.id.detail_focus_view);
    }

    public void setData(final VideoDetailsEntity details) {
        // With null details the comment area keeps its layout visibility and gets no listener.
        if (details == null)
            return;
        mCommentRelative.setVisibility(View.VISIBLE);
        CounterEntity mCounterEntity = details.getCounterEntity();
        // Without counters the follow view keeps whatever it showed before, while the comment area
        // is still shown and wired.
        if (mCounterEntity != null) {
            mFocusView.setData(details.getId(), mCounterEntity.getFollow(), details.isFocus(), CountEventEntity.CountEventType.VIDEO);
        }
        // Each call replaces the earlier listener; the inner listener is passed through
        // PermissionUtils.wrapClickListener with code 128.
        mCommentRelative.setOnClickListener(PermissionUtils.wrapClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = getContext();
                // The tracking event is sent only from a BaseActivity context; the comment screen
                // opens either way, with the video id passed twice and 768 as the second argument.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).onEvent(TrackUtils.buildEvent("comment-input"));
                }
                ActivityNavigator.startComment(context, details.getId(), 768,
                        details.getId(), null, details);
            }
        }, 128));
    }

    public void setShareBtnOnclickListener(OnClickListener listener) {
        mShareBtn.setOnClickListener(listener);
    }

    public FocusDetailView getmFocusView() {
        return mFocusView;
    }
}
