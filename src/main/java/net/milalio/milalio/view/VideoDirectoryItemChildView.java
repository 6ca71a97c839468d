/*
 * One row of a video catalog: title, duration, play icon, and either a download icon or a link to
 * the download cache screen. setData binds a VideoChildCatalogEntity and rebuilds each click
 * listener around it, so a recycled row acts on the entity it last received. Play and download
 * taps go to the OnActionClickListener set by the host; with none set they do nothing. Each
 * listener drops taps that ScreenUtils.isFastClick reports.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.my.VideoCacheActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.VideoChildCatalogEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 视频目录内容子项
 */

public class VideoDirectoryItemChildView extends FrameLayout {

    private View convertView;
    private TextView tv_video_title;
    private TextView tv_video_duration;
    private ImageView iv_video_play;
    private ImageView iv_video_download;
    private TextView tv_video_look_over;
    private View mDownloadViewGroup;
    private OnActionClickListener mOnActionClickListener;

    public VideoDirectoryItemChildView(Context context) {
        this(context, null);
    }

    public VideoDirectoryItemChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDirectoryItemChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // inflate with this as root returns this, so convertView is the row itself and its click
        // covers the whole row.
        convertView = inflate(context, R.layout.view_video_directory_item_child, this);
        tv_video_title = convertView.findViewById(R.id.tv_video_title);
        tv_video_duration = convertView.findViewById(R.id.tv_video_duration);
        iv_video_play = convertView.findViewById(R.id.iv_video_play);
        iv_video_download = convertView.findViewById(R.id.iv_video_download);
        tv_video_look_over = convertView.findViewById(R.id.tv_video_look_over);
        mDownloadViewGroup = convertView.findViewById(R.id.frame_download_layout);
    }

    public void setData(final VideoChildCatalogEntity entity) {
        tv_video_title.setText(entity.getTitle());
        tv_video_duration.setText(entity.getVideoDuration());
        if (entity.isDownloadable()) {
            // Downloadable rows get 15dp left padding on the download area; other rows reset it to
            // zero and hide both the icon and the link, so a recycled row keeps no old padding.
            mDownloadViewGroup.setPadding(DensityUtils.dpToPx(15.0), 0, 0, 0);
            // Status -1 or 2 shows the download icon; any other status shows the cache link
            // instead. Example: status 0 hides the icon and shows the link.
            if (-1 == entity.getDownloadStatus() || 2 == entity.getDownloadStatus()) {
                iv_video_download.setVisibility(View.VISIBLE);
                tv_video_look_over.setVisibility(View.GONE);
            } else {
                iv_video_download.setVisibility(View.GONE);
                tv_video_look_over.setVisibility(View.VISIBLE);
            }
        } else {
            mDownloadViewGroup.setPadding(0, 0, 0, 0);
            iv_video_download.setVisibility(GONE);
            tv_video_look_over.setVisibility(GONE);
        }
        // Both branches set a color, so a recycled row never keeps the selected blue by mistake.
        if (entity.isSelect()) {
            tv_video_title.setTextColor(AppResources.getColor(R.color.font_color_0064ff));
        } else {
            tv_video_title.setTextColor(AppResources.getColor(R.color.font_color_454454));
        }
        iv_video_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) return;
                if (mOnActionClickListener != null)
                    mOnActionClickListener.onPlayClick(v, entity);
            }
        });
        // The download listener is wrapped by PermissionUtils.wrapClickListener with code 32768;
        // the fast-click and null-listener checks run inside it.
        iv_video_download.setOnClickListener(PermissionUtils.wrapClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) return;
                if (mOnActionClickListener != null)
                    mOnActionClickListener.onDownloadClick(v, entity);
            }
        }, 32768));
        //查看下载
        tv_video_look_over.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) return;
                ActivityNavigator.startActivity(getContext(), VideoCacheActivity.class, null);
            }
        });
        // The tracking event is sent before the fast-click check, so it is logged even for a tap
        // that is then dropped; otherwise a row tap acts like the play icon.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = getContext();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).onEvent(TrackUtils.buildEvent("contents/video/" + entity.getId()));
                }
                if (ScreenUtils.isFastClick()) return;
                if (mOnActionClickListener != null)
                    mOnActionClickListener.onPlayClick(v, entity);
            }
        });
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    /**
     * Both callbacks receive the tapped view and the entity from the latest setData.
     */
    public interface OnActionClickListener {
        void onPlayClick(View v, VideoChildCatalogEntity entity);
        void onDownloadClick(View v, VideoChildCatalogEntity entity);
    }
}
