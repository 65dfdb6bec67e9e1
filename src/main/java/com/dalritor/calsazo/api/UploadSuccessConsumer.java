package com.dalritor.calsazo.api;

import a.a.d.d;

import com.calsazo.toolslibrary.net.file_upload.FileUploadObserver;

import okhttp3.ad;

class UploadSuccessConsumer implements d<ad> {

    FileUploadObserver observer;

    @Override
    public void a(ad responseBody) throws Exception {
        observer.onUpLoadSuccess(responseBody);
    }
}
