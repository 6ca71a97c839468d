/*
 * Pages through a list of image files, giving each page a full-size, center-cropped image view
 * that loads the file's URL. Callers change the list through addFiles, remove and clear, and each
 * of these notifies the pager. One click listener, set beforehand, is attached to every page, and
 * each page is tagged with its position.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.MilalioImageView;

public class LiveImagePagerAdapter extends PagerAdapter {

    private Context context;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private View.OnClickListener itemClickListener;

    public LiveImagePagerAdapter(Context context) {
        this.context = context;
        this.files = new ArrayList<>();
    }

    private ArrayList<FileEntity> files;

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on each
        // notifyDataSetChanged. Without it, removed or shifted images would stay on screen.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MilalioImageView imageView = new MilalioImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.loadImage(files.get(position).getFileUrl());
        imageView.setBackgroundResource(R.color.black);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The position tag under key_data lets the shared click listener tell which page was
        // tapped.
        imageView.setTag(R.id.key_data, position);
        container.addView(imageView);
        // Only pages built after setItemClickListener get the listener. Pages that already exist
        // keep the old one until they are rebuilt.
        imageView.setOnClickListener(itemClickListener);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((MilalioImageView) object);
    }

    public void addFiles(List<FileEntity> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        files.addAll(fileList);
        notifyDataSetChanged();
    }

    /**
     * 移除单个图片
     *
     * @param position 移除图片索引
     */
    public void remove(int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        files.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 移除所有图片
     */
    public void clear() {
        files.clear();
        notifyDataSetChanged();
    }
}
