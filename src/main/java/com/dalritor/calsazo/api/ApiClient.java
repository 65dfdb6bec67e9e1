/*
 * Holds one process-wide set of networking objects: a single OkHttpClient with 60-second timeouts
 * and ServiceInterceptor, shared by two lazily built Retrofit services, one decoding JSON and one
 * returning raw strings. The interceptor rewrites every POST form call that has a three-segment
 * path. It adds service and serviceCode to the Head of the form's JSON and sends that JSON as a
 * dataMsg query parameter. Callers compose the static transformers onto service Observables to run
 * work on the io scheduler and deliver on the Android main thread. They also turn any result whose
 * head code is not 0000, or whose data is missing, into a ServerException error.
 */
package com.dalritor.calsazo.api;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.net.basbean.ResultBodyBean;
import com.calsazo.toolslibrary.net.basbean.ResultHeadBean;
import com.calsazo.toolslibrary.utils.LogUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private volatile StringGetService fileService;
    private OkHttpClient okHttpClient;
    private volatile ApiService apiService;
    private final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .serializeNulls()
            .create();
    /**
     * The client is built once here, so both Retrofit services built later share its timeouts,
     * connection pool and interceptor.
     */
    private ApiClient() {
        this.okHttpClient = buildOkHttpClient();
    }

    /**
     * Holder idiom: the JVM runs this class's static initializer once, on the first getInstance or
     * getApiService call, so exactly one ApiClient is ever constructed.
     */
    private static class SingletonHolder {
        private static ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * build the OkHttp client
     */
    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);

        builder.addInterceptor(new ServiceInterceptor());
        return builder.build();
    }

    /**
     * Builds the JSON service on the first call and returns the cached one afterwards; the Gson
     * converter factory here is created with its default Gson.
     */
    private ApiService createApiService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(ServerUrl.of("http://service.example/API/"))
                    .client(okHttpClient)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Same lazy caching as createApiService, but with StringConverterFactory, so every response
     * body of this service arrives as a plain String.
     */
    public StringGetService getFileService() {
        if (fileService == null) {
            fileService = new Retrofit.Builder()
                    .baseUrl(ServerUrl.of("http://service.example/API/"))
                    .client(okHttpClient)
                    .addConverterFactory(StringConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(StringGetService.class);
        }
        return fileService;
    }
    public static ApiService getApiService() {
        return SingletonHolder.instance.createApiService();
    }

    /**
     * 切换线程：子线程请求，主线程回调
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the upstream work, such as the HTTP call, to the io scheduler,
                // while observeOn delivers emissions on the main thread.
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 判断请求是否成功
     */
    public static <T extends BaseResultBean> ObservableTransformer<T, T> checkResult() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(final T resultBean) throws Exception {
                        final ResultHeadBean resultHead = resultBean.getHead();
                        final ResultBodyBean resultBody = resultBean.getBody();
                        // A result passes only when head, body and data are all present and the
                        // head code is exactly the string 0000; for example, code 0000 with null
                        // data still fails.
                        if (resultHead != null && resultBody != null && resultBody.getData() != null && "0000".equals(resultHead.getCode())) {
                            return Observable.just(resultBean);
                        } else {
                            return Observable.create(new ObservableOnSubscribe<T>() {
                                @Override
                                public void subscribe(ObservableEmitter<T> e) throws Exception {
                                    // With no head there is no server code, so the fixed code
                                    // 100000 and an empty message are used. Otherwise the head
                                    // code is parsed as an int and sent with the head message, so
                                    // code 0000 with missing data yields ServerException(0, msg).
                                    if (resultHead == null) {
                                        e.onError(new ExceptionHandle.ServerException(100000, ""));
                                    } else {
                                        e.onError(new ExceptionHandle.ServerException(Integer.parseInt(resultBean.getHead().getCode()), resultBean.getHead().getMsg()));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };
    }


    /**
     * 切换线程并判断请求是否成功
     */
    public static <T extends BaseResultBean> ObservableTransformer<T, T> applySchedulersAndCheck() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Same success test as checkResult, but it comes after observeOn, so the flatMap
                // check and any ServerException run on the main thread while the HTTP call stays
                // on io.
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap(new Function<T, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(final T resultBean) throws Exception {
                                final ResultHeadBean resultHead = resultBean.getHead();
                                final ResultBodyBean resultBody = resultBean.getBody();
                                if (resultHead != null && resultBody != null && resultBody.getData() != null && "0000".equals(resultHead.getCode())) {
                                    return Observable.just(resultBean);
                                } else {
                                    return Observable.create(new ObservableOnSubscribe<T>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<T> e) throws Exception {
                                            if (resultHead == null) {
                                                e.onError(new ExceptionHandle.ServerException(100000, ""));
                                            } else {
                                                e.onError(new ExceptionHandle.ServerException(Integer.parseInt(resultBean.getHead().getCode()), resultBean.getHead().getMsg()));
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        };
    }


    /**
     * 将 /xxx/service/serviceCode 形式的 POST 表单请求改写为带 dataMsg 参数的请求
     */
    private class ServiceInterceptor implements Interceptor{
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            List<String> encodedPathSegments = request.url().encodedPathSegments();
            String method = request.method();
            RequestBody requestBody = request.body();
            // Only POSTs with a form body and exactly three encoded path segments are rewritten;
            // for API/orders/Q01 the service is orders and the serviceCode is Q01.
            if (!"POST".equals(method) || encodedPathSegments.size() != 3 || !(requestBody instanceof FormBody)) {
                // 不满足条件的请求直接放行
                return chain.proceed(request);
            }
            String service = encodedPathSegments.get(1);
            String serviceCode = encodedPathSegments.get(2);
            FormBody body = (FormBody) requestBody;
            // The value of the first form field is URL-decoded as UTF-8 and must be a JSON object
            // holding a Head object; any other form fields are not read.
            String dataMsg = URLDecoder.decode(body.encodedValue(0), "utf-8");

            try {
                // 封装 head body
                JSONObject bodyJSON = new JSONObject(dataMsg);
                JSONObject headJSON = bodyJSON.getJSONObject("Head");
                headJSON.put("service", service);
                headJSON.put("serviceCode", serviceCode);

                String jsonParam = bodyJSON.toString();
                // The amended JSON is URL-encoded here and then added with
                // setEncodedQueryParameter, so OkHttp does not encode it a second time.
                String output = URLEncoder.encode(jsonParam, "utf-8");

                // The scheme, host and port of the outgoing URL come from this parsed base URL,
                // not from the original request URL.
                HttpUrl url = HttpUrl.parse(ServerUrl.of("http://service.example/API/"));
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                // Segments are removed from the highest index down so that index 1 still names the
                // service segment; once the service is re-added below, API/orders/Q01 becomes
                // API/orders.
                urlBuilder.removePathSegment(2);
                urlBuilder.removePathSegment(1);
                // Any dataMsg already in the query is dropped before the new one is set, and the
                // underscore parameter carries the current time in milliseconds, so each rewritten
                // URL differs.
                urlBuilder.scheme(url.scheme())
                        .host(url.host())
                        .port(url.port())
                        .addPathSegment(service)
                        .removeAllEncodedQueryParameters("dataMsg")
                        .setEncodedQueryParameter("dataMsg", output)
                        .setEncodedQueryParameter("_", System.currentTimeMillis() + "")
                ;

                Request.Builder newRequestBuilder = request.newBuilder();

                // The method and form body are kept unchanged, so the server receives the form as
                // well as the dataMsg query parameter.
                newRequestBuilder.method(request.method(), request.body());
                newRequestBuilder.url(urlBuilder.build());
                return chain.proceed(newRequestBuilder.build());
            } catch (JSONException e) {
                // If the JSON does not parse or has no Head object, the exception is logged and
                // the original request goes out unchanged.
                LogUtil.printException(e);
            }

            return chain.proceed(request);
        }
    }






}
