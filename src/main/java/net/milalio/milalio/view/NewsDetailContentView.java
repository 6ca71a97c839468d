/*
 * Turns an HTML news body into native views stacked vertically. setData swaps image placeholders
 * in the text for img tags, parses the result with Jsoup and walks the body depth first. Each leaf
 * p becomes a justified text view and each leaf img a fixed-size image, in document order. Image
 * URLs are collected in pics, and each image's tag holds its running index, so tapping an image
 * opens a photo preview at that index over the whole list.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.PicEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.AlignedTextView;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailContentView extends LinearLayout {

    private int mPicWidth;
    private int mPicHeight;

    public NewsDetailContentView(Context context) {
        super(context);
        init();
    }

    public NewsDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int position = 0;

    /**
     * The tag is the image's index into pics, set from position when the view was built; the
     * preview receives a new list holding the same entries.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(getContext());
            intent.setPhotos((int) v.getTag(), new ArrayList<>(pics));
            getContext().startActivity(intent);
        }
    };

    /**
     * pics.add and position++ run together for each image, so tag i always points at pics[i].
     */
    private void generImageView(Element img) {
        MilalioImageView netImageView = new MilalioImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mPicWidth, mPicHeight);
        lp.setMargins(0, 0, 0, DensityUtils.dpToPx(16));
        netImageView.setLayoutParams(lp);
        netImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = img.attr("src");
        netImageView.loadImage(url, mPicWidth, mPicHeight);
        pics.add(new FileEntity(0, url));

        netImageView.setTag(position++);
        netImageView.setOnClickListener(clickListener);

        addView(netImageView);
    }

    private void generTextView(Element p) {
        // Paragraphs with only whitespace produce no view and no gap.
        if (p.text().trim().isEmpty()) return;
        String text = p.text();
        AlignedTextView alignedTextView = new AlignedTextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, DensityUtils.dpToPx(16));
        alignedTextView.setLayoutParams(lp);
        alignedTextView.setText(text);
        alignedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        alignedTextView.setTextColor(Color.BLACK);
        alignedTextView.setLineSpacing(DensityUtils.dpToPx(4), 1);

        addView(alignedTextView);
    }

    /**
     * Width is the screen width minus 24 dp, and height is 73% of that: on a 1080 px screen at
     * density 3, width is 1080 - 72 = 1008 and height is (int)(1008 * 0.73) = 735.
     */
    private void init() {
        setOrientation(VERTICAL);
        mPicWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(24);
        mPicHeight = (int) ((mPicWidth * 0.73f));
    }

    /**
     * Only childless elements produce views: in <p>hi <b>x</b></p> the p has the child b, so the
     * walk descends into b, which is neither p nor img, and the paragraph text is not shown.
     */
    private void processElement(Element element) {
        Elements children = element.children();
        if (children.size() > 0) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                processElement(children.get(i));
            }
        } else {
            String tagName = element.nodeName();
            if ("p".equals(tagName)) {
                generTextView(element);
            } else if ("img".equals(tagName)) {
                generImageView(element);
            }
        }
    }

    /**
     * Stops parent views from intercepting later touches once this view receives one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    List<FileEntity> pics = new ArrayList<>();

    /**
     * Replaces both upper- and lower-case placeholders: for seq 3 and url U, <!--IMG#3--> and
     * <!--img#3--> both become <img src='U'/>. position and pics are reset before the walk, so
     * indices start at 0 for this content.
     */
    public void setData(String content, List<PicEntity> pic) {
        if (pic != null && !pic.isEmpty()) {
            int size = pic.size();
            for (int i = 0; i < size; i++) {
                PicEntity entity = pic.get(i);
                String key = "<!--IMG#" + entity.getSeq() + "-->";
                String key2 = "<!--img#" + entity.getSeq() + "-->";
                String value = "<img src='" + entity.getPicUrl() + "'/>";
                content = content.replace(key, value);
                content = content.replace(key2, value);
            }
        }
        Document document = Jsoup.parse(content);
        position = 0;
        pics.clear();
        processElement(document.body());
    }
}
