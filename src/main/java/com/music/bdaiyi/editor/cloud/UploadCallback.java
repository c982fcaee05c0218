package com.music.bdaiyi.editor.cloud;

/**
 * Result of OssUploader.uploadFile, called on the main thread.
 */
public interface UploadCallback {
    void onSuccess(String uploadUrl);

    void onFailure();
}
