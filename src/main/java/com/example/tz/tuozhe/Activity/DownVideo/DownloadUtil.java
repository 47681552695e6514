package com.example.tz.tuozhe.Activity.DownVideo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：把地址的文件存进文件夹，进度和结果在主线程回调。
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use; every caller then shares the one client and main-thread handler.
     */
    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param fileName 文件名（扩展名取自地址）
     * @param saveDir  存放的文件夹
     */
    public void download(String url, String fileName, String saveDir, final OnDownloadListener listener) {
        // Keeps only the last path segment, without any query, so the extension comes from the
        // address. Example: ".../v/a.mp4?t=1" with fileName "clip" gives "clip.mp4".
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        path = path.substring(path.lastIndexOf('/') + 1);
        // A last segment with no dot gives fileName alone, with no extension.
        final File file = new File(saveDir, path.contains(".") ? fileName + path.substring(path.lastIndexOf('.')) : fileName);
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    failed();
                    return;
                }
                file.getParentFile().mkdirs();
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    long sum = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Whole percent of the bytes read so far. Example: 4096 of 8192 gives 50.
                        // An unknown length (-1) always reports 0.
                        final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // Posts only when the percent changes, not once per 8 KB read.
                        if (progress != last) {
                            last = progress;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // Removes the partial file so a failed download leaves nothing behind.
                    file.delete();
                    failed();
                    return;
                }
                // Reached only after both streams are closed, so the reported file is complete.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(file.getAbsolutePath());
                    }
                });
            }

            // Every result and progress callback runs on the main thread.
            private void failed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed();
                    }
                });
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
