/*
 * Static helpers that decide whether a file extension falls into one of the reader's supported
 * groups and whether the reader's plugin files are present in app storage. isSupportFile ORs the
 * five group checks. Each check is a case-insensitive match against a fixed extension list, and
 * the last four return false for null or empty input. isPluginFilesExists probes a fixed list of
 * plugin paths under the app files directory. getFileNameByUrl takes the last path segment of a
 * URL and falls back to a timestamp.
 */
package io.dcloud.plugin.reader.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * @Description: 文件类型相关工具类
 */
public class FileTypeUtil {

    private static final String TAG = "FileTypeUtil";

    public static boolean isPluginFilesExists(Context context) {
        try {
            // Plugins are expected under <filesDir>/tbs/plugins/, with the 64-bit PDF reader and
            // library in a "64" subfolder.
            String pluginPath = context.getFilesDir().getAbsolutePath() + "/tbs/plugins/";
            String[] pluginFiles = {
                    "mttreader.jar",
                    "DOCXReader.jar",
                    "XLSXReader.jar",
                    "PPTXReader.jar",
                    "PDFReader.jar",
                    "libmupdf.so",
                    "64/PDFReader.jar",
                    "64/libmupdf.so"
            };
            boolean filesReady = true;
            for (String pluginFileName : pluginFiles) {
                File file = new File(pluginPath + pluginFileName);
                // A zero-length file counts as missing, so a partly written plugin reports not
                // ready; the loop stops at the first such file.
                if (!file.exists() || file.length() == 0) {
                    filesReady = false;
                    break;
                }
            }
            LogUtils.i(TAG, "isPluginFilesExists: " + filesReady);
            return filesReady;
        } catch (Throwable e) {
            // Any failure, such as getFilesDir throwing, is logged and treated as not ready.
            LogUtils.e(TAG, "isPluginFilesExists error", e);
            LogUtils.i(TAG, "isPluginFilesExists: false");
            return false;
        }
    }

    /**
     * 该类型是否支持
     *
     * @param type 文件类型 / 后缀名
     */
    public static boolean isSupportFile(String type) {
        // The first matching group short-circuits the rest, so "PDF" returns true after isPdfFile
        // alone.
        return isPdfFile(type) || isDocxFile(type) || isXlsxFile(type) || isPptxFile(type) || isTxtFile(type);
    }


    /**
     * 文件类型是否为pdf
     */
    public static boolean isPdfFile(String type) {
        // Null handling is left to StringUtil.getNoNullStr rather than an explicit isEmpty check.
        return StringUtil.getNoNullStr(type).equalsIgnoreCase("pdf");
    }

    /**
     * 文件类型是否属于docx
     */
    public static boolean isDocxFile(String type) {
        // Extensions are compared without a leading dot, so "docx" or "DOCX" matches but ".docx"
        // does not.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase("doc")
                || type.equalsIgnoreCase("dot")
                || type.equalsIgnoreCase("wps")
                || type.equalsIgnoreCase("wpt")
                || type.equalsIgnoreCase("docx")
                || type.equalsIgnoreCase("dotx")
                || type.equalsIgnoreCase("docm")
                || type.equalsIgnoreCase("dotm")
                || type.equalsIgnoreCase("rtf");
    }

    /**
     * 文件类型是否属于xlsx
     */
    public static boolean isXlsxFile(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase("xls")
                || type.equalsIgnoreCase("xlt")
                || type.equalsIgnoreCase("et")
                || type.equalsIgnoreCase("ett")
                || type.equalsIgnoreCase("xlsx")
                || type.equalsIgnoreCase("xltx")
                || type.equalsIgnoreCase("csv")
                || type.equalsIgnoreCase("xlsb")
                || type.equalsIgnoreCase("xlsm");
    }

    /**
     * 文件类型是否属于pptx
     */
    public static boolean isPptxFile(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase("ppt")
                || type.equalsIgnoreCase("pptx")
                || type.equalsIgnoreCase("dps")
                || type.equalsIgnoreCase("pot")
                || type.equalsIgnoreCase("pps")
                || type.equalsIgnoreCase("dpt")
                || type.equalsIgnoreCase("potx")
                || type.equalsIgnoreCase("ppsx")
                || type.equalsIgnoreCase("pptm")
                || type.equalsIgnoreCase("potm")
                || type.equalsIgnoreCase("ppsm");
    }

    /**
     * 文件类型是否属于txt
     */
    public static boolean isTxtFile(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase("txt")
                || type.equalsIgnoreCase("properties")
                || type.equalsIgnoreCase("log")
                || type.equalsIgnoreCase("Log")
                || type.equalsIgnoreCase("ini")
                || type.equalsIgnoreCase("lua")
                || type.equalsIgnoreCase("conf")
                || type.equalsIgnoreCase("m")
                || type.equalsIgnoreCase("cpp")
                || type.equalsIgnoreCase("java")
                || type.equalsIgnoreCase("h")
                || type.equalsIgnoreCase("xml")
                || type.equalsIgnoreCase("html")
                || type.equalsIgnoreCase("htm");
    }

    public static String getFileNameByUrl(String url) {
        String fileName = null;
        try {
            // lastIndexOf gives -1 when there is no slash, so +1 keeps the whole string. For
            // example, "a/b/report.pdf" yields "report.pdf", "a/b.pdf?x=1" keeps the query as
            // "b.pdf?x=1", and a url ending in "/" yields an empty string.
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception e) {
            // A null url lands here, and fileName stays null.
            LogUtils.e(TAG, "parseName url" + url + " error:" + e.getMessage());
        } finally {
            // Covers both the null and the empty-name cases by substituting the current epoch
            // milliseconds as a decimal string.
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }
}
