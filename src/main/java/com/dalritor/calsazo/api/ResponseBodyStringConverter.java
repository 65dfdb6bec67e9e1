/*
 * Reads a Retrofit response body fully into a String and closes the body afterwards, even when
 * reading throws.
 */
package com.dalritor.calsazo.api;

import retrofit2.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

public class ResponseBodyStringConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody responseBody) throws IOException {
        try {
            return responseBody.string();
        } finally {
            responseBody.close();
        }
    }
}
