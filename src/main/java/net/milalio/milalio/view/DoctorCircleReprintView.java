/*
 * Shows a card for shared content: a title for ranking-list entries, an icon, a content line and a
 * source line. The icon is loaded at a square size of 48dp converted to pixels, or a bundled
 * default drawable is used when there is no icon URL. The card becomes clickable only when the
 * two-argument setData is asked to attach a listener.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.ReprintInfoEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class DoctorCircleReprintView extends FrameLayout {
    private MilalioImageView iv_url_icon;
    private int mImageWidth;
    private TextView tv_title;
    private TextView tv_url_content;
    private TextView tv_url_source;

    public DoctorCircleReprintView(Context context) {
        super(context);
        initialize(context);
    }

    public DoctorCircleReprintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DoctorCircleReprintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Maps a sort code to a model type string: 2 gives "disease", 3 gives "topic", and any other
     * value gives "".
     */
    final String convertRankingSort(int sort) {
        String modelType = "";
        if (2 == sort) {
            modelType = "disease";
        } else if (3 == sort) {
            modelType = "topic";
        }
        return modelType;
    }

    private void initialize(Context context) {
        View v = inflate(context, R.layout.view_doctor_circle_repaint_url, this);
        this.tv_title = (TextView) v.findViewById(R.id.tv_title);
        this.iv_url_icon = (MilalioImageView) v.findViewById(R.id.iv_url_icon);
        this.tv_url_content = (TextView) v.findViewById(R.id.tv_url_content);
        this.tv_url_source = (TextView) v.findViewById(R.id.tv_url_source);
        // The icon size is worked out once here and passed as both width and height on each load.
        this.mImageWidth = DensityUtils.dpToPx(48.0f);
    }

    public void setData(ReprintInfoEntity repaintInfoEntity) {
        // Binds the data without adding a click listener.
        setData(repaintInfoEntity, false);
    }

    public void setData(ReprintInfoEntity repaintInfoEntity, boolean isSetClickListener) {
        // The title row is shown only for ranking-list entries and hidden otherwise.
        if (repaintInfoEntity.isRankingList()) {
            this.tv_title.setVisibility(View.VISIBLE);
            this.tv_title.setText(repaintInfoEntity.getTitle());
        } else {
            this.tv_title.setVisibility(View.GONE);
        }
        String iconUrl = repaintInfoEntity.getImageUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            // Works out the size again if the stored width is 0, so the image is never asked for
            // at zero size.
            if (this.mImageWidth == 0) {
                this.mImageWidth = DensityUtils.dpToPx(48.0f);
            }
            this.iv_url_icon.setImageUrl(iconUrl, this.mImageWidth, this.mImageWidth);
        } else {
            this.iv_url_icon.setImageUrl(R.drawable.ic_doctor_circle_repaint_default);
        }
        this.tv_url_content.setText(repaintInfoEntity.getContent());
        this.tv_url_source.setText(repaintInfoEntity.getSource());
        // With false no listener is set here, so any listener set earlier on this view stays in
        // place.
        if (isSetClickListener) {
            setOnClickListener(new ReprintClickListener(this, repaintInfoEntity));
        }
    }
}
