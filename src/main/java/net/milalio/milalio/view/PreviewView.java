/*
 * Renders a short preview of rich content as a vertical white LinearLayout. The content is a list
 * of strings where some entries are image paths and the rest are text. Construction reads the
 * previewHint attribute and adds a hint line. setListData clears the children, then shows the hint
 * again for an empty list. Otherwise it merges the list into one text block and one image, ordered
 * by whether the first entry is text. Text is capped at three lines with an ellipsis, and the
 * image comes from a URL or a local file.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.RichContentUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class PreviewView extends LinearLayout {
    /**
     * This field is static, so it holds the hint read by the most recently constructed instance
     * and is shared by all of them. mHintStr keeps this instance's own copy.
     */
    public static String HINT_STR;
    private String mHintStr;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PreviewView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.PreviewView);
        HINT_STR = ta.getString(R.styleable.PreviewView_previewHint);
        mHintStr = HINT_STR;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        this.setLayoutParams(layoutParams);
        addView(getHintTextView(HINT_STR));
        // Returns the TypedArray; nothing reads it after this point.
        ta.recycle();
    }

    /**
     * Only non-empty parts are added, so text alone gives one TextView and an image alone gives
     * one image view. When text leads, the text gets spacing below only and the image gets spacing
     * above and below. When the image leads, both get spacing above and below.
     */
    private void setData(String textContent, String imgContent, boolean isTextFirst) {
        if (isTextFirst) {
            if (!TextUtils.isEmpty(textContent)) {
                addView(getTextView(textContent, isTextFirst));
            }
            if (!TextUtils.isEmpty(imgContent)) {
                addView(getImageView(imgContent, !isTextFirst));
            }
        } else {
            if (!TextUtils.isEmpty(imgContent)) {
                addView(getImageView(imgContent, isTextFirst));
            }
            if (!TextUtils.isEmpty(textContent)) {
                addView(getTextView(textContent, isTextFirst));
            }
        }
    }


    /**
     * For example, take ["Hello ", a.jpg, "world", b.png], where both images pass the image-path
     * check. isTextFirst is true, the text becomes "Hello world", and only a.jpg is shown.
     */
    public void setListData(ArrayList<String> contentList) {
        // Clears the previous preview, including the hint, so repeated calls do not stack
        // children.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (contentList != null && contentList.size() > 0) {
            boolean isTextFirst = !RichContentUtils.isValidImagePath(contentList.get(0));
            String imgContent = "";
            String textContent = "";
            for (String content : contentList) {
                if (RichContentUtils.isValidImagePath(content)) {
                    // only the first image is shown
                    if (TextUtils.isEmpty(imgContent)) {
                        imgContent = content;
                    }
                } else {
                    // Text entries are joined with no separator.
                    textContent = textContent + content;
                }
            }
            setData(textContent, imgContent, isTextFirst);
        } else {
            // Uses this instance's own hint, not the static HINT_STR, which another instance may
            // have overwritten.
            addView(getHintTextView(mHintStr));
        }
    }

    private TextView getTextView(String text, boolean isTextFirst) {
        TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setMaxLines(3);
        textView.setFocusable(false);
        textView.setLineSpacing(DensityUtils.dpToPx(10.0), 1.0f);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        textView.setTextColor(getResources().getColor(R.color.font_color_454554));
        if (isTextFirst) {
            textView.setPadding(0, 0, 0, DensityUtils.pxToSp(15));
        } else {
            textView.setPadding(0, DensityUtils.pxToSp(15), 0, DensityUtils.pxToSp(15));
        }
        textView.setHintTextColor(getResources().getColor(R.color.font_color_b3b3b3));
        textView.setTextSize(DensityUtils.pxToSp(getResources().getDimensionPixelOffset(R.dimen.font_size_42)));
        // replaceAll treats the line-break tag as a regular expression. Removing it merges the
        // text into one paragraph within the three-line cap.
        textView.setText(text.replaceAll(RichContentUtils.lineBreakTag, ""));
        return textView;
    }

    private TextView getHintTextView(String hintStr) {
        TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setFocusable(false);
        textView.setPadding(0, DensityUtils.pxToSp(15), 0, DensityUtils.pxToSp(15));
        textView.setHintTextColor(getResources().getColor(R.color.font_color_c3c3c6));
        textView.setTextSize(DensityUtils.pxToSp(getResources().getDimensionPixelOffset(R.dimen.font_size_44)));
        textView.setHint(hintStr);
        return textView;
    }

    private MilalioImageView getImageView(String imgUrl, boolean isTextFirst) {
        MilalioImageView imgView = new MilalioImageView(getContext());
        // Width is the screen width minus this view's horizontal padding, and height is 0.618 of
        // that. For example, a 1080 px screen with no padding gives 1080 × 667, since 667.44 is
        // truncated.
        int width = ScreenUtils.getScreenWidth() - getPaddingLeft() - getPaddingRight();
        imgView.setFocusable(false);
        float ratio = 0.618f;
        int height = (int) (ratio * width);
        if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
            imgView.setImageBitmap(BitmapUtil.decodeSampledBitmap(imgUrl));
        } else {
            imgView.setImageUrl(imgUrl);
        }
        LayoutParams linearParams = new LayoutParams(width, height);
        if (isTextFirst) {
            linearParams.setMargins(0, 0, 0, DensityUtils.dpToPx(15.0));
        } else {
            linearParams.setMargins(0, DensityUtils.dpToPx(15.0), 0, DensityUtils.dpToPx(15.0));
        }
        imgView.setLayoutParams(linearParams);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imgView;
    }

}
