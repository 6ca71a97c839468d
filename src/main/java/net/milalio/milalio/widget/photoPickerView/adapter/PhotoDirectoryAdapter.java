/*
 * Supplies rows for a list of photo directories, each row showing a cover image, the directory
 * name and its photo count. getView inflates a row only when no recycled view is given, keeps a
 * holder in the view's tag, and rebinds that holder to the directory at the requested position.
 */
package net.milalio.milalio.widget.photoPickerView.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.photoPickerView.entity.PhotoDirectory;

public class PhotoDirectoryAdapter extends BaseAdapter {

    private List<PhotoDirectory> directories = new ArrayList<PhotoDirectory>();

    private Context context;

    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getDirectory(position);
    }

    public PhotoDirectoryAdapter(Context context, List<PhotoDirectory> directories) {
        this.context = context;
        this.directories = directories;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    public PhotoDirectory getDirectory(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the directory's hashCode, so it follows whatever hashCode the directory
        // class defines.
        return directories.get(position).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DirectoryViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.album_item_directory, viewGroup, false);
            holder = new DirectoryViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row was inflated by this method, so its tag holds the DirectoryViewHolder
            // set at that time.
            holder = (DirectoryViewHolder) view.getTag();
        }

        holder.bind(directories.get(i));
        return view;
    }

    private class DirectoryViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView countView;

        public DirectoryViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.iv_dir_cover);
            nameView = (TextView) view.findViewById(R.id.tv_dir_name);
            countView = (TextView) view.findViewById(R.id.tv_dir_count);
        }

        public void bind(PhotoDirectory directory) {
            // Binding is skipped while the hosting Activity is finishing, which leaves the row's
            // old content. A context that is not an Activity always binds. The count text is the
            // image_count string formatted with the number of photos, so a directory of 12 photos
            // passes 12.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                GlideUtil.load(coverView.getContext(), directory.getCoverPath()).into(coverView);
                nameView.setText(directory.getName());
                countView.setText(context.getString(R.string.image_count, directory.getPhotos().size()));
            }
        }
    }
}
