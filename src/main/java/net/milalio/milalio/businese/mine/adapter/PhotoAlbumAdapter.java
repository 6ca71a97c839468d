/*
 * Shows a grid of the current directory's photos, with a camera tile in front only while the first
 * directory is selected. View type 100 marks the camera tile and 101 a photo, and the tile shifts
 * each photo's list index down by one. Clicks go to two listeners set from outside: the camera
 * listener for the tile, and the photo listener, which gets the adapter position and whether the
 * tile is shown. The directories and the current-directory state come from the base class.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.photoPickerView.adapter.PhotoBaseAdapter;
import net.milalio.milalio.widget.photoPickerView.listener.PhotoClickListener;
import net.milalio.milalio.widget.photoPickerView.entity.PhotoDirectory;

public class PhotoAlbumAdapter extends PhotoBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until set; photo taps are ignored while it is null.
     */
    private PhotoClickListener photoClickListener = null;

    /**
     * Null until set; camera taps are ignored while it is null.
     */
    private View.OnClickListener cameraClickListener = null;

    public PhotoAlbumAdapter(Context context, List<PhotoDirectory> photoDirectories) {
        this.directories = photoDirectories;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createPhotoViewHolder(parent, type);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the camera tile only while directory 0 is current; in any other directory
        // every position is a photo.
        return isCameraShown() && position == 0 ? 100 : 101;
    }

    /**
     * The camera click handler is attached once here, because camera holders are created only for
     * type 100. It reads the field on each tap, so a listener set later still takes effect.
     */
    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int type) {
        View itemView = inflater.inflate(R.layout.album_item_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        if (type == 100) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cameraClickListener != null) {
                        cameraClickListener.onClick(view);
                    }
                }
            });
        }
        return holder;
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, final int position) {
        // The type is derived again from the position rather than read from the holder.
        if (getItemViewType(position) == 101) {
            List<FileEntity> photos = getCurrentPhotos();

            // the camera item occupies the first position
            final FileEntity fileEntity = isCameraShown() ? photos.get(position - 1) : photos.get(position);
            // Images are decoded square at a third of the screen width, for example 360 by 360 on
            // a 1080-pixel screen. A placeholder shows while loading and an error image on
            // failure.
            GlideUtil.load(holder.imageView.getContext(), fileEntity.getFileUrl())
                    .apply(
                            new RequestOptions()
                                    .error(R.mipmap.ic_broken_image_black)
                                    .placeholder(R.mipmap.ic_photo_black)
                                    .override(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3)
                    )
                    .into(holder.imageView);

            // A fresh listener is set on each bind so it carries this row's position. The position
            // is passed raw, with the camera flag, so the receiver can apply the one-item offset
            // itself.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (photoClickListener != null) {
                        photoClickListener.onClick(view, position, isCameraShown());
                    }
                }
            });
        } else {
            // The camera tile gets its icon and light background on each bind.
            holder.imageView.setImageResource(R.drawable.ic_camera_album);
            holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.font_color_dedede));
        }
    }

    @Override
    public int getItemCount() {
        // With no directories the photo count is 0, but the camera tile still adds 1 while
        // directory 0 is current; for example, 20 photos in directory 0 give 21 items.
        int photosCount = (directories.size() == 0) ? 0 : getCurrentPhotos().size();
        return isCameraShown() ? photosCount + 1 : photosCount;
    }

    public boolean isCameraShown() {
        return getCurrentIndex() == 0;
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.cameraClickListener = onCameraClickListener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        /**
         * Hidden when the holder is created and never shown by this adapter.
         */
        private View selectedMask;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
            selectedMask = itemView.findViewById(R.id.v_selected);
            selectedMask.setVisibility(View.GONE);
        }
    }

}
