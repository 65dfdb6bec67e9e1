/*
 * A Retrofit converter factory that returns a converter for every type: responses become raw
 * Strings through ResponseBodyStringConverter, and requests go through RequestBodyConverter.
 */
package com.dalritor.calsazo.api;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    private StringConverterFactory() {}

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit uses the first factory that returns a converter, and this one never returns
        // null, so factories added after it are never asked.
        return new ResponseBodyStringConverter();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new  RequestBodyConverter();
    }

}
