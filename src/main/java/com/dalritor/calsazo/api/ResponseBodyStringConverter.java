package com.dalritor.calsazo.api;

import c.e;

import java.io.IOException;

import okhttp3.ad;

public class ResponseBodyStringConverter implements e<ad, String> {
    @Override
    public String a(ad responseBody) throws IOException {
        try {
            return responseBody.string();
        } finally {
            responseBody.close();
        }
    }
}
