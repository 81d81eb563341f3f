/*
 * Wraps one shared OkHttpClient for GET and form POST calls, runs them asynchronously and delivers
 * each result on the main thread through an OKHttpCallback. get and post only build the Request;
 * enqueue sends it, parses the body with Gson into the callback's type when one is known, and
 * routes HTTP errors, parse errors and network failures to fail. Cookies are kept per host in an
 * in-memory map that lasts as long as the process.
 */
package com.sp.channel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求封装: 异步请求, 结果回到主线程, Cookie 按域名保存在内存
 */
public class OkHttp {
    /**
     * Created lazily in getInstance under the class lock, so every caller shares one client, one
     * connection pool and one cookie store.
     */
    private static OkHttp sInstance;
    private final OkHttpClient mClient;
    /**
     * Every callback invocation is posted here, so onSuccess and onFailure always run on the main
     * thread and may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private OkHttp() {
        // Maps host to (cookie name to cookie). The key is the exact host, so different subdomains
        // keep separate cookies, and a new cookie with the same name replaces the earlier one.
        final Map<String, Map<String, Cookie>> store = new HashMap<>();
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        Map<String, Cookie> map = store.get(url.host());
                        if (map == null) {
                            store.put(url.host(), map = new LinkedHashMap<>());
                        }
                        for (Cookie c : cookies) {
                            map.put(c.name(), c);
                        }
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        Map<String, Cookie> map = store.get(url.host());
                        // Returns a fresh list so later saves cannot change a list OkHttp is still
                        // reading.
                        return map == null ? new ArrayList<Cookie>() : new ArrayList<>(map.values());
                    }
                }).build();
    }

    /**
     * Synchronized so two threads calling at once cannot both create an instance.
     */
    public static synchronized OkHttp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OkHttp();
        }
        return sInstance;
    }

    public <T> void get(String url, OkHttpParams params, OKHttpCallback<T> callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, so the caller sees that
        // exception directly and nothing is queued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                // Values are percent-encoded and appended in OkHttpParams insertion order; for
                // example, a=1 then b=2 gives ?a=1&b=2.
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callback);
    }

    public <T> void post(String url, OkHttpParams params, OKHttpCallback<T> callback) {
        // Builds an application/x-www-form-urlencoded body, which is empty when params is null.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private <T> void enqueue(Request request, final OKHttpCallback<T> callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // A non-2xx status is turned into an IOException, so a 500 reply reaches
                    // onFailure as "HTTP 500".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Reads the whole body on the worker thread; string() consumes it, so this
                    // must happen before close in finally.
                    final String body = response.body().string();
                    // Parses only when there is a callback with a known type. Malformed JSON
                    // throws and is caught below, and an empty body makes Gson return null, which
                    // the next check turns into a failure.
                    final T t = callback == null || callback.type == null ? null : mGson.<T>fromJson(body, callback.type);
                    if (callback != null && callback.type != null && t == null) {
                        throw new IOException("empty answer");
                    }
                    // Hands the already parsed result to the main thread, so no parsing happens on
                    // the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(body, t);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                } finally {
                    // Runs on both the success and the error path, so the connection is always
                    // released.
                    response.close();
                }
            }
        });
    }

    /**
     * With a null callback, neither success nor failure is reported to anyone.
     */
    private void fail(final OKHttpCallback<?> callback, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
