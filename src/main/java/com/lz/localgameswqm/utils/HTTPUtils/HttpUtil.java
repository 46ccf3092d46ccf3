/*
 * Sends form POSTs through one shared OkHttpClient with 15-second connect, read and write
 * timeouts. postFormRequest builds the body from the caller's fields, adds the stored userid and
 * token unless the caller already set them, maps the URL through serverUrl and enqueues the call.
 * OkHttp answers on its own thread, and deliverSuccess or deliverFailure post the outcome to the
 * main-thread Handler. A URL that OkHttp rejects is reported as a failure without any request
 * being sent.
 */
package com.lz.localgameswqm.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Form POSTs to the app's server. Every form also carries the stored userid and token. The
 * system property "lz.server" (e.g. "http://127.0.0.1:8866") replaces the leading
 * "https://api.example" or "https://app.example" of a URL; unset, URLs are used as written.
 * Both callbacks run on the main thread; whatever requestSuccess throws is caught and logged.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static final String[] HOSTS = {"https://api.example", "https://app.example"};
    private static HttpUtil instance;
    private final OkHttpClient mClient;
    /**
     * Both callbacks are posted through this handler, so callers may touch views inside them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    private HttpUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * @param form fields to send, or null for none
     * @param tag  used as the OkHttp request tag when not empty
     */
    public void postFormRequest(Context context, String url, Map<String, String> form, String tag, final DataCallBack cb) {
        FormBody.Builder body = new FormBody.Builder();
        // Null keys are skipped and null values are sent as "", so no null reaches
        // FormBody.Builder.add.
        if (form != null) {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (entry.getKey() != null) {
                    body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        // Without a context the stored ids cannot be read, and only the caller's fields are sent.
        // For example, a form of {action, tag} gets both userid and token appended. A form that
        // already has "userid" keeps its own value and gets only token added.
        if (context != null) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
            if (form == null || !form.containsKey("userid")) {
                body.add("userid", sp.getUserid());
            }
            if (form == null || !form.containsKey("token")) {
                body.add("token", sp.getToken());
            }
        }

        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s)
            // URL. Catching it turns that into an ordinary failure callback with a null request.
            Request.Builder builder = new Request.Builder().url(serverUrl(url)).post(body.build());
            if (!TextUtils.isEmpty(tag)) {
                builder.tag(tag);
            }
            request = builder.build();
        } catch (final IllegalArgumentException e) {
            Log.e(TAG, "bad url " + url, e);
            deliverFailure(cb, null, new IOException("bad url: " + url, e));
            return;
        }

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(cb, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status is checked, and close() in finally
                    // releases the response whether the read succeeds, the status is an error, or
                    // the read throws.
                    ResponseBody responseBody = response.body();
                    String result = responseBody == null ? "" : responseBody.string();
                    // A non-2xx status reaches requestFailure as an IOException naming the code
                    // and URL, and the body read above is discarded. A 500 answer, for instance,
                    // gives a message starting "HTTP 500".
                    if (!response.isSuccessful()) {
                        deliverFailure(cb, call.request(), new IOException("HTTP " + response.code() + " " + call.request().url()));
                        return;
                    }
                    deliverSuccess(cb, result);
                } catch (IOException e) {
                    deliverFailure(cb, call.request(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String serverUrl(String url) {
        // Trailing slashes of the property value are trimmed before the host is swapped. A value
        // ending in "//" loses both slashes. A URL made of the first host plus "/a/b.ashx" then
        // becomes that value plus "/a/b.ashx", while URLs starting with neither host pass through
        // unchanged.
        String server = System.getProperty("lz.server");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // The hosts are tried in order and the first prefix that matches is replaced.
        for (String host : HOSTS) {
            if (url.startsWith(host)) {
                return server + url.substring(host.length());
            }
        }
        return url;
    }

    private void deliverSuccess(final DataCallBack cb, final String result) {
        if (cb == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A throwing requestSuccess is logged rather than rethrown, so it does not crash
                // the main thread, and it is not turned into a requestFailure call either.
                try {
                    cb.requestSuccess(result);
                } catch (Exception e) {
                    Log.e(TAG, "requestSuccess failed", e);
                }
            }
        });
    }

    private void deliverFailure(final DataCallBack cb, final Request request, final IOException e) {
        // Failures are logged even when there is no callback to tell.
        Log.w(TAG, "request failed: " + e);
        if (cb == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.requestFailure(request, e);
                } catch (Exception ex) {
                    Log.e(TAG, "requestFailure failed", ex);
                }
            }
        });
    }
}
