package net.milalio.milalio.widget.photoPickerView.entity;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FileEntity;

/**
 * A folder of photos on the device: its name, the cover shown for it and its photos.
 */
public class PhotoDirectory {

    private String name;
    private String coverPath;
    private List<FileEntity> photos = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public List<FileEntity> getPhotos() {
        return photos;
    }
}
