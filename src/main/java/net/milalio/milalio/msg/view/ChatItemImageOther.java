/*
 * Shows an incoming image message as a square picture bubble that opens a full-screen pager when
 * tapped. setViewData reads the message's params and loads the URL at 200dp on each side. It then
 * sets a click listener that wraps the same URL in a single FileEntity and hands it to
 * PhotoPagerNetActivity. The base class binding runs last, and only when params exist.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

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

public class ChatItemImageOther extends BaseChatItem {
    private MilalioImageView mPicture;

    public ChatItemImageOther(Context context) {
        super(context);
    }

    public ChatItemImageOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemImageOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Passing this as the root attaches the layout's views as children, so the lookup below
        // and the base class's init can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_image_other, this);
        mPicture = (MilalioImageView) findViewById(R.id.img_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> data, int position) {
        // Params can be null; then nothing is rebound, not even the base class part, and the view
        // keeps its earlier content and listener.
        final MsgParams resultParams = data.get(position).getResultParams();
        if (resultParams != null) {
            // 200dp in pixels for the current density, e.g. 400 at density 2. The same number
            // sizes the bubble load and the pager thumbnail URL.
            final int size = DensityUtils.dpToPx(200.0F);
            mPicture.setImageUrl(resultParams.getUrl(), size, size);
            mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<FileEntity> files = new ArrayList<>();
                    FileEntity file = new FileEntity();
                    file.setFileUrl(resultParams.getUrl());
                    file.setSmallFileUrl(ImageUrlUtil.thumbnailUrl(resultParams.getUrl(), size, size));
                    if (resultParams.getExtra() != null) {
                        // Extra must be a decimal integer string for Integer.valueOf. The file
                        // size from content is only set when extra is present.
                        file.setIsSuportOriginal(Integer.valueOf(resultParams.getExtra()));//是否支持原图
                        if (resultParams.getContent() != null)
                            file.setFileSize(resultParams.getContent());//设置文件大小
                    }
                    files.add(file);
                    // Index 0 opens the one-item list at its only entry; the tapped view is passed
                    // along with it.
                    PhotoPagerNetActivity.start(getContext(), 0, files, v, true);
                }
            });
            super.setViewData(data, position);
        }
    }
}
