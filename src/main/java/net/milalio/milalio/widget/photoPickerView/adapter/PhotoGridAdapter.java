/*
 * Shows the photos of the current directory as a grid, with an extra camera cell at position 0
 * while the first directory is selected. View type 100 marks the camera cell and 101 marks a
 * photo, and photo positions are shifted by one while the camera cell is present. Clicks leave
 * through three optional listeners for the camera, preview and selection, and the selection
 * listener can veto a change to the shared selection.
 */
package net.milalio.milalio.widget.photoPickerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.photoPickerView.listener.PhotoClickListener;
import net.milalio.milalio.widget.photoPickerView.listener.PhotoSelectListener;
import net.milalio.milalio.widget.photoPickerView.entity.PhotoDirectory;

public class PhotoGridAdapter extends PhotoBaseAdapter {

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photo;
        private View selectedView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            selectedView = itemView.findViewById(R.id.v_selected);
        }

    }

    private final LayoutInflater inflater;
    private final Context context;
    private PhotoSelectListener onSelectListener = null;
    private PhotoClickListener onPreviewListener = null;
    private OnClickListener onCameraClickListener = null;

    public PhotoGridAdapter(Context context, List<PhotoDirectory> photoDirectories) {
        directories = photoDirectories;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    /**
     * The camera listener is attached once here because that cell never changes. Photo cells get
     * their listeners in bindPhoto, where the position is known.
     */
    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.album_item_photo, parent, false);
        final PhotoViewHolder holder = new PhotoViewHolder(itemView);

        if (viewType == 100) {
            holder.selectedView.setVisibility(View.GONE);
            holder.photo.setScaleType(ImageView.ScaleType.CENTER);
            holder.photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCameraClickListener != null) {
                        onCameraClickListener.onClick(v);
                    }
                }
            });
        }
        return holder;
    }


    public void bindPhoto(PhotoViewHolder holder, final int position) {
        if (getItemViewType(position) == 101) {
            List<FileEntity> list = getCurrentPhotos();
            FileEntity fileEntity;
            // With the camera cell, the position is one ahead of the list index. For a directory
            // of 5 photos at index 0 there are 6 items, and position 3 shows list item 2.
            if (hasCameraItem()) {
                fileEntity = list.get(position - 1);
            } else {
                fileEntity = list.get(position);
            }
            GlideUtil.load(holder.photo.getContext(), fileEntity.getFileUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_photo_black)
                            .error(R.mipmap.ic_broken_image_black))
                            .into(holder.photo);

            final FileEntity file = fileEntity;
            boolean isSelected = isSelected(file);

            holder.selectedView.setSelected(isSelected);

            // The position tag lets the click handler find this selection view again.
            holder.selectedView.setTag(position);
            holder.photo.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    if (onPreviewListener != null) {
                        // The receiver gets the adapter position together with the camera flag, so
                        // it can subtract the camera cell itself.
                        onPreviewListener.onClick(view, position, hasCameraItem());
                    }
                }
            });

            holder.selectedView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {

                    // the selection only changes when the listener allows it
                    boolean allowed = true;
                    if (onSelectListener != null) {
                        // The listener sees the state before the toggle: whether the file is
                        // selected now and how many files are selected. Returning false leaves
                        // both unchanged.
                        allowed = onSelectListener.onSelect(position, file,
                                isSelected(file), getSelectedFiles().size());
                    }

                    if (allowed) {
                        toggleSelection(file);
                        // findViewWithTag matches the clicked view itself, since its tag is this
                        // position. Only that view's selected state is refreshed, and the item is
                        // not rebound.
                        v.findViewWithTag(position).setSelected(isSelected(file));
                    }
                }
            });
        } else {
            // Only the camera cell reaches this branch. It shows a fixed camera icon on the
            // font_color_dedede background.
            holder.photo.setImageResource(R.drawable.ic_camera_album);
            holder.photo.setBackgroundColor(context.getResources().getColor(R.color.font_color_dedede));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (hasCameraItem() && position == 0) ? 100 : 101;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // With no directories the count is 0, plus 1 for the camera cell when index 0 is selected.
        // getCurrentPhotos is called only when a directory exists.
        int photoCount = directories.size() == 0 ? 0 : getCurrentPhotos().size();
        if (hasCameraItem()) {
            photoCount++;
        }
        return photoCount;
    }

    public void setOnSelectListener(PhotoSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnPreviewListener(PhotoClickListener onPreviewListener) {
        this.onPreviewListener = onPreviewListener;
    }

    public void setOnCameraClickListener(OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }


    /**
     * The camera cell belongs only to the directory at index 0.
     */
    public boolean hasCameraItem() {
        return getCurrentIndex() == 0;
    }
}
