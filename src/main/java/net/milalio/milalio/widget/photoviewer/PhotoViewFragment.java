/*
 * Builds a single viewer page around a DragPhotoView for one image, given as a url or a local
 * path. newInstance stores the string in the fragment's arguments, and onCreateView reads it back.
 * A file that exists at that path is shown directly; otherwise Glide downloads the image to a
 * file, which is handed to the view when ready. A tap and a drag-dismiss both go through close,
 * which presses back on the host activity.
 */
package net.milalio.milalio.widget.photoviewer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;

import java.io.File;

import net.milalio.milalio.common.glide.GlideHelper;

/**
 * One page of the photo viewer: the picture at a url or local path, zoomable; a tap or a drag
 * away closes the viewer.
 */
public class PhotoViewFragment extends Fragment {
    private static final String KEY_URL = "photo_url";

    /**
     * The url is kept in the arguments bundle rather than a field because the framework restores
     * arguments when it re-creates the fragment.
     */
    public static PhotoViewFragment newInstance(String url) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final DragPhotoView photoView = new DragPhotoView(inflater.getContext());
        photoView.setEventListener(new DragPhotoView.DragListener() {
            @Override
            public void onDismiss() {
                close();
            }

            @Override
            public void onClick(View v) {
                close();
            }

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // With null arguments or an empty url the page stays blank, but the view is still
        // returned.
        String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        if (!TextUtils.isEmpty(url)) {
            // The string is tried as a path first. For example, "/sdcard/a.jpg" that exists is
            // shown without a download, while an http url fails exists() and goes to Glide.
            File local = new File(url);
            if (local.exists()) {
                photoView.setImage(ImageSource.uri(Uri.fromFile(local)));
            } else {
                // Downloading as a File gives a file Uri, the same form ImageSource.uri gets for
                // local paths.
                GlideHelper.with(this).asFile().load(url).into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        photoView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });
            }
        }
        return photoView;
    }

    private void close() {
        // The fragment may already be detached when a late tap or dismiss arrives; then nothing is
        // done.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
