/*
 * Static helpers that forward to single platform calls: a colour lookup for PreviewActivity,
 * ExifInterface creation from a descriptor or stream, setting a preferred colour space on decode
 * options, and a KeyGenParameterSpec builder.
 */
package com.getui.gtc.a;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.ExifInterface;
import android.security.keystore.KeyGenParameterSpec;

import com.elrario.uniplugin.reader.PreviewActivity;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public final class ApiModelHelper {

    /**
     * Context.getColor needs API 23, and PreviewActivity calls this only in its M-and-later
     * branch.
     */
    public static int getColor(PreviewActivity activity, int colorId) {
        return activity.getColor(colorId);
    }

    public static void reserved() {
    }

    public static void reserved1() {
    }

    public static ExifInterface createExifInterface(FileDescriptor fileDescriptor) throws IOException {
        return new ExifInterface(fileDescriptor);
    }

    public static ExifInterface createExifInterface(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static KeyGenParameterSpec.Builder newKeyGenParameterSpecBuilder(String alias, int purposes) {
        return new KeyGenParameterSpec.Builder(alias, purposes);
    }
}
