package net.milalio.milalio.service.uploadservice;

/**
 * Outcome of one publish task. T is the entity being uploaded.
 */
public interface UploadCallback<T> {

    /**
     * 当前任务执行成功回调
     *
     * @param data
     */
    void onSucceed(T data);

    /**
     * 当前任务执行失败回调
     *
     * @param error
     */
    void onFailed(String error, T data);

    /**
     * 当前任务结束回调，无论成功失败都会执行
     */
    void onCompleted(T data);
}
