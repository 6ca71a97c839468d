/*
 * List adapter for the related-video panel that shows one row per video with its title. The row
 * whose id equals the selected video's id gets a visible play-status icon and blue text, and every
 * other row gets the icon gone and white text. Rows reuse recycled views through a holder stored
 * as the view's tag.
 */
package net.milalio.milalio.widget.mediaview.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;

public class RelateVideoAdapter extends BaseAdapter {
    private List<RelateVideoInfo> videos;
    private LayoutInflater inflater;

    RelateVideoInfo selectedVideo;

    @Override
    public Object getItem(int i) {
        return getVideoAt(i);
    }

    public RelateVideoAdapter(List<RelateVideoInfo> videos, Context pContext,RelateVideoInfo selectedVideo) {
        this.videos = videos;
        this.selectedVideo = selectedVideo;
        this.context = pContext;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    public RelateVideoInfo getVideoAt(int index) {
        return videos == null ? null : videos.get(index);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    private Context context;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder2 viewHolder;
        // Inflates and caches child lookups only for new rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.blue_media_player_relate_videoinfo,
                    null);
            viewHolder.playStatus = (ImageView) convertView.findViewById(R.id.play_status);
            viewHolder.movieName = (TextView) convertView.findViewById(R.id.tv_movie_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        RelateVideoInfo videoInfo = getVideoAt(i);
        // Compared by id, so selectedVideo must be non-null; both branches set icon and color, so
        // a recycled row never keeps a previous highlight.
        if (videoInfo.getVideoId() == selectedVideo.getVideoId()) {
            viewHolder.playStatus.setVisibility(View.VISIBLE);
            viewHolder.movieName.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            viewHolder.playStatus.setVisibility(View.GONE);
            viewHolder.movieName.setTextColor(context.getResources().getColor(R.color.white));
        }

        viewHolder.movieName.setText(videoInfo.getTitle());

        return convertView;
    }

    class ViewHolder2 {
        public ImageView playStatus;
        public TextView movieName;
    }

    public List<RelateVideoInfo> getVideos() {
        return videos;
    }
}
