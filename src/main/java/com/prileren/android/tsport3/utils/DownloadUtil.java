/*
 * One lazily made instance owns the OkHttpClient that serves every download. download builds the
 * request and enqueues it. On a response, save streams the body to the target file and reports
 * progress, and then the file's MD5 is checked before success is reported. Every failure path
 * deletes the file and calls onDownloadFailed; the reason is only logged.
 */
package com.prileren.android.tsport3.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.tsport3.presentation.LovewinApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * Downloads a file over HTTP into a folder. The URL goes through the server setting
 * (LovewinConfiguration.getServerUrl). The listener is called on OkHttp's worker thread.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    /**
     * All calls share this client through the singleton, so they use one OkHttp connection pool
     * and dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Saves url to saveDir/fileName. A non-empty md5 (hex) must match the downloaded file, else
     * the file is deleted and the download fails.
     */
    public void download(String url, String saveDir, String fileName, String md5, @NonNull OnDownloadListener listener) {
        Request request;
        try {
            // A malformed URL makes the builder throw IllegalArgumentException; that failure is
            // reported synchronously on the caller's thread, before anything is enqueued.
            request = new Request.Builder().url(LovewinConfiguration.getServerUrl(LovewinApplication.getContext(), url)).build();
        } catch (IllegalArgumentException e) {
            Timber.e("Bad download url " + url);
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Timber.e("Download " + url + " failed: " + e.getMessage());
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                File file = new File(saveDir, fileName);
                // Closing the body on every path, including the throw for a bad status, releases
                // the connection.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status such as 404 becomes an IOException, so it shares the
                    // delete-and-fail path below.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body, file, listener);
                } catch (IOException e) {
                    Timber.e("Download " + url + " failed: " + e.getMessage());
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Runs only after the file is complete and the body is closed; a null or empty md5
                // skips the check, and the hex is compared ignoring case.
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(LwParserUtils.getFileMD5Str(file))) {
                    Timber.e("Download " + url + ": MD5 mismatch");
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    private static void save(ResponseBody body, File file, OnDownloadListener listener) throws IOException {
        File dir = file.getParentFile();
        // A missing folder is created with its parents; if that fails, nothing is written.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // OkHttp gives -1 when the length is unknown, so percent stays 0 for the whole download.
        long total = body.contentLength();
        long sum = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // Computed in long before the cast; e.g. total 20000 with 8192-byte reads gives
                // 40, then 81, then 100.
                int percent = total > 0 ? (int) (sum * 100 / total) : 0;
                // Only changes are reported, so a body of unknown size gets a single
                // onDownloading(0) and an empty body gets none.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    listener.onDownloading(percent);
                }
            }
        }
    }

    /**
     * Each download ends with one call of onDownloadSuccess or onDownloadFailed, after any
     * onDownloading calls.
     */
    public interface OnDownloadListener {
        /** path: the saved file's full path. */
        void onDownloadSuccess(String path);

        /** percent: 0-100 (0 while the size is unknown). */
        void onDownloading(int percent);

        void onDownloadFailed();
    }
}
