/*
 * Builds one case section as a vertical list: an optional title, then the section's content split
 * into parts. Each text part becomes a text view and each image part a single-image group. setData
 * discards earlier children and rebuilds them, matching image parts by URL to file entities while
 * every group also gets the full file list. The text-size methods act only on the children made by
 * the last setData.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.model.CaseContent;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.RichContentUtils;

/**
 * 病例详情内容块
 */
public class CaseDetailsView extends LinearLayout {

    public CaseDetailsView(Context context) {
        super(context);
        setupViews(context);
    }

    public CaseDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public CaseDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Shorthand that also merges the section's own files into the file list.
     */
    public void setData(String titleText, CaseContent caseConent, List<FileEntity> contentfileList) {
        setData(titleText, caseConent, contentfileList, true);
    }

    public void setData(String titleText, CaseContent caseConent, List<FileEntity> contentfileList,
            boolean isAnalyze) {
        // A null section leaves the current children in place.
        if (caseConent == null) {
            return;
        }
        // A given list is used as is, so the merge below adds to the caller's own list; a null
        // list is replaced by a new empty one.
        List<FileEntity> lFileEntities = contentfileList == null ? new ArrayList<FileEntity>(0) : contentfileList;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!TextUtils.isEmpty(titleText)) {
            TextView vTitle = (TextView) inflater.inflate(R.layout.view_case_title, this, false);
            vTitle.setText(titleText);
            addView(vTitle);
        }
        if (isAnalyze && !(caseConent.fileList == null || caseConent.fileList.isEmpty())) {
            lFileEntities.addAll(caseConent.fileList);
        }
        List<String> contentList = RichContentUtils.buildContentParts(caseConent);//分块解析内容
        if (contentList != null) {
            int indexSize = contentList.size();
            // True when the last child added was text. An image right after text gets no top
            // margin; any other image gets 12dp, including one after the title or after another
            // image.
            boolean isHT = false;
            for (int index = 0; index < indexSize; index++) {
                String part = contentList.get(index);
                if (part.startsWith(RichContentUtils.imageKeyPrefix)) {
                    LinearImageGroup imageLay = (LinearImageGroup) inflater.inflate(
                            R.layout.view_case_image, this, false);
                    if (!isHT) { //不紧跟在文字后面的图片需要顶部偏移量
                        LayoutParams layoutParams = (LayoutParams) imageLay.getLayoutParams();
                        layoutParams.topMargin = DensityUtils.dpToPx(12.0);
                    }
                    List<FileEntity> imageData = new ArrayList<>();
                    // The file URL is the part's text after the image prefix.
                    String fileUrl = part.split(RichContentUtils.imageKeyPrefix)[1];
                    FileEntity entity = getFileEntity(lFileEntities, fileUrl);
                    imageData.add(entity);
                    imageLay.ignoreHeight(true);
                    // The group shows one image but also receives every known file through
                    // setAllDatas.
                    imageLay.setAllDatas(lFileEntities);
                    imageLay.setData(imageData);
                    addView(imageLay);
                    isHT = false;
                } else {
                    TextView vTxt = (TextView) inflater.inflate(R.layout.view_case_content, this, false);
                    vTxt.setText(part);
                    vTxt.getPaint().setUnderlineText(false);
                    addView(vTxt);
                    isHT = true;
                }
            }
        }
    }

    /**
     * Returns the first entity whose URL equals fileUrl, or null when none match or fileUrl is
     * empty. With a null or empty list it builds a new FileEntity from 0 and the URL.
     */
    private FileEntity getFileEntity(List<FileEntity> fileList, String fileUrl) {
        FileEntity entity = null;
        if (!TextUtils.isEmpty(fileUrl)) {
            if (fileList == null || fileList.isEmpty()) {
                entity = new FileEntity(0, fileUrl);
            } else {
                int listSize = fileList.size();
                for (int i = 0; i < listSize; i++) {
                    entity = fileList.get(i);
                    if (fileUrl.equals(entity.getFileUrl())) {
                        return entity;
                    }
                    // Cleared so that a list with no match returns null rather than its last
                    // entry.
                    entity = null;
                }
            }
        }
        return entity;
    }

    /**
     * Returns the pixel size of the first child with id content, or 0 when no such child exists.
     */
    public float getContentTextSize() {
        float textSize = 0;
        int child = getChildCount();
        for (int i = 0; i < child; i++) {
            View view = getChildAt(i);
            if (view.getId() == R.id.content) {
                textSize = ((TextView) view).getTextSize();
                break;
            }
        }
        return textSize;
    }

    /**
     * device is a TypedValue unit; only children with id content change, and only those present
     * now.
     */
    public void setContenTextSize(int device, float size) {
        int child = getChildCount();
        for (int i = 0; i < child; i++) {
            View view = getChildAt(i);
            if (view.getId() == R.id.content) {
                ((TextView) view).setTextSize(device, size);
            }
        }
    }
}
