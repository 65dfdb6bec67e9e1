/*
 * Callback base for uploads; subclasses handle the raw body the server returned.
 */
package com.calsazo.toolslibrary.net.file_upload;

import okhttp3.ResponseBody;

/**
 * Receives the server's response to a finished file upload.
 */
public abstract class FileUploadObserver {

    public abstract void onUploadSuccess(ResponseBody responseBody);
}
