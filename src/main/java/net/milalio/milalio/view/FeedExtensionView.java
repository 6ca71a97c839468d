/*
 * Renders an extension item of a feed: setData reads an ExtensionItemEntity from the wrapper and
 * shows its title, an optional sign label, an image group and the content text. init inflates
 * view_feed_ex and binds the four child views that setData fills.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.ExtensionItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.EllipsizingTextView;

public class FeedExtensionView extends ItemBaseView<FeedWrapperItemEntity> {

    /**
     * 标题
     */
    private EllipsizingTextView tv_title;
    /**
     * Sign label whose visibility follows the entity's show-sign flag.
     */
    private TextView tv_extension;
    /**
     * 内容
     */
    private EllipsizingTextView tv_content;
    /**
     * 图片集合
     */
    private ImageGroupView igv_pics;

    public FeedExtensionView(Context context) {
        super(context);
    }

    public FeedExtensionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedExtensionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_ex, this);

        tv_title = (EllipsizingTextView) findViewById(R.id.tv_title);
        tv_extension = (TextView) findViewById(R.id.tv_extension);
        tv_content = (EllipsizingTextView) findViewById(R.id.tv_content);
        igv_pics = (ImageGroupView) findViewById(R.id.igv_pics);
    }

    @Override
    public void setData(FeedWrapperItemEntity entity) {
        ExtensionItemEntity extensionItemEntity = entity.getExtensionItemEntity();
        // When the wrapper has no extension entity, setData leaves the views untouched.
        if (extensionItemEntity != null) {
            tv_extension.setVisibility(extensionItemEntity.getShowSign() ? View.VISIBLE : View.GONE);

            tv_title.setText(extensionItemEntity.getTitle());

            List<FileEntity> files = extensionItemEntity.getFiles();
            // No files hides the image group; otherwise the list is handed over and its images are
            // made clickable.
            if (files == null || files.isEmpty()) {
                igv_pics.setVisibility(View.GONE);
            } else {
                igv_pics.setVisibility(View.VISIBLE);
                igv_pics.setData(files);
                igv_pics.setImageViewCanClicked(true);
            }

            // Line breaks are stripped before display, so a line break between "a" and "b" shows
            // as "ab"; other whitespace stays.
            tv_content.setText(extensionItemEntity.getContent().replaceAll("\n",""));
        }
    }
}
