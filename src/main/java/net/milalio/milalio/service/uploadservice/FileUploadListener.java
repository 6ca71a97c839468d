/*
 * Callbacks for a single file upload: progress, success with the updated entity, or a failure
 * message.
 */
package net.milalio.milalio.service.uploadservice;

import net.milalio.milalio.entity.FileEntity;

public interface FileUploadListener {
    /**
     * 进度回调
     */
    public void onProgress(FileEntity fileEntity, double percent);

    /**
     * 文件上传成功回调
     */
    public void onFileUploaded(FileEntity fileEntity);

    /**
     * 文件上传失败回调
     */
    public void onError(String error);
}
