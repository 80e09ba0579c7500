/*
 * Builds the progress dialog; with a maximum of 100, progress reads as a percentage, so 512 of
 * 2048 bytes would be set as 25.
 */
package com.elrario.uniplugin.reader.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度弹窗
 */
public class DialogUtils {

  /**
   * A horizontal progress dialog out of 100, not yet shown.
   */
  @SuppressWarnings("deprecation")
  public static ProgressDialog create(Context context, String title, String message) {
    ProgressDialog dialog = new ProgressDialog(context);
    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.setMax(100);
    return dialog;
  }
}
