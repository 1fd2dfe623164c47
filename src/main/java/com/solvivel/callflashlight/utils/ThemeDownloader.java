/*
 * Puts a theme video into a local file and reports on it through a ThemeDownloadListener. download
 * takes one of three paths. The two bundled videos are copied from assets on the calling thread
 * and reported right away. A URL containing "http" is fetched by OkHttp in the background. Any
 * other URL is read from the app's assets on a ThreadPool thread. Both background paths write to a
 * ".temp" file, rename it to the path from AssetUtils.buildAssetPath, and post progress, success
 * or failure messages to the handler. The listener field and downloadCall are shared, so each new
 * download replaces both.
 */
package com.solvivel.callflashlight.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ThemeDownloader {

    /**
     * Replaced on every download call. The handler reads it only when a message arrives, so
     * messages still coming from an earlier download reach the newest listener.
     */
    ThemeDownloadListener listener;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Uses the Looper of the constructing thread. what 0 is sent on failure and arrives as
     * onFailure; 1 carries a percent; 2 carries the final path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    listener.onFailure();
                    break;
                case 1:
                    listener.onProgress((Integer) msg.obj);
                    break;
                case 2:
                    listener.onSuccess((String) msg.obj);
                    break;
            }
        }
    };
    /**
     * Set only on the http path, so cancelDownload has no effect on copies from assets.
     */
    private Call downloadCall;

    /**
     * A cancelled call fails in OkHttp, so the listener then receives onFailure through message 0.
     */
    public void cancelDownload() {
        if (downloadCall != null){
            downloadCall.cancel();
            Log.i("download theme", "download cancel");
        }
    }

    /**
     * The url decides the path taken. It is compared against the two bundled paths first, then
     * checked for "http", and otherwise treated as an asset URL.
     */
    public void download(Context context, String url, ThemeDownloadListener listener) {
        this.listener = listener;
        if (ThemePaths.video001Path.equals(url) ||
                ThemePaths.video002Path.equals(url)) {
            // The whole "theme" asset folder is copied into themeDir before onSuccess is called,
            // all before download returns.
            AssetCopyUtil.copyAssets("theme", ThemePaths.themeDir);
            listener.onSuccess(AssetUtils.buildAssetPath(url));
            return;
        }

        // A substring test, so both http and https URLs take this path.
        if (url.contains("http")) {
            okhttp3.Request request = new Request.Builder()
                    .url(url)
                    .build();
            downloadCall = client.newCall(request);
            downloadCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //设置主线程
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    byte[] buffer = new byte[2048];
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // An error status such as 404 is a failed download, not a theme file.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // contentLength is -1 when the server sends no length; the percent below
                        // then stays 0.
                        long total = response.body().contentLength();                                    //文件总大小
                        // Bytes go to a ".temp" file first, so the final path, whose existence
                        // ThemesBean.isDownloaded checks, only ever holds a complete download.
                        File file = new File(AssetUtils.buildAssetPath(url) + ".temp");

                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }

                        fos = new FileOutputStream(file);
                        long sum = 0;//用于记录已经下载的文件长度
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            sum += len;
                            //设置主线程
                            Message message = Message.obtain();
                            message.what = 1;
                            // Example: 1,024,000 of 4,096,000 bytes gives (int)(0.25 × 100) = 25.
                            // Each 2048-byte chunk sends its own message.
                            message.obj = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                            handler.sendMessage(message);
                        }
                        fos.flush();
                        File target = new File(AssetUtils.buildAssetPath(url));
                        // The rename happens after the flush, and the success message carries the
                        // target's absolute path.
                        file.renameTo(target);
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = target.getAbsolutePath();
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }

                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            });
        } else {
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // This asset copy reads in chunks of 1048 bytes.
                    byte[] buffer = new byte[1048];
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = context.getAssets().open(url.replace("asset:///", ""));

                        // The available() count at open time stands in for the total size when
                        // computing percentages.
                        long total = is.available();                                  //文件总大小
                        File file = new File(AssetUtils.buildAssetPath(url) + ".temp");

                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }

                        fos = new FileOutputStream(file);
                        long sum = 0;//用于记录已经下载的文件长度
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            sum += len;
                            //设置主线程
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = (int) (sum * 1.0f / total * 100);
                            handler.sendMessage(message);
                            // The 1 ms pause per chunk spaces out the progress messages. An
                            // interrupt here lands in the catch and is reported as a failure.
                            Thread.sleep(1);
                        }
                        fos.flush();
                        File target = new File(AssetUtils.buildAssetPath(url));
                        file.renameTo(target);
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = target.getAbsolutePath();
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException ignore) {
                        }

                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException ignore) {
                        }
                    }
                }
            });
        }
    }

    /**
     * onFailure signals a failed or cancelled download. onProgress gets 0..100 when the size is
     * known.
     */
    public interface ThemeDownloadListener {

        void onFailure();

        void onSuccess(String filePath);

        void onProgress(int progress);
    }
}
