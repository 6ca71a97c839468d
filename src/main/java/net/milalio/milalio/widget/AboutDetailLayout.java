/*
 * Renders a vertical list of related items inside an inflated wrapper, one row per
 * SearchQuesEntity showing its title, a formatted time and an optional rounded thumbnail. The
 * constructors inflate the wrapper once and keep its inner LinearLayout in a field. bindItems
 * rebuilds that container's rows from scratch on every call. Tapping a row opens a detail screen
 * chosen by the type passed to bindItems and records a tracking key built from the entity id and
 * the row's position.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.QuesDetail.QuestionActivity;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.SearchQuesEntity;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;

public class AboutDetailLayout extends LinearLayout {
    /**
     * Inner container found inside the inflated wrapper; rows are added here, not to this layout
     * directly, and it is the only view bindItems clears.
     */
    private LinearLayout linearLayout;

    public AboutDetailLayout(Context context) {
        super(context);
        initView();
    }

    public AboutDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AboutDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the view is attached afterwards by addView with default
        // params of this vertical LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_about_linear, null);
        setOrientation(LinearLayout.VERTICAL);
        linearLayout = (LinearLayout) view.findViewById(R.id.line_item_about);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(view);
    }


    /**
     * 设置数据
     *
     * @param data 数据列表，为空时隐藏
     * @param type 1.病例， 2.问题，3. 视频
     */
    public void bindItems(final int size, List<SearchQuesEntity> data, final int type) {
        // Null or empty data clears the existing rows and hides the whole layout. Non-empty data
        // makes it visible again.
        if (data == null || data.isEmpty()) {
            linearLayout.removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Clearing before adding makes each call replace the rows instead of appending to the
        // previous ones.
        linearLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            SearchQuesEntity item = data.get(i);
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_about, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            TextView timeTextView = (TextView) view.findViewById(R.id.tv_timestamp);
            // insertTime is multiplied by the long literal 1000L, so the code treats it as seconds
            // and the product is computed in long without int overflow; e.g. 1,600,000,000 becomes
            // 1,600,000,000,000 milliseconds.
            timeTextView.setText(
                    DateUtils.formatDate(item.insertTime * 1000L));
            textView.setText(item.title);
            MilalioImageView imageView = (MilalioImageView) view.findViewById(R.id.iv_icon);
            // Only the first file's URL is used as the thumbnail; a null or empty file list, or an
            // empty URL, hides the image view.
            if (item.fileList != null && !item.fileList.isEmpty()) {
                String url = item.fileList.get(0).getFileUrl();
                if (!TextUtils.isEmpty(url)) {
                    imageView.setVisibility(View.VISIBLE);
                    // Glide loads the MIDDLE size, then center-crops and rounds the corners by 4dp
                    // converted to pixels.
                    GlideUtil.load(getContext(), url, GlideUtil.ImageSize.MIDDLE)
                            .apply(new RequestOptions().transforms(new CenterCrop(),
                                    new RoundedCorners(DensityUtils.dpToPx(4.0))))
                            .into(imageView);

                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
            // Final copy so the anonymous click listener captures this row's entity.
            final SearchQuesEntity entity = item;

            // The loop index is stored as the tag and read back in onClick, so the tracking key
            // records the row's position; e.g. the third row yields index 2.
            view.setTag(i);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    String key = null;
                    int index = (int) v.getTag();
                    // Any type other than 1, 2 or 3 leaves intent null, so the click starts
                    // nothing and sets no tracking key.
                    switch (type) {
                        case 1:

                            intent = new Intent(v.getContext(), CaseDetailActivity.class);
                            intent.putExtra("BUNDLE_ID", entity.id);
                            // Example: a case with id 42 in the first row builds "rec-casem/42:0"
                            // before TrackUtils converts it.
                            key = "rec-casem/" + entity.id + ":" + index;
                            key = TrackUtils.toTrackKey(key);
                            break;
                        case 2:
                            intent = new Intent(v.getContext(), QuestionActivity.class);
                            intent.putExtra("BUNDLE_ID", entity.id);
                            key = "rec-question/" + entity.id + ":" + index;
                            key = TrackUtils.toTrackKey(key);
                            break;
                        case 3:
                            intent = VideoDetailsActivity.createIntent(v.getContext(), entity.id);
                            key = "rec-video/" + entity.id + ":" + index;
                            key = TrackUtils.toTrackKey(key);
                            break;
                    }
                    if (intent != null) {
                        v.getContext().startActivity(intent);
                        // The tracking source is set only when a destination was chosen, right
                        // after the activity is started.
                        TrackManager.getInstance().setFrom2(key);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Every row, including the first, gets a 15dp top margin.
            params.topMargin = DensityUtils.dpToPx(15.0);
            linearLayout.addView(view, params);
        }
    }
}
