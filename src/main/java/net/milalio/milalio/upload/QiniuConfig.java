/*
 * Builder-style settings for one Qiniu upload: bucket, public and watermark flags, watermark text,
 * the files to send and an optional extra file. QiniuUploader reads them when its Observable is
 * subscribed.
 */
package net.milalio.milalio.upload;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FileEntity;

/**
 * Qiniu Configuration
 */

public class QiniuConfig {
    /**
     * QiniuUploader appends this to the entity list unless the list already contains it.
     */
    private FileEntity extraFile;
    private List<FileEntity> entities;
    private String bucket = ""; // 七牛存储空间
    /**
     * Kept as 1 or 0 and sent by the uploader as a string parameter; the default is 1.
     */
    private int publicFlag = 1; //是否是公有仓库
    private int watermarkFlag;
    private String waterText = "milalio";

    public QiniuConfig setExtraFile(FileEntity fileEntity) {
        this.extraFile = fileEntity;
        return this;
    }

    public QiniuConfig setBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public QiniuConfig setPublicFlag(boolean isPublic) {
        this.publicFlag = isPublic ? 1 : 0;
        return this;
    }

    public QiniuConfig setWatermarkFlag(boolean flag) {
        this.watermarkFlag = flag ? 1 : 0;
        return this;
    }

    public QiniuConfig setEntities(List<FileEntity> entities) {
        this.entities = entities;
        return this;
    }

    public QiniuConfig setWaterText(String waterText) {
        // An empty or null text keeps the previous text and flag; any other text also switches the
        // watermark on.
        if (!TextUtils.isEmpty(waterText)) {
            this.waterText = waterText;
            setWatermarkFlag(true);
        }
        return this;
    }

    public String getBucket() {
        return bucket;
    }

    public int getPublicFlag() {
        return publicFlag;
    }

    public int getWatermarkFlag() {
        return watermarkFlag;
    }

    public List<FileEntity> getEntities() {
        // Creates the list lazily and returns the same live instance, so additions made by
        // QiniuUploader change this config.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        return entities;
    }

    public String getWaterText() {
        return waterText;
    }

    public FileEntity getExtraFile() {
        return extraFile;
    }
}
