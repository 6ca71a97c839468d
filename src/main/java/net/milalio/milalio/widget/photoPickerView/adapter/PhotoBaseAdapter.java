/*
 * Holds the state shared by the photo grid adapters: the photo directories, the index of the
 * directory on show, and one list of selected files kept across all directories. Subclasses fill
 * directories and read the current directory's photos through getCurrentPhotos, while selection is
 * checked and flipped by file equality.
 */
package net.milalio.milalio.widget.photoPickerView.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.photoPickerView.entity.PhotoDirectory;

public abstract class PhotoBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<FileEntity> selectedFiles = new ArrayList<>();
    protected List<PhotoDirectory> directories = new ArrayList<PhotoDirectory>();
    private int currentIndex = 0;

    public boolean isSelected(FileEntity photoPath) {

        return getSelectedFiles().contains(photoPath);
    }

    /**
     * Adds the file if it is absent and removes it if present, so two calls with an equal file
     * leave the selection as it was.
     */
    public void toggleSelection(FileEntity photoPath) {
        if (selectedFiles.contains(photoPath)) {
            selectedFiles.remove(photoPath);
        } else {
            selectedFiles.add(photoPath);
        }
    }

    public List<FileEntity> getSelectedFiles() {
        return selectedFiles;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public List<FileEntity> getCurrentPhotos() {
        return directories.get(currentIndex).getPhotos();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

}
