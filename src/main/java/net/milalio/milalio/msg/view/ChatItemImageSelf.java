/*
 * Shows an image message sent by the local user. The file on the device is tried first and the
 * network copy is used as a fallback. setViewData builds the remote URL up front and loads the
 * local path with a listener. If that load fails, the listener reloads the bubble from the remote
 * URL and sets a shared flag. The tap handler reads the flag to pick which URL the full-screen
 * pager shows. The base binding runs last, and only when params exist.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ImageUrlUtil;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.photoPickerView.PhotoPagerNetActivity;

public class ChatItemImageSelf extends BaseChatItem {
    MilalioImageView mPicture;
    /**
     * Prefix joined onto relative remote paths, e.g. a path a/b.jpg becomes this prefix followed
     * by a/b.jpg. A null url also takes the prefix branch, and Java concatenation renders it as
     * the text null.
     */
    private static final String QINIU_PIC_HOST = "http://chat-images.example/";

    public ChatItemImageSelf(Context context) {
        super(context);
    }

    public ChatItemImageSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemImageSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_image_self, this);
        mPicture = (MilalioImageView) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> data, int position) {
        final MsgParams resultParams = data.get(position).getResultParams();
        if (resultParams != null) {
            // The local path is tried first. Only a load failure triggers the remote request,
            // built from getUrl(), with the host constant prepended unless it is already a full address.
            final String remoteUrl = resultParams.getUrl() != null && resultParams.getUrl().startsWith("http")
                    ? resultParams.getUrl() : QINIU_PIC_HOST + resultParams.getUrl();
            // A final one-element array lets both anonymous listeners share a mutable flag. It
            // resets to false on every bind and turns true only when the local load fails. A tap
            // before any failure is reported therefore opens the local path.
            final boolean[] localFailed = {false};
            mPicture.setImageUrl(resultParams.getLocalUrl(), new MilalioImageView.ImageLoadListener() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    // Same 200dp square as the incoming image bubble, converted to pixels for the
                    // current density.
                    int size = DensityUtils.dpToPx(200.0F);
                    // 加载失败，直接使用 qiniu的
                    localFailed[0] = true;
                    // The fallback load passes a default drawable and center-crop scaling along
                    // with the square size.
                    mPicture.setImageUrl(remoteUrl, size, size, R.mipmap.defaul_normal_milalio, ScalingUtils.ScaleType.CENTER_CROP);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                }
            });
            mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<FileEntity> files = new ArrayList<>();
                    FileEntity file = new FileEntity();
                    // The pager's full-size URL is the local path, or the remote URL when the bubble
                    // fell back to the remote image.
                    file.setFileUrl(localFailed[0] ? remoteUrl : resultParams.getLocalUrl());
                    // A thumbnail URL is built only when url is non-empty and starts with http.
                    // Relative paths leave the small URL unset.
                    if (!TextUtils.isEmpty(resultParams.getUrl()) && resultParams.getUrl().startsWith("http")) {
                        int size = DensityUtils.dpToPx(200.0F);
                        file.setSmallFileUrl(ImageUrlUtil.thumbnailUrl(resultParams.getUrl(), size, size));
                    }
                    if (resultParams.getExtra() != null) {
                        // Extra must parse as a decimal integer. The file size from content is
                        // only applied when extra is present.
                        file.setIsSuportOriginal(Integer.valueOf(resultParams.getExtra()));//是否支持原图
                        if (resultParams.getContent() != null)
                            file.setFileSize(resultParams.getContent());//设置文件大小
                    }
                    files.add(file);
                    PhotoPagerNetActivity.start(getContext(), 0, files, v, true);
                }
            });
            // Reached only with non-null params, so the base class binding is skipped otherwise.
            super.setViewData(data, position);
        }
    }
}
