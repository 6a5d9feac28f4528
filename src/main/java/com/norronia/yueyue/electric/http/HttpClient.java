package com.norronia.yueyue.electric.http;

import com.norronia.yueyue.electric.callback.ResultCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One OkHttpClient for the whole app. Form POSTs and GETs are sent asynchronously and the raw body
 * is handed to the ResultCallback on the OkHttp dispatcher thread; transport errors and replies
 * with a non-2xx status go to onFailure. A null callback ignores the reply. Calls sent with a tag
 * can be cancelled by it; a cancelled call reports nothing.
 */
public class HttpClient {

    private static volatile HttpClient instance;

    private final OkHttpClient client;

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void post2(String url, FormBody.Builder builder, ResultCallback<String> callback) {
        postWithTag(url, builder, null, callback);
    }

    public void postWithTag(String url, FormBody.Builder builder, String tag, ResultCallback<String> callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .tag(tag)
                .build();
        enqueue(request, callback);
    }

    /**
     * GET with the form fields as the query string.
     */
    public void get(String url, FormBody.Builder builder, ResultCallback<String> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        FormBody body = builder.build();
        for (int i = 0; i < body.size(); i++) {
            urlBuilder.addQueryParameter(body.name(i), body.value(i));
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build();
        enqueue(request, callback);
    }

    /**
     * Blocking form POST; returns the body, or null on any failure. Not for the main thread.
     */
    public String postSync(String url, FormBody.Builder builder) {
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void enqueue(Request request, final ResultCallback<String> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null || call.isCanceled()) {
                    return;
                }
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    if (callback != null && !call.isCanceled()) {
                        callback.onFailure(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * Cancels every queued or running call sent with this tag.
     */
    public void cancelByTag(String tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelTag(String tag) {
        cancelByTag(tag);
    }

    public void cancel(String tag) {
        cancelByTag(tag);
    }

    public void cancelRequest(String tag) {
        cancelByTag(tag);
    }
}
