package com.dalritor.calsazo.api;

import c.e;
import c.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ab;
import okhttp3.ad;

public class StringConverterFactory extends e.a_2 {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    private StringConverterFactory() {}

    @Override
    public e<ad, ?> a(Type type, Annotation[] annotations, n retrofit) {
        return new ResponseBodyStringConverter();
    }

    @Override
    public e<?, ab> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
        return new  RequestBodyConverter();
    }

}
