/*
 * Feeds a RecyclerView with one 80dp square image per picture, plus a trailing add tile while the
 * adapter is not marked full. The caller owns both the photo list and the full flag: setPhotos,
 * setFull and its aliases each refresh the whole list. Taps go to the one OnPhotoChangeListener,
 * whichever of the setters stored it.
 */
package net.milalio.milalio.communal.question;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * The row of pictures picked for a post, answer or comment. While the list is not full an add
 * tile follows the pictures; tapping it or a picture goes to the listener.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.PhotoHolder> {

    /**
     * Receives the grid's taps. While no listener is set, taps are ignored.
     */
    public interface OnPhotoChangeListener {
        /** The add tile was tapped. */
        void onAddPhoto();

        /** The picture at position was tapped. */
        void onPhotoClick(int position);
    }

    private final Context context;
    private ArrayList<FileEntity> photos;
    /**
     * When true the add tile is left out, so the item count equals the photo count. The adapter
     * never compares this flag with the list size itself.
     */
    private boolean full;
    private OnPhotoChangeListener listener;

    public ImageGridAdapter(Context context, ArrayList<FileEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setFull(boolean full) {
        this.full = full;
        notifyDataSetChanged();
    }

    /**
     * Same effect as setFull.
     */
    public void setMaxReached(boolean maxReached) {
        setFull(maxReached);
    }

    /**
     * maxTag true: the picture limit is reached and the add tile is left out.
     */
    public void setShowAddTag(boolean maxTag) {
        setFull(maxTag);
    }

    public ArrayList<FileEntity> getPicList() {
        return photos;
    }

    public void setPhotos(ArrayList<FileEntity> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * Only one listener is held. This setter and every alias below replace it rather than adding
     * another.
     */
    public void setOnPhotoChangeListener(OnPhotoChangeListener listener) {
        this.listener = listener;
    }

    public void setPhotoChangeListener(OnPhotoChangeListener listener) {
        setOnPhotoChangeListener(listener);
    }

    public void setPictureListener(OnPhotoChangeListener listener) {
        setOnPhotoChangeListener(listener);
    }

    public void setOnUpdateCallback(OnPhotoChangeListener listener) {
        setOnPhotoChangeListener(listener);
    }

    public void setOnAddPhotoListener(OnPhotoChangeListener listener) {
        setOnPhotoChangeListener(listener);
    }

    public void setOnItemClickListener(OnPhotoChangeListener listener) {
        setOnPhotoChangeListener(listener);
    }

    /**
     * A null list counts as empty, so the count and the add-tile check work before any photos are
     * set.
     */
    private int photoCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public int getItemCount() {
        // Example: 3 photos give 4 items when not full (positions 0-2 are photos, 3 is the add
        // tile) and 3 items when full. A null list that is not full gives just the add tile.
        return full ? photoCount() : photoCount() + 1;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MilalioImageView image = new MilalioImageView(context);
        // Each tile is 80dp square with an 8dp right margin, converted to pixels for the screen
        // density.
        int size = DensityUtils.dpToPx(80.0F);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.rightMargin = DensityUtils.dpToPx(8.0F);
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(image);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        final int index = position;
        // A position at or past the photo count is the add tile. Since getItemCount adds at most
        // one item, only the position equal to photoCount() reaches here.
        final boolean addTile = index >= photoCount();
        MilalioImageView image = (MilalioImageView) holder.itemView;
        if (addTile) {
            image.setImageResource(R.drawable.ic_add_pic);
        } else {
            image.loadImage(photos.get(index).getFileUrl());
        }
        // A new click listener is set on every bind, capturing this position and tile kind. A
        // recycled view therefore never reports the position it was showing before.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, not at bind time, so one set after binding
                // still receives taps.
                if (listener == null) {
                    return;
                }
                if (addTile) {
                    listener.onAddPhoto();
                } else {
                    listener.onPhotoClick(index);
                }
            }
        });
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
