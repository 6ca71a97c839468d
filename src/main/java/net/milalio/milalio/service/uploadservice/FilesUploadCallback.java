/*
 * Final outcome of a batch upload: the list of created files, or one error message.
 */
package net.milalio.milalio.service.uploadservice;

import java.util.ArrayList;

import net.milalio.milalio.entity.FileEntity;

public interface FilesUploadCallback {
    /**
     * 批量上传成功回调
     */
    void onSucceed(ArrayList<FileEntity> uploaded);

    /**
     * 批量上传失败回调
     */
    void onError(String error);
}
