/*
 * Classifies a file extension as picture, audio or video by looking it up in three fixed lists.
 */
package com.elrario.uniplugin.reader.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按后缀名（不含点，忽略大小写）判断图片、音频、视频文件
 */
public class WpsFileUtils {

  private static final List<String> PIC =
      Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");
  private static final List<String> AUDIO =
      Arrays.asList("mp3", "wav", "aac", "m4a", "amr", "ogg", "flac");
  private static final List<String> VIDEO =
      Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "flv", "wmv", "m4v", "ts");

  public static boolean isPicFile(String type) {
    return is(PIC, type);
  }

  public static boolean isAudioFile(String type) {
    return is(AUDIO, type);
  }

  public static boolean isVideoFile(String type) {
    return is(VIDEO, type);
  }

  private static boolean is(List<String> types, String type) {
    // Lowercasing makes "MP4" match "mp4", and Locale.ROOT keeps that independent of the device
    // locale. A null type gives false, and a type that still has its dot, such as ".png", matches
    // nothing.
    return type != null && types.contains(type.toLowerCase(Locale.ROOT));
  }
}
