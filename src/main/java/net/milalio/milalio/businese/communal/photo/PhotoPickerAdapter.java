/*
 * A RecyclerView adapter for a photo grid: one cell per FileEntity plus a trailing add cell while
 * fewer than maxCount photos are present. The add cell opens the picker with request code 13, and
 * a photo cell opens the preview with code 17. The host must forward its onActivityResult here so
 * the results update the list. The adapter keeps the list object it was given, so changes show
 * through getSelectedPhotos and in the caller's own reference.
 */
package net.milalio.milalio.businese.communal.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

/**
 * 选择图片适配器
 */
public class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoPickerAdapter.PhotoViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FileEntity> photos = new ArrayList<>();
    /**
     * The upper limit of photos. The default of 9 is replaced by each constructor's argument.
     */
    private int maxCount = 9;
    /**
     * When true, getItemCount equals the photo count and no add cell is shown.
     */
    private boolean addButtonHidden;
    /**
     * When set, pickers and previews start from the fragment, so results reach the fragment's
     * onActivityResult. Otherwise the context is cast to BaseActivity.
     */
    private Fragment fragment;
    boolean commentMode;  //是否是评论图片样式

    public PhotoPickerAdapter(Context context, ArrayList<FileEntity> photos, int maxCount) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.maxCount = maxCount;
        if (photos != null) {
            this.photos = photos;
        }
        // The add cell is hidden only when the count equals maxCount exactly: with a max of 9,
        // nine photos hide it and eight show it.
        addButtonHidden = maxCount == this.photos.size();
    }

    public PhotoPickerAdapter(Context context, ArrayList<FileEntity> photos, int maxCount, boolean commentMode) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.maxCount = maxCount;
        this.commentMode = commentMode;
        if (photos != null) {
            this.photos = photos;
        }
        addButtonHidden = maxCount == this.photos.size();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;

    }

    public void setAddButtonHidden(boolean hidden) {
        addButtonHidden = hidden;
        // A full notify is used because the item count may change by one along with the flag.
        notifyDataSetChanged();
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view;
        // commentMode picks the cell layout. Both layouts must contain que_iv_photo and
        // pic_delete_view.
        if (commentMode) {
            view = inflater.inflate(R.layout.send_coomment_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.pic_item_view, parent, false);
        }
        PhotoViewHolder holder = new PhotoViewHolder(view);
        holder.photoView = (MilalioImageView) view.findViewById(R.id.que_iv_photo);
        holder.deleteButton = (ImageView) view.findViewById(R.id.pic_delete_view);
        return holder;
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, final int position) {
        // Type 101 is a photo cell and 100 is the add cell.
        if (getItemViewType(position) == 101) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            final FileEntity photo = photos.get(position);
            // Loads the middle-size image, center-cropped with 4dp rounded corners, at 90dp
            // square.
            GlideUtil.load(holder.photoView.getContext(), photo.getFileUrl(), GlideUtil.ImageSize.MIDDLE).apply(
                    new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0)))
                            .override(DensityUtils.dpToPx(90.0), DensityUtils.dpToPx(90.0))).into(holder.photoView);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting recomputes the flag and notifies: at 9 of 9, one delete leaves 8
                    // and the add cell returns.
                    photos.remove(photo);
                    setAddButtonHidden(maxCount == photos.size());
                }
            });
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreviewIntent photoPreview = new PhotoPreviewIntent(context);
                    // The preview receives the bound position and the whole list.
                    photoPreview.setPreviewData(position, photos, v);
                    if (fragment != null)
                        fragment.startActivityForResult(photoPreview, 17);
                    else
                        ((BaseActivity) context).startActivityForResult(photoPreview, 17);
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.photoView.setImageResource(R.drawable.ic_add_pic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计标记：添加照片
                    TrackManager.getInstance().setFrom2(TrackUtils.buildTrackKey("add-photo"));
                    PhotoPickerIntent intent = new PhotoPickerIntent(context);
                    // The picker may return only the remaining slots: a max of 9 with 4 photos
                    // allows 5 more.
                    intent.setMaxCount(maxCount - photos.size());
                    if (fragment != null)
                        fragment.startActivityForResult(intent, 13);
                    else
                        ((BaseActivity) context).startActivityForResult(intent, 13);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 photos give 4 items with the add cell, or 3 when it is hidden.
        int count = photos.size() + 1;
        if (addButtonHidden) {
            count = photos.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last photo is the add cell, and only while it is not
        // hidden.
        return position == photos.size() && !(addButtonHidden) ? 100 : 101;
    }

    /**
     * Results with null data or a code other than RESULT_OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<FileEntity> photos = null;
                switch (requestCode) {
                    case 13: //添加图片
                        photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null) {
                            // Picker results are appended to the existing photos.
                            this.photos.addAll(photos);
                            setAddButtonHidden(maxCount == this.photos.size());
                        }
                        break;
                    case 17:  //点击大图
                        photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                        // Preview results replace the whole list. The clear runs before the null
                        // check, so a missing extra leaves the list empty.
                        this.photos.clear();
                        if (photos != null) {
                            this.photos.addAll(photos);
                            setAddButtonHidden(maxCount == this.photos.size());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the adapter's live list, so changes to it affect the grid.
     */
    public ArrayList<FileEntity> getSelectedPhotos() {
        return photos;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        MilalioImageView photoView;
        ImageView deleteButton;
        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both RecyclerView callbacks delegate to the public create and bind helpers.
        return createPhotoViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindPhotoViewHolder(holder,position);
    }
}
