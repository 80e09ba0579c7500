/*
 * Serializable options that PreviewActivity.start puts into the intent and PreviewActivity reads
 * back: file path or URL, display name, download settings, screenshot blocking, delete-after-close
 * and watermark.
 */
package com.elrario.uniplugin.reader.bean;

import com.elrario.uniplugin.reader.watermark.Watermark;

import java.io.Serializable;

public class ConfigParams implements Serializable {

  protected String filePath;
  protected String showName;
  protected RequestFileConfig requestOnlineFileConfig;
  /**
   * When true, PreviewActivity adds FLAG_SECURE to its window.
   */
  protected boolean isDisableScreen;
  /**
   * When true, the shown file is deleted in PreviewActivity.onDestroy.
   */
  protected boolean isDeleteFile;
  protected Watermark watermark;

  public String getFilePath() {
    return filePath;
  }

  /**
   * setFilePath and setShowName return this so they can be chained, while the other setters return
   * void.
   */
  public ConfigParams setFilePath(String filePath) {
    this.filePath = filePath;
    return this;
  }

  @Override public String toString() {
    return "ConfigParams{" +
        "filePath='" + filePath + '\'' +
        ", showName='" + showName + '\'' +
        ", requestOnlineFileConfig=" + requestOnlineFileConfig +
        ", isDisableScreen=" + isDisableScreen +
        ", isDeleteFile=" + isDeleteFile +
        ", watermark=" + watermark +
        '}';
  }

  public boolean isDisableScreen() {
    return isDisableScreen;
  }

  public void setDisableScreen(boolean disableScreen) {
    isDisableScreen = disableScreen;
  }

  public boolean isDeleteFile() {
    return isDeleteFile;
  }

  public void setDeleteFile(boolean deleteFile) {
    isDeleteFile = deleteFile;
  }

  public RequestFileConfig getRequestOnlineFileConfig() {
    return requestOnlineFileConfig;
  }

  public void setRequestOnlineFileConfig(RequestFileConfig requestOnlineFileConfig) {
    this.requestOnlineFileConfig = requestOnlineFileConfig;
  }

  public String getShowName() {
    return showName;
  }

  public ConfigParams setShowName(String showName) {
    this.showName = showName;
    return this;
  }

  public Watermark getWatermark() {
    return watermark;
  }

  public void setWatermark(Watermark watermark) {
    this.watermark = watermark;
  }
}
