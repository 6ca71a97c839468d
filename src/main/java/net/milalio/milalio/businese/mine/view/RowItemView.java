/*
 * Builds a settings-style row with a left label, an optional right plain text, a right edit field
 * and a right image, plus a bottom divider, all configured from XML attributes. The three-argument
 * constructor copies every attribute into fields, and init then inflates the layout into this view
 * and applies those fields to the children. Later setter calls change only fields, apart from the
 * two text setters, so most settings must be in place before init runs. The one-argument
 * constructor neither reads attributes nor inflates, so every child view field stays null.
 */
package net.milalio.milalio.businese.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;

public class RowItemView extends FrameLayout {

    /**
     * Colors are ARGB ints, sizes are pixels, and the two drawables are resource ids where 0 means
     * none was given.
     */
    private CharSequence leftText;
    private CharSequence rightText;
    private CharSequence rightEditTextHint;
    private int rightEditTextHintColor;
    private int leftTextColor;
    private int rightTextColor;
    private float leftTextSize;
    private float rightTextSize;
    private int rightTextDrawable;
    private int rightDrawable;

    private TextView leftTextView;
    private TextView rightTextView;
    private EditText rightEditText;
    private ImageView rightImageView;
    private View dividerView; //分割线

    private boolean disableDivider; //分割线是否失效
    /**
     * Each flag makes its right-side widget visible and styled; when a flag is false, that widget
     * keeps the visibility set in the layout.
     */
    private boolean enableRightPlainText;
    private boolean enableRightEditable;
    private boolean enableRightImageView;

    public RowItemView(Context context) {
        super(context);
    }

    public RowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to a default color or dimension resource. The TypedArray is
        // recycled once all values are copied into fields, before init needs them.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.RowItemView);
        leftText = attr.getText(R.styleable.RowItemView_leftText);
        rightText = attr.getText(R.styleable.RowItemView_rightText);
        rightEditTextHint = attr.getText(R.styleable.RowItemView_rightTextHint);
        rightEditTextHintColor = attr.getColor(R.styleable.RowItemView_rightTextHintColor,
                getResources().getColor(R.color.c_a6acbf));
        leftTextColor = attr.getColor(R.styleable.RowItemView_leftTextColor,
                getResources().getColor(R.color.c_454553));
        rightTextColor = attr.getColor(R.styleable.RowItemView_rightTextColor,
                getResources().getColor(R.color.c_a6acbf));
        // getDimension returns pixels, and the fallback is the dimension resource read as whole
        // pixels.
        leftTextSize = attr.getDimension(R.styleable.RowItemView_leftTextSize,
                getResources().getDimensionPixelSize(R.dimen.row_item_left_text_size));
        rightTextSize = attr.getDimension(R.styleable.RowItemView_rightTextSize,
                getResources().getDimensionPixelSize(R.dimen.row_item_right_text_size));
        rightTextDrawable = attr.getResourceId(R.styleable.RowItemView_rightTextDrawable,
                0);
        rightDrawable = attr.getResourceId(R.styleable.RowItemView_rightDrawable,
                0);
        enableRightPlainText = attr.getBoolean(R.styleable.RowItemView_enableRightPlainText,
                false);
        enableRightEditable = attr.getBoolean(R.styleable.RowItemView_enableRightEditable,
                false);
        enableRightImageView = attr.getBoolean(R.styleable.RowItemView_enableRightImageView,
                false);
        disableDivider = attr.getBoolean(R.styleable.RowItemView_disableDivider, false);
        attr.recycle();
        init(context);
    }

    public void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_row_item, this);
        leftTextView = (TextView) inflate.findViewById(R.id.tv_row_item_view_left);
        rightTextView = (TextView) inflate.findViewById(R.id.tv_row_item_view_right);
        rightEditText = (EditText) inflate.findViewById(R.id.et_row_item_view_right);
        // The hint and hint color are applied whether or not the edit field is enabled.
        rightEditText.setHint(rightEditTextHint);
        rightEditText.setHintTextColor(rightEditTextHintColor);
        rightImageView = (ImageView) inflate.findViewById(R.id.iv_row_item_view_right);

        leftTextView.setText(leftText);
        leftTextView.setTextColor(leftTextColor);
        // TextView.setTextSize takes scaled pixels, so the pixel size is cut to an int and
        // converted with pxToSp; a 42.5 px size is passed as 42 px.
        leftTextView.setTextSize(DensityUtils.pxToSp((int) leftTextSize));

        // The right text is set even when the plain-text view is left in its layout state.
        rightTextView.setText(rightText);
        if (enableRightPlainText) {
            rightTextView.setTextColor(rightTextColor);
            rightTextView.setTextSize(DensityUtils.pxToSp((int) rightTextSize));
            // A non-zero rightTextDrawable goes in the right-hand compound slot; the same resource
            // is used for the edit field below when that field is enabled.
            if (rightTextDrawable != 0) {
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(rightTextDrawable), null);
            }
        }
        if (enableRightEditable) {
            rightEditText.setTextColor(rightTextColor);
            rightEditText.setTextSize(DensityUtils.pxToSp((int) rightTextSize));
            if (rightTextDrawable != 0) {
                rightEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(rightTextDrawable), null);
            }
        }
        if (enableRightImageView) {
            // rightDrawable is applied as given, including 0 when the attribute was absent.
            rightImageView.setImageResource(rightDrawable);
        }

        // This block only ever sets widgets to VISIBLE, after they have been styled; no branch
        // hides a widget.
        if (enableRightPlainText) {
            rightTextView.setVisibility(VISIBLE);
        }
        if (enableRightEditable) {
            rightEditText.setVisibility(VISIBLE);
        }
        if (enableRightImageView) {
            rightImageView.setVisibility(VISIBLE);
        }

        dividerView = inflate.findViewById(R.id.v_row_item_divider);
        // INVISIBLE keeps the divider's space in the layout, unlike GONE, so turning the divider
        // off does not shift the row's contents.
        if (disableDivider) {
            dividerView.setVisibility(INVISIBLE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    /**
     * The two text setters also show the text on an inflated row; the other setters only update
     * fields, and nothing reaches the child views until init runs again.
     */
    public void setLeftText(CharSequence leftText) {
        this.leftText = leftText;
        if (leftTextView != null) {
            leftTextView.setText(leftText);
        }
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
        if (rightTextView != null) {
            rightTextView.setText(rightText);
        }
    }

    public int getLeftTextColor() {
        return leftTextColor;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public float getLeftTextSize() {
        return leftTextSize;
    }

    public void setLeftTextSize(float leftTextSize) {
        this.leftTextSize = leftTextSize;
    }

    public float getRightTextSize() {
        return rightTextSize;
    }

    public void setRightTextSize(float rightTextSize) {
        this.rightTextSize = rightTextSize;
    }

    public int getRightTextDrawable() {
        return rightTextDrawable;
    }

    public void setRightTextDrawable(int rightTextDrawable) {
        this.rightTextDrawable = rightTextDrawable;
    }

    public int getRightDrawable() {
        return rightDrawable;
    }

    public void setRightDrawable(int rightDrawable) {
        this.rightDrawable = rightDrawable;
    }

    public CharSequence getRightEditTextHint() {
        return rightEditTextHint;
    }

    public void setRightEditTextHint(CharSequence rightEditTextHint) {
        this.rightEditTextHint = rightEditTextHint;
    }

    public void setEnableRightPlainText(boolean enableRightPlainText) {
        this.enableRightPlainText = enableRightPlainText;
    }

    public void setEnableRightEditable(boolean enableRightEditable) {
        this.enableRightEditable = enableRightEditable;
    }

    public void setEnableRightImageView(boolean enableRightImageView) {
        this.enableRightImageView = enableRightImageView;
    }

    public int getRightEditTextHintColor() {
        return rightEditTextHintColor;
    }

    public void setRightEditTextHintColor(int rightEditTextHintColor) {
        this.rightEditTextHintColor = rightEditTextHintColor;
    }

    public void setDisableDivider(boolean disableDivider) {
        this.disableDivider = disableDivider;
    }
}
