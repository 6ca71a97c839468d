/*
 * Shows an image chat message either as a local emoticon or as a rounded 130dp thumbnail loaded
 * with Glide. bindMessage first tries to read the message's image URL as a numeric emoticon id,
 * and only when that yields no emoticon does it load the remote thumbnail and install a click
 * handler. The click handler walks the whole message list given to bindMessage, keeps the viewable
 * image messages and opens PhotoViewerActivity on that gallery at the tapped image. The base class
 * bind runs last.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.milalio.protocol.message.MessageOuterClass;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.emoj.EmojiconManager;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ImageUrlUtil;
import net.milalio.milalio.widget.photoviewer.PhotoViewerActivity;

public class ChatItemImageView extends BaseChatItemView {
    /**
     * Image view from the inflated layout; set once in initContentViews and reused for every
     * message bound to this item.
     */
    private ImageView contentView;

    public ChatItemImageView(Context context, boolean selfMsg) {
        super(context, selfMsg);
    }

    @Override
    protected void inflateContent() {
        inflater.inflate(selfMsg ? R.layout.view_chat_item_image_sender :
                R.layout.view_chat_item_image_received, this);
    }

    @Override
    protected void initContentViews() {

        contentView = (ImageView) findViewById(R.id.layout_content);
    }

    @Override
    public void bindMessage(final List<MsgDbEntity> list, int position) {
        final MsgDbEntity msg = list.get(position);
        boolean isLocal = false;
        // An image URL that parses as a long and maps to a known emoticon is drawn from the
        // emoticon icon; a non-numeric URL throws NumberFormatException, which is ignored so the
        // message falls through to the remote path.
        try {
            EmojiconEntity emoticon = EmojiconManager.getEmojicon(Long.parseLong(msg.getImageUrl()));
            if (emoticon != null) {
                isLocal = true;
                GlideUtil.setUrlImageView(contentView, emoticon.getIcon());
                Glide.with(contentView).load(emoticon.getIcon()).apply(new RequestOptions().error(R.drawable.bg_hoder_home_small).placeholder(R.drawable.bg_hoder_home_small)).into(contentView);
            }
        } catch (NumberFormatException e1) {
        }
        // Clears any listener left from an earlier bind, so an emoticon message stays unclickable
        // when this item is reused.
        contentView.setOnClickListener(null);
        if (!isLocal) {
            // Loads the thumbnail URL built for a 130dp square, asks Glide for the image at that
            // same pixel size and rounds the corners by 5dp; the placeholder drawable shows while
            // loading and on error.
            Glide.with(context).load(ImageUrlUtil.thumbnailUrl(msg.getImageUrl(), DensityUtils.dpToPx(130), DensityUtils.dpToPx(130)))
                    .apply(new RequestOptions().error(R.drawable.bg_hoder_home_small).placeholder(R.drawable.bg_hoder_home_small).override(DensityUtils.dpToPx(130), DensityUtils.dpToPx(130)))
                    .apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(5)))
                    .into(contentView);
            //点击显示对应的大图
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //过滤出图片的消息
                    IterableObservable.from(list).filter(new Predicate<MsgDbEntity>() {
                        @Override
                        public boolean test(MsgDbEntity m) throws Exception {
                            return m.getDataType() == MessageOuterClass.Message.DataCase.IMAGE.getNumber();
                        }
                    }).filter(new Predicate<MsgDbEntity>() {
                        @Override
                        public boolean test(MsgDbEntity m) throws Exception {
                            return m.getImageUrl() != null && !m.isWithDraw();
                        }
                    }).map(new Function<MsgDbEntity, String>() {
                        @Override
                        public String apply(MsgDbEntity m) throws Exception {
                            return m.getImageUrl();
                        }
                    }).filter(new Predicate<String>() {
                        @Override
                        public boolean test(String url) throws Exception {
                            // Same emoticon test as in bindMessage: a URL that resolves to an
                            // emoticon is dropped, and a non-numeric one is kept.
                            try {
                                EmojiconEntity emoticon = EmojiconManager.getEmojicon(Long.parseLong(url));
                                if (emoticon != null) {
                                    return false;
                                }
                            } catch (NumberFormatException e1) {
                            }
                            return true;

                        }
                    }).map(new Function<String, FileEntity>() {
                        @Override
                        public FileEntity apply(String url) throws Exception {
                            FileEntity entity = new FileEntity();
                            entity.setFileUrl(url);
                            return entity;
                        }
                    }).toList()
                            .subscribe(new Consumer<List<FileEntity>>() {
                                @Override
                                public void accept(List<FileEntity> fileEntities) throws Exception {
                                    // Picks the index of the tapped message's URL in the gallery;
                                    // the loop keeps the last match, so with URLs [a, b, a] and a
                                    // tapped a it opens at 2, and with no match it opens at 0.
                                    int startIndex = 0;
                                    for (int i = 0; i < fileEntities.size(); i++) {
                                        if (fileEntities.get(i).getFileUrl().equals(msg.getImageUrl())) {
                                            startIndex = i;
                                        }
                                    }
                                    PhotoViewerActivity.startFromEntities(getContext(), fileEntities, startIndex);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Failures in the chain are only printed, and no viewer is
                                    // opened.
                                    throwable.printStackTrace();
                                }
                            });

                }
            });
        }
        super.bindMessage(list, position);
    }
}
