package com.dalritor.calsazo.api;

import a.a.d.e;
import a.a.h_2;
import a.a.i_2;
import a.a.j_2;
import a.a.k;
import a.a.l;

import c.a.a.h;
import c.n;

import com.google.gson.f;
import com.google.gson.g;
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

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.q;
import okhttp3.t;
import okhttp3.u;
import okhttp3.x;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private volatile StringGetService fileService;
    private x okHttpClient;
    private volatile ApiService apiService;
    private final f gson = new g()
            .a("yyyy-MM-dd'T'HH:mm:ssZ")
            .a()
            .b();
    private ApiClient() {
        this.okHttpClient = buildOkHttpClient();
    }

    private static class SingletonHolder {
        private static ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * build OKhttp Client
     */
    private x buildOkHttpClient() {
        x.a_2 builder = new x.a_2();
        builder.a(60, TimeUnit.SECONDS);
        builder.c(60, TimeUnit.SECONDS);
        builder.b(60, TimeUnit.SECONDS);

        builder.a(new ServiceInterceptor());
        return builder.a();
    }

    private ApiService createApiService() {
        if (apiService == null) {
            apiService = new n.a_2()
                    .a("http://service.example/API/")
                    .a(okHttpClient)
                    .a(c.b.a.a_2.a())
                    .a(h.a())
                    .a()
                    .a(ApiService.class);
        }
        return apiService;
    }

    public StringGetService getFileService() {
        if (fileService == null) {
            fileService = new n.a_2()
                    .a("http://service.example/API/")
                    .a(okHttpClient)
                    .a(StringConverterFactory.create())
                    .a(h.a())
                    .a()
                    .a(StringGetService.class);
        }
        return fileService;
    }
    public static ApiService getApiService() {
        return SingletonHolder.instance.createApiService();
    }

    /**
     * 切换线程：子线程请求，主线程回调
     */
    public static <T> l<T, T> applySchedulers() {
        return new l<T, T>() {
            @Override
            public k<T> apply(h_2<T> upstream) {
                return upstream.b(a.a.i.a_2.b())
                        .a(a.a.a.b.a_2.a());
            }
        };
    }

    /**
     * 判断请求是否成功
     */
    public static <T extends BaseResultBean> l<T, T> checkResult() {
        return new l<T, T>() {
            @Override
            public k<T> apply(h_2<T> upstream) {
                return upstream.a(new e<T, k<T>>() {
                    @Override
                    public k<T> a(final T mResultBean) throws Exception {
                        final ResultHeadBean mResultHeadBean = mResultBean.getHead();
                        final ResultBodyBean mResultBodyBean = mResultBean.getBody();
                        if (mResultHeadBean != null && mResultBodyBean != null && mResultBodyBean.getData() != null && "0000".equals(mResultHeadBean.getCode())) {
                            return h_2.a(mResultBean);
                        } else {
                            return h_2.a(new j_2<T>() {
                                @Override
                                public void a(i_2<T> e) throws Exception {
                                    if (mResultHeadBean == null) {
                                        e.a(new ExceptionHandle.ServerException(100000, ""));
                                    } else {
                                        e.a(new ExceptionHandle.ServerException(Integer.parseInt(mResultBean.getHead().getCode()), mResultBean.getHead().getMsg()));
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
    public static <T extends BaseResultBean> l<T, T> applySchedulersAndCheck() {
        return new l<T, T>() {
            @Override
            public k<T> apply(h_2<T> upstream) {
                return upstream.b(a.a.i.a_2.b())
                        .a(a.a.a.b.a_2.a())
                        .a(new e<T, k<T>>() {
                            @Override
                            public k<T> a(final T mResultBean) throws Exception {
                                final ResultHeadBean mResultHeadBean = mResultBean.getHead();
                                final ResultBodyBean mResultBodyBean = mResultBean.getBody();
                                if (mResultHeadBean != null && mResultBodyBean != null && mResultBodyBean.getData() != null && "0000".equals(mResultHeadBean.getCode())) {
                                    return h_2.a(mResultBean);
                                } else {
                                    return h_2.a(new j_2<T>() {
                                        @Override
                                        public void a(i_2<T> e) throws Exception {
                                            if (mResultHeadBean == null) {
                                                e.a(new ExceptionHandle.ServerException(100000, ""));
                                            } else {
                                                e.a(new ExceptionHandle.ServerException(Integer.parseInt(mResultBean.getHead().getCode()), mResultBean.getHead().getMsg()));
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
    private class ServiceInterceptor implements u{
        @Override
        public ac intercept(u.a_2 chain) throws IOException {
            aa request = chain.a();
            List<String> encodedPathSegments = request.a().i();
            String method = request.b();
            ab requestBody = request.d();
            if (!"POST".equals(method) || encodedPathSegments.size() != 3 || !(requestBody instanceof q)) {
                // 不满足条件的请求直接放行
                return chain.a(request);
            }
            String service = encodedPathSegments.get(1);
            String serviceCode = encodedPathSegments.get(2);
            q body = (q) requestBody;
            String dataMsg = URLDecoder.decode(body.a(0), "utf-8");

            try {
                // 封装 head body
                JSONObject bodyJSON = new JSONObject(dataMsg);
                JSONObject headJSON = bodyJSON.getJSONObject("Head");
                headJSON.put("service", service);
                headJSON.put("serviceCode", serviceCode);

                String jsonParam = bodyJSON.toString();
                String output = URLEncoder.encode(jsonParam, "utf-8");

                t url = t.e("http://service.example/API/");
                t.a_2 urlBuilder = request.a().o();
                urlBuilder.b(2);
                urlBuilder.b(1);
                urlBuilder.a(url.b())
                        .d(url.f())
                        .a(url.g())
                        .e(service)
                        .g("dataMsg")
                        .b("dataMsg", output)
                        .b("_", System.currentTimeMillis() + "")
                ;

                aa.a_2 newRequestBuilder = request.e();

                newRequestBuilder.a(request.b(), request.d());
                newRequestBuilder.a(urlBuilder.c());
                return chain.a(newRequestBuilder.a());
            } catch (JSONException e) {
                LogUtil.printException(e);
            }

            return chain.a(request);
        }
    }






}
