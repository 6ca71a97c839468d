/*
 * Groups the fields of one case record as mutable properties. It has no parcel code of its own, so
 * it is filled through setters and read back through getters.
 */
package net.milalio.milalio.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A case record to upload: title, extra data, its images and their uploaded file ids.
 */
public class CaseRecordEntity extends DataEntity {
    private int id;
    private String title;
    private String extra;
    /**
     * The setters keep the list objects they are given, not copies, so later changes by the caller
     * show here too. Nothing keeps fileList and fileIdList the same length or in the same order.
     */
    private List<FileEntity> fileList;
    private ArrayList<Integer> fileIdList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<FileEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileEntity> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<Integer> getFileIdList() {
        return fileIdList;
    }

    public void setFileIdList(ArrayList<Integer> fileIdList) {
        this.fileIdList = fileIdList;
    }
}
