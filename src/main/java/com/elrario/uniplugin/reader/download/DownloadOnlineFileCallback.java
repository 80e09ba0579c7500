package com.elrario.uniplugin.reader.download;

/**
 * Download progress, reported on the main thread.
 */
public interface DownloadOnlineFileCallback {

  void onStart();

  /**
   * @param total the content length, or -1 when unknown
   */
  void onLoading(long current, long total);

  void onSuccess(String filepath, String fileName);

  /**
   * @param errorno the HTTP status, or -1 when no response came
   */
  void onError(int errorno, String err);
}
