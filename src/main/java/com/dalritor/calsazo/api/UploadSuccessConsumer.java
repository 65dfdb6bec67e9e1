/*
 * Forwards each received ResponseBody to the observer's onUploadSuccess; observer must be assigned
 * before accept runs.
 */
package com.dalritor.calsazo.api;

import io.reactivex.functions.Consumer;

import com.calsazo.toolslibrary.net.file_upload.FileUploadObserver;

import okhttp3.ResponseBody;

class UploadSuccessConsumer implements Consumer<ResponseBody> {

    FileUploadObserver observer;

    @Override
    public void accept(ResponseBody responseBody) throws Exception {
        observer.onUploadSuccess(responseBody);
    }
}
