/*
 * Shows one picture of a viewer page in two stacked layers: an ImageView with the thumbnail
 * underneath, and a SubsamplingScaleImageView above it that decodes the full picture in tiles so
 * it can zoom. setPlaceHolder makes the thumbnail visible, and the thumbnail hides itself once the
 * large view reports onReady. setWholePic reads a local file when the url names one; otherwise it
 * uses the file Glide downloads.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cn.glidelib.GlideUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.entity.FileEntity;

/**
 * One page of the picture viewer: the whole picture at full resolution, zoomable (long pictures
 * included), with the thumbnail shown until it is ready.
 */
public class WholePicView extends FrameLayout {
    private final SubsamplingScaleImageView wholeView;
    private final ImageView placeHolder;

    public WholePicView(Context context) {
        super(context);
        placeHolder = new ImageView(context);
        placeHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(placeHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        wholeView = new SubsamplingScaleImageView(context);
        // CENTER_INSIDE as the minimum scale lets the whole picture, even a very long one, fit the
        // page when zoomed out.
        wholeView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        wholeView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                placeHolder.setVisibility(GONE);
            }
        });
        addView(wholeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A local path is shown directly; a url is downloaded to Glide's cache first.
     */
    public void setWholePic(FileEntity entity) {
        String url = entity.getFileUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File local = new File(url);
        // A url that exists as a file on the device is treated as a local path and skips the
        // download.
        if (local.exists()) {
            wholeView.setImage(ImageSource.uri(Uri.fromFile(local)));
            return;
        }
        // asFile() makes Glide hand back the cached file rather than a decoded bitmap, so the tile
        // decoder reads the original image.
        GlideHelper.with(this).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                wholeView.setImage(ImageSource.uri(Uri.fromFile(resource)));
            }
        });
    }

    public void setPlaceHolder(FileEntity entity) {
        // With no small url, the full url serves as the thumbnail.
        String thumb = !TextUtils.isEmpty(entity.getSmallFileUrl()) ? entity.getSmallFileUrl() : entity.getFileUrl();
        placeHolder.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(thumb)) {
            GlideUtil.load(getContext(), thumb).into(placeHolder);
        }
    }
}
