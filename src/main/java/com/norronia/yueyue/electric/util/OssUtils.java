package com.norronia.yueyue.electric.util;

import android.os.Handler;
import android.os.Looper;

import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.http.ResponseListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object storage of the app: file uploads and the addresses songs are played and downloaded
 * from. Uploads go to the backend's upload endpoint; media addresses are the backend's media
 * bases plus the song's path, as MusicQualityManager builds them.
 */
public class OssUtils {

    /**
     * Receives the address a song is played from, on the main thread.
     */
    public interface UrlCallback {
        void onUrl(String url);
    }

    /**
     * Uploads the file's bytes. On success the listener gets the stored name (result.path) that
     * the app then sends as dance_path; any failure goes to onError. Both run on the OkHttp thread.
     */
    public static void uploadFile(File file, final ResponseListener<String> listener) {
        String url;
        try {
            url = ApiUrls.ossUploadUrl + "?name=" + URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            listener.onError(e);
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        HttpClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String path;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    JSONObject jsonObject = new JSONObject(body.string());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!"200".equals(code)) {
                        throw new IOException(msg);
                    }
                    path = jsonObject.getJSONObject("result").getString("path");
                } catch (IOException | JSONException e) {
                    listener.onError(e);
                    return;
                }
                listener.onSuccess(path);
            }
        });
    }

    /**
     * Resolves the address of the song in the current quality (quality 2 plays the high-quality
     * down_url, otherwise url) and hands it to the callback on the main thread.
     */
    public static void fetchUrlAsync(final BaseMusic music, final UrlCallback callback) {
        MusicQualityManager manager = MusicQualityManager.getInstance();
        final String url = manager.getQuality() == 2 ? manager.getFullDownUrl(music) : manager.getFullUrl(music);
        new Handler(Looper.getMainLooper()).post(() -> callback.onUrl(url));
    }

    /**
     * The address a song is downloaded from.
     */
    public static String getPresignedUrl(BaseMusic download) {
        return MusicQualityManager.getInstance().getFullDownUrl(download);
    }
}
