/*
 * Shows a swipeable list of full-size photos, one PhotoView per page, loading each from a web URL
 * or a local file path. Page views come from a ViewRecycler and go back to it as pages are created
 * and destroyed. Tapping a page toggles the title bar or closes the screen, depending on the
 * hosting activity. In PhotoPagerNetActivity a long press opens a bottom sheet with save,
 * scan-QR-code and cancel items. The scan item starts hidden and appears only after loadQrCode
 * decodes a QR code from the image and stores the text in that item's tag, where the scan click
 * reads it.
 */
package net.milalio.milalio.widget.photoPickerView.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cn.glidelib.GlideUtil;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.zxing.Result;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.common.zxing.decode.QrCodeDecoder;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.QrCodeUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ViewRecycler;
import net.milalio.milalio.widget.BottomDialogBuilder;
import net.milalio.milalio.widget.actionsheet.ActionSheetClickListener;
import net.milalio.milalio.widget.photoPickerView.PhotoPagerActivity;
import net.milalio.milalio.widget.photoPickerView.PhotoPagerNetActivity;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<FileEntity> files;
    /**
     * Created only when the constructor gets a non-empty list.
     */
    private ViewRecycler<PhotoView> viewCache;
    /**
     * Holds the bottom sheet from the latest long press. loadQrCode updates whichever dialog this
     * field holds when decoding finishes.
     */
    private BottomDialogBuilder moreDialog;

    public PhotoPagerAdapter(Context context, List<FileEntity> files) {
        this.context = context;
        this.files = files;
        if (files != null && files.size() > 0) {
            viewCache = new ViewRecycler<>();
        }
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = files.get(position).getFileUrl();
        // The URL is passed through GlideUtil.checkUrl with the screen width and height before any
        // parsing, and the save and scan actions use this result.
        url = GlideUtil.checkUrl(url, ScreenUtils.getWidth(), ScreenUtils.getHeight());
        files.get(position).getSmallFileUrl();
        // An empty URL becomes an empty Uri. A value starting with http, which also covers https,
        // is parsed as a web address, and anything else is read as a local file path.
        Uri uri = TextUtils.isEmpty(url) ? Uri.parse("") : (url.startsWith("http") ? Uri.parse(url) : Uri.fromFile(new File(url)));
        // A cached PhotoView is reused when the recycler has one; otherwise a new one is made.
        PhotoView photoView = viewCache.get();
        if (photoView == null) {
            photoView = new PhotoView(container.getContext());
        }

        GlideUtil.load(photoView.getContext(), uri).apply(new RequestOptions()
                .placeholder(R.mipmap.ic_photo_black)
                .error(R.mipmap.ic_broken_image_black)).into(photoView);
        //只是在预览大图界面有点击事件响应
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v2) {
                // A tap on a page in any other host does nothing.
                if (context instanceof PhotoPagerActivity) {
                    ((PhotoPagerActivity) context).toggleTitleGroup();
                } else if (context instanceof PhotoPagerNetActivity) {
                    ((PhotoPagerNetActivity) context).finish();
                }
            }
        });
        final String imageUrl = url;
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                if (context instanceof PhotoPagerNetActivity) {
                    FragmentManager manager = ((PhotoPagerNetActivity) context).getSupportFragmentManager();
                    // Long press acts only in PhotoPagerNetActivity. A new dialog is built on each
                    // long press and replaces the one in moreDialog.
                    moreDialog = new BottomDialogBuilder.Builder(manager, context)
                            .addItem(context.getString(R.string.more_item_save_pic), new ActionSheetClickListener() {
                                @Override
                                public void onClick(int position) {
                                    BitmapUtil.saveImageFromUrl(context, imageUrl, true);
                                }
                            })
                            .addItem(context.getString(R.string.more_item_scan_qrcode), new ActionSheetClickListener() {
                                @Override
                                public void onClick(int position) {
                                    // loadQrCode sets this tag to the decoded text. An empty tag
                                    // means nothing was decoded, so the click does nothing.
                                    View childView = moreDialog.getChildView(position);
                                    final String text = (String) childView.getTag();
                                    if (!TextUtils.isEmpty(text)) {
                                        //处理扫描结果
                                        DialogUtils.getInstance().showLoading(((PhotoPagerNetActivity) context).getSupportFragmentManager());
                                        // The loading dialog stays up for 1000 ms, then it is
                                        // hidden and the decoded text is handed to QrCodeUtils.
                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtils.getInstance().hideLoading();
                                                QrCodeUtils.handleScanResult(text, context);
                                            }
                                        }, 1000);
                                    }
                                }
                            })
                            .addItem(context.getString(R.string.cancel), null).build();
                    // Item 1 is the scan entry, which stays hidden until a QR code is found in
                    // this image.
                    moreDialog.getItem(1).setVisible(false);
                    moreDialog.show();

                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (imageUrl.startsWith("http")) {
                            // A web image is fetched as a file through Glide, skipping the memory
                            // cache, and that file is then decoded. A local path is decoded
                            // directly.
                            GlideHelper.with(view).asFile().skipMemoryCache(true).load(imageUrl).into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> transition) {
                                    loadQrCode(resource);
                                }
                            });
                        } else {
                            loadQrCode(new File(imageUrl));
                        }
                    }
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // A failure to add the view is only printed, and the view is still returned as the page.
        try {
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoView;
    }

    private void loadQrCode(File file) {
        // Decodes inside an Rx chain. A null or missing file stops the chain, only a non-null
        // decode result reaches the consumer, and threading comes from
        // RxTransformers.applySchedulers. On a result, child view 1 is made visible and tagged
        // with the result text, and any error is only printed.
        Observable.just(file).filter(new Predicate<File>() {
            @Override
            public boolean test(@NonNull File file) throws Exception {
                return file != null && file.exists();
            }
        })
                .map(new Function<File, Result>() {
                    @Override
                    public Result apply(@NonNull File file) throws Exception {
                        return QrCodeDecoder.decode(file.getAbsolutePath());
                    }
                }).filter(new Predicate<Result>() {
            @Override
            public boolean test(@NonNull Result result) throws Exception {
                return result != null;
            }
        }).compose(RxTransformers.<Result>applySchedulers())
                .subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (moreDialog.getChildView(1) != null) {
                    moreDialog.getChildView(1).setVisibility(View.VISIBLE);
                    moreDialog.getChildView(1).setTag(result.toString());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView view = (PhotoView) object;
        container.removeView(view);
        // The removed view goes back to the recycler so a later instantiateItem can reuse it.
        viewCache.recycle(view);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }
}
