/*
 * Draws one grid cell: an icon, a title, a description line, an optional hot or new label, and a
 * red point kept hidden. The cell is a third of the screen width tall. setData fills it from a
 * SudokuEntity, where a red new-message text takes the intro's place when asked for.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class CircleSudokuView extends FrameLayout {
    private TextView mDesc;
    private MilalioImageView mIcon;
    private View mRedPoint;
    private ImageView mStateLabel;
    private TextView mTitle;

    public CircleSudokuView(Context context) {
        super(context);
        initViews(context);
    }

    public CircleSudokuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CircleSudokuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the layout and returns this view, so the layout params
        // below are set on the cell itself.
        View mContent = LayoutInflater.from(context).inflate(R.layout.hub_column_layout_item, this);
        this.mIcon = (MilalioImageView) mContent.findViewById(R.id.hub_recommend_item_icon);
        this.mTitle = (TextView) mContent.findViewById(R.id.hub_recommend_item_title);
        this.mDesc = (TextView) mContent.findViewById(R.id.hub_recommend_item_desc);
        this.mStateLabel = (ImageView) mContent.findViewById(R.id.image_state_label);
        this.mRedPoint = mContent.findViewById(R.id.image_red_point);
        this.mRedPoint.setVisibility(View.GONE);
        // Height is a third of the screen width; example: 1080 pixels give 360.
        mContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.getScreenWidth() / 3));
        setBackgroundResource(R.drawable.selector_white_to_gray);
    }

    public void setData(SudokuEntity item, boolean showFavoriteRedPoint) {
        // A null item leaves the cell unchanged.
        if (item != null) {
            // The icon is loaded at 65 by 46 dp, converted to pixels.
            this.mIcon.loadImage(item.getAvatar(), DensityUtils.dpToPx(65.0f), DensityUtils.dpToPx(46.0f));
            this.mTitle.setText(item.getName());
            // Flag 4 only counts when showFavoriteRedPoint is true.
            if (showFavoriteRedPoint && item.getFlag() == 4) {
                this.mDesc.setVisibility(View.VISIBLE);
                this.mDesc.setText(getContext().getString(R.string.hub_doctor_favorite_has_new_msg));
                this.mDesc.setTextColor(Color.RED);
            } else {
                // The grey colour is set again because a reused cell may still be red from an
                // earlier call.
                this.mDesc.setTextColor(getResources().getColor(R.color.font_color_b3b3b3));
                String intro = item.getIntro();
                if (TextUtils.isEmpty(intro)) {
                    // INVISIBLE rather than GONE keeps the line's space.
                    this.mDesc.setVisibility(View.INVISIBLE);
                } else {
                    this.mDesc.setVisibility(View.VISIBLE);
                    this.mDesc.setText(intro);
                }
            }
            // Sign 1 shows the hot label, 2 the new label, and any other value hides it.
            int sign = item.getSign();
            if (sign == 1) {
                this.mStateLabel.setVisibility(View.VISIBLE);
                this.mStateLabel.setImageResource(R.mipmap.hub_ic_sudoku_label_hot);
            } else if (sign == 2) {
                this.mStateLabel.setVisibility(View.VISIBLE);
                this.mStateLabel.setImageResource(R.mipmap.hub_ic_sudoku_label_new);
            } else {
                this.mStateLabel.setVisibility(View.GONE);
            }
        }
    }
}
