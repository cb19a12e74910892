// Replacement for NoHttp's download.DownloadQueue (1.1.4 API), written for this project: downloads with OkHttp into
// "<name>.nohttp" (resumed with a Range header when asked), renames it when complete and reports on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DownloadQueue {
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor;

    public DownloadQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Each download runs until it finishes or fails, since nothing here cancels it or calls
     * onCancel, unlike NoHttp, where a cancelled download reports onCancel.
     */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        mExecutor.execute(() -> download(what, request, listener));
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) {
        try {
            File folder = new File(request.mFileFolder);
            final File target = new File(folder, request.mFilename);
            File temp = new File(folder, request.mFilename + ".nohttp");
            if (target.exists() && !request.mDeleteOld) {
                mMainHandler.post(() -> listener.onFinish(what, target.getAbsolutePath()));
                return;
            }
            target.delete();
            if (!request.mRange) temp.delete();
            folder.mkdirs();
            long range = temp.exists() ? temp.length() : 0;
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.mUrl);
            if (range > 0) builder.header("Range", "bytes=" + range + "-");
            try (Response response = mClient.newCall(builder.build()).execute()) {
                if (response.code() >= 400) throw new IOException("Download answered HTTP " + response.code());
                final boolean resume = range > 0 && response.code() == 206;
                final long rangeSize = resume ? range : 0;
                long length = response.body().contentLength();
                final long allCount = length < 0 ? 0 : rangeSize + length;
                final Headers headers = new Headers();
                for (String name : response.headers().names()) {
                    for (String value : response.headers(name)) headers.add(name, value);
                }
                mMainHandler.post(() -> listener.onStart(what, resume, rangeSize, headers, allCount));
                long done = rangeSize;
                long startTime = SystemClock.elapsedRealtime();
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp, resume)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            final long speed = (done - rangeSize) * 1000 / Math.max(1, SystemClock.elapsedRealtime() - startTime);
                            mMainHandler.post(() -> listener.onProgress(what, progress, allCount, speed));
                        }
                    }
                }
            }
            if (!temp.renameTo(target)) throw new IOException("Cannot rename " + temp);
            mMainHandler.post(() -> listener.onFinish(what, target.getAbsolutePath()));
        } catch (final Exception e) {
            mMainHandler.post(() -> listener.onDownloadError(what, e));
        }
    }
}
