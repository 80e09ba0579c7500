/*
 * A serializable holder for the text that WatermarkDrawable repeats over the preview; the text
 * stays null until it is set.
 */
package com.elrario.uniplugin.reader.watermark;

import java.io.Serializable;

/**
 * 水印配置，随 ConfigParams 一起序列化
 */
public class Watermark implements Serializable {

  protected String showText;

  public String getShowText() {
    return showText;
  }

  public void setShowText(String showText) {
    this.showText = showText;
  }

  @Override public String toString() {
    return "Watermark{showText='" + showText + "'}";
  }
}
