/*
 * Fetches the given URL with a GET and emits the response body as a String.
 */
package com.dalritor.calsazo.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StringGetService {

    @GET
    Observable<String> download(@Url String url);
}
