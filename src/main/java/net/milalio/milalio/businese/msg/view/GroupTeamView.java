/*
 * Displays one group as a rounded avatar, its name and an update badge, and opens that group's
 * home page when tapped. Every constructor inflates the layout into the view itself, and setData
 * must be called after construction to fill the views and install the click handler.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;

public class GroupTeamView extends FrameLayout {
    @BindView(R.id.iv_team_icon)
    ImageView ivTeamIcon;
    @BindView(R.id.tv_team_name)
    TextView tvTeamName;
    @BindView(R.id.tv_count)
    TextView tvCount;

    public GroupTeamView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout and returns this, so the bind call below
        // fills the fields of this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_team_group, this);
        ButterKnife.bind(view);
    }

    public GroupTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupTeamView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setData(final GroupDetail detail) {
        GlideUtil.setRoundImageView(ivTeamIcon, detail.getAvatar(), 4);
        tvTeamName.setText(detail.getName());
        // The badge is shown for any count other than zero, negative values included.
        tvCount.setVisibility(detail.getGroupDataUpCount() == 0 ? GONE : VISIBLE);

        // The handler replaces any earlier one and captures this detail; hiding the badge is only
        // local, so a later setData with an unchanged count shows it again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清零红点
                tvCount.setVisibility(View.GONE);
                GroupHomePageActivity.open(getContext(), detail.getId());
            }
        });
    }
}
