// Stand-in for zhy okhttputils' LoggerInterceptor: logs each request and its response with android.util.Log.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {
    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Buffer buffer = new Buffer();
        if (request.body() != null) request.body().writeTo(buffer);
        Log.d(tag, request.method() + " " + request.url() + " " + buffer.readUtf8());
        Response response = chain.proceed(request);
        // Logs every response body; the library's one-argument constructor leaves response logging
        // off.
        Log.d(tag, response.code() + " " + request.url() + " " + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
