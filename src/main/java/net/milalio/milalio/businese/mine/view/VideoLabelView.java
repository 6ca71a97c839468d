/*
 * Draws a small colored tag for a video row. setLabelStyle picks a text resource and a pair of
 * colors by style number, then paints the text's background with one color and the surrounding
 * frame with the other. The views are bound by ButterKnife right after inflation, so setLabelStyle
 * can be called as soon as construction returns.
 */
package net.milalio.milalio.businese.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.milalio.milalio.R;

public class VideoLabelView extends FrameLayout {
    /**
     * Both fields are filled by ButterKnife.bind in init and are null before it runs.
     */
    @BindView(R.id.tv_video_label)
    TextView tvVideoLabel;
    @BindView(R.id.fl_label_bg)
    FrameLayout flLabelBg;

    public VideoLabelView(@NonNull Context context) {
        this(context, null);
    }

    public VideoLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_label, this);
        // bind must come after inflate, because it looks the ids up among the children just added.
        ButterKnife.bind(this);
    }

    public void setLabelStyle(@LabelStyle int style){
        // These defaults apply to any style outside 1 to 5, such as 0.
        int startColor = Color.parseColor("#00ccff");
        int endColor = Color.parseColor("#0433ff");
        int strID = R.string.home_label_video;
        // Styles 1 and 3 share one color pair, and styles 2 and 4 reuse the default pair; within
        // each pair only the text differs.
        switch (style){
            case 1:
                startColor = Color.parseColor("#e92de9");
                endColor = Color.parseColor("#6d45ff");
                strID = R.string.home_label_video;
                break;
            case 2:
                startColor = Color.parseColor("#00ccff");
                endColor = Color.parseColor("#0433ff");
                strID = R.string.label_ordered;
                break;
            case 3:
                startColor = Color.parseColor("#e92de9");
                endColor = Color.parseColor("#6d45ff");
                strID = R.string.label_replay;
                break;
            case 4:
                startColor = Color.parseColor("#00ccff");
                endColor = Color.parseColor("#0433ff");
                strID = R.string.course;
                break;
            case 5:
                startColor = Color.parseColor("#FFD800");
                endColor = Color.parseColor("#F1487B");
                strID = R.string.label_live_uppercase;
                break;
        }
        // The end color fills the text view's background and the start color fills the outer
        // frame.
        tvVideoLabel.setText(strID);
        tvVideoLabel.setBackgroundColor(endColor);
        flLabelBg.setBackgroundColor(startColor);
    }


    /**
     * With source-only retention and no listed values, the annotation marks the parameter but does
     * not check the number passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LabelStyle{}
}
