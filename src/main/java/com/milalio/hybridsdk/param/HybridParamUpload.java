/*
 * Holds an image upload request: how many photos to pick (1 by default), the bucket, the public
 * flag and the watermark text.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid上传图片
 */
public class HybridParamUpload extends HybridParamCallback {
    public int count = 1;
    public String bucket;
    public int isPublic;
    public String waterText;

    @Override
    public String toString() {
        return "HybridParamUpload{count=" + count + ", bucket='" + bucket + "', isPublic=" + isPublic + "}";
    }
}
