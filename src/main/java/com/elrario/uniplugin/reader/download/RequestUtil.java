/*
 * Downloads a URL into a file under fileDir on a new background thread and posts each callback to
 * a Handler on the context's main looper. Request headers are set before the status is read. A
 * non-2xx status ends in onError with that status, any exception ends in onError(-1, message), and
 * the connection is disconnected on every path.
 */
package com.elrario.uniplugin.reader.download;

import android.content.Context;
import android.os.Handler;

import io.dcloud.plugin.reader.utils.FileTypeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 在线文件下载
 */
public class RequestUtil {

  /**
   * GETs url off the main thread and saves the body in fileDir under the name the url gives.
   * Every callback runs on the main thread.
   */
  public static void downloadOnlineFile(Context context, final String url, final String fileDir,
      final Map<String, String> headers, final DownloadOnlineFileCallback callback) {
    final Handler main = new Handler(context.getMainLooper());
    main.post(callback::onStart);
    new Thread(() -> {
      HttpURLConnection conn = null;
      try {
        conn = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
          for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
          }
        }
        final int code = conn.getResponseCode();
        // Integer division groups statuses by hundreds: 204 gives 2 and continues, while 304 gives
        // 3 and is reported as an error.
        if (code / 100 != 2) {
          final String message = conn.getResponseMessage();
          main.post(() -> callback.onError(code, message));
          return;
        }
        final long total = conn.getContentLengthLong();
        final String fileName = FileTypeUtil.getFileNameByUrl(url);
        final File file = new File(fileDir, fileName);
        long current = 0;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
          byte[] buffer = new byte[8192];
          for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            current += n;
            // The lambda needs an effectively final copy, because current keeps changing; each
            // posted report carries the count at that point.
            final long loaded = current;
            main.post(() -> callback.onLoading(loaded, total));
          }
        }
        // Posted after try-with-resources has closed both streams, so the file is fully written
        // when onSuccess runs.
        main.post(() -> callback.onSuccess(file.getPath(), fileName));
      } catch (final Exception e) {
        main.post(() -> callback.onError(-1, String.valueOf(e.getMessage())));
      } finally {
        if (conn != null) {
          conn.disconnect();
        }
      }
    }, "downloadOnlineFile").start();
  }
}
