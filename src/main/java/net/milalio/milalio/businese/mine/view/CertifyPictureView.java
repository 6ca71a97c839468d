/*
 * Shows one or two uploaded certification pictures beside optional example pictures, all inflated
 * from a layout into this frame. The picNum attribute, read once at construction, decides whether
 * the first example and an empty second picture slot are hidden. Callers fill the view through
 * setupPicture or setupPictures. These load the URLs with Glide, set each overlay tag's visibility
 * from the current account state, and make the example pictures open a single-photo preview.
 */
package net.milalio.milalio.businese.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

public class CertifyPictureView extends FrameLayout {

    /**
     * Number of picture slots; read from attribute index 0 of CertifyPictureView, default 1.
     */
    private int picNum;
    private ImageView addPic1, addPic2, examplePic1, examplePic2;
    private ImageView tagPic1, tagPic2;
    private FrameLayout addPic1Container, addPic2Container;

    public CertifyPictureView(Context context) {
        this(context, null);
    }

    public CertifyPictureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertifyPictureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CertifyPictureView);
        picNum = typedArray.getInt(0, 1);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_info_manage_cert_pic, this);
        addPic1Container = (FrameLayout) findViewById(R.id.fl_add_pic1);
        addPic2Container = (FrameLayout) findViewById(R.id.fl_add_pic2);
        tagPic1 = (ImageView) findViewById(R.id.tag_pic1);
        tagPic2 = (ImageView) findViewById(R.id.tag_pic2);
        addPic1 = (ImageView) findViewById(R.id.iv_add_pic1);
        addPic2 = (ImageView) findViewById(R.id.iv_add_pic2);
        examplePic1 = (ImageView) findViewById(R.id.iv_example_pic1);
        examplePic2 = (ImageView) findViewById(R.id.iv_example_pic2);
        // With one slot the first example is hidden at inflation; setupPictures later sets its
        // visibility again from examplePicRes.
        if (picNum == 1) {
            examplePic1.setVisibility(GONE);
        }

    }

    /**
     * Does not re-run initViews; it only changes how later setupPictures calls treat an empty
     * second URL.
     */
    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    /**
     * Single-picture form: the example resource and preview URL are passed into the second example
     * slot. examplePic1 therefore gets 0 and is hidden, while examplePic2 shows the example and
     * previews previewUrl; the second picture URL is empty.
     */
    public void setupPicture(String addPicUrl, int type, @DrawableRes int examplePicRes, String previewUrl) {
        setupPictures(addPicUrl, "", type, 0,0, examplePicRes, "", previewUrl);
    }

    public void setupPictures(String addPicUrl, String addPicUrl2, int type1, int type2,
                              @DrawableRes int examplePicRes, @DrawableRes int examplePicRes2, final String previewUrl, final String previewUrl2) {
        // An empty first URL leaves addPic1 and its tag untouched, so they keep whatever they
        // showed before.
        if (!TextUtils.isEmpty(addPicUrl)) {
            Glide.with(getContext()).load(addPicUrl).into(addPic1);
            setImageVisibility(tagPic1, addPicUrl, type1);
        }
        // With no second URL, the second slot is hidden only when picNum is 1; any other count
        // keeps it visible.
        if (!TextUtils.isEmpty(addPicUrl2)) {
            addPic2Container.setVisibility(VISIBLE);
            Glide.with(getContext()).load(addPicUrl2).into(addPic2);
            setImageVisibility(tagPic2, addPicUrl2, type2);
        } else if (picNum == 1) {
            addPic2Container.setVisibility(GONE);
        } else {
            addPic2Container.setVisibility(VISIBLE);
        }
        // A resource id of 0 means no example, so that example image is hidden.
        if (examplePicRes != 0) {
            examplePic1.setVisibility(VISIBLE);
            examplePic1.setImageResource(examplePicRes);
        } else {
            examplePic1.setVisibility(GONE);
        }
        if (examplePicRes2 != 0) {
            examplePic2.setVisibility(VISIBLE);
            examplePic2.setImageResource(examplePicRes2);
        } else {
            examplePic2.setVisibility(GONE);
        }
        examplePic1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(previewUrl);
            }
        });
        examplePic2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(previewUrl2);
            }
        });
    }

    /**
     * If the account's multi-site info can still be modified, the tag is shown only for type 3 or
     * 4 once certification has succeeded, and otherwise its visibility is left as it was. If the
     * info cannot be modified, the tag follows isMultiSitedSuccess().
     */
    private void setImageVisibility(ImageView imageView, String url, int type) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(GONE);
        } else if (AccountUtil.getCurrentUser2().getAddtionalInfo().isMultiSitedCanModify()) {
            if ((type == 3 || type == 4) && AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_SUCC) {
                imageView.setVisibility(VISIBLE);
            }
        } else {
            if (AccountUtil.getCurrentUser2().getAddtionalInfo().isMultiSitedSuccess()) {
                imageView.setVisibility(VISIBLE);
            } else{
                imageView.setVisibility(GONE);
            }
        }
    }

    private void openPreview(String url) {
        PhotoPreviewIntent previewWindow = new PhotoPreviewIntent(getContext());
        ArrayList<FileEntity> list = new ArrayList<FileEntity>();
        // The preview takes a list of FileEntity; the URL's hashCode serves as the id of this
        // one-item list, which opens at index 0.
        FileEntity fileEntity = new FileEntity(url.hashCode(), url);
        list.add(fileEntity);
        previewWindow.setPhotos(0, list);
        getContext().startActivity(previewWindow);
    }

    public ImageView getAddPic1() {
        return addPic1;
    }

    public ImageView getAddPic2() {
        return addPic2;
    }
}
