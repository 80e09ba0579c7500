/*
 * Serializable download settings for a remote file: progress dialog title and message, whether
 * audio or video must be downloaded before playing, and extra request headers.
 */
package com.elrario.uniplugin.reader.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * desc   : 远程网络文件请求配置类
 */
public class RequestFileConfig implements Serializable {

  protected String downloadTitle;
  protected String downloadMsg;
  /**
   * Checked only for audio and video, because other remote files are downloaded either way.
   */
  protected boolean isDownloadFirst;
  /**
   * Passed unchanged to RequestUtil.downloadOnlineFile and may be null.
   */
  protected Map<String, String> addRequestHeaders;

  public String getDownloadTitle() {
    return downloadTitle;
  }

  @Override public String toString() {
    return "RequestFileConfig{" +
        "downloadTitle='" + downloadTitle + '\'' +
        ", downloadMsg='" + downloadMsg + '\'' +
        ", isDownloadFirst=" + isDownloadFirst +
        ", addRequestHeaders=" + addRequestHeaders +
        '}';
  }

  public void setDownloadTitle(String downloadTitle) {
    this.downloadTitle = downloadTitle;
  }

  public String getDownloadMsg() {
    return downloadMsg;
  }

  public void setDownloadMsg(String downloadMsg) {
    this.downloadMsg = downloadMsg;
  }

  public boolean isDownloadFirst() {
    return isDownloadFirst;
  }

  public void setDownloadFirst(boolean downloadFirst) {
    isDownloadFirst = downloadFirst;
  }

  public Map<String, String> getAddRequestHeaders() {
    return addRequestHeaders;
  }

  public void setAddRequestHeaders(Map<String, String> addRequestHeaders) {
    this.addRequestHeaders = addRequestHeaders;
  }
}
