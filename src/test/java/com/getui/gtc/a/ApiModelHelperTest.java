/*
 * Checks under Robolectric that ApiModelHelper's wrappers pass their arguments to the matching
 * Android API and return what the platform gives back. It covers a color resource read through a
 * started PreviewActivity, EXIF size tags from a JPEG opened by stream and by file descriptor, a
 * preferred color space on decode options, and a key spec builder. The descriptor route works
 * because @Config installs ShadowLinuxWithDup.
 */
package com.getui.gtc.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.ExifInterface;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.elrario.uniplugin.reader.PreviewActivity;
import com.elrario.uniplugin.reader.R;
import com.elrario.uniplugin.reader.bean.ConfigParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Native graphics makes Bitmap.compress write real JPEG bytes, which ExifInterface has to parse
 * for the size checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ApiModelHelperTest.ShadowLinuxWithDup.class)
public class ApiModelHelperTest {

  /** Robolectric leaves libcore's native dup, which ExifInterface(FileDescriptor) calls, answering null. */
  @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
  public static class ShadowLinuxWithDup extends ShadowLinux {
    /**
     * Returning the descriptor itself instead of null lets ExifInterface read the JPEG through the
     * stream's own descriptor.
     */
    @Implementation protected FileDescriptor dup(FileDescriptor fd) {
      return fd;
    }
  }

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void wrappersReachThePlatform() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PreviewActivity.start(app, new ConfigParams().setFilePath("/sdcard/a.txt"));
    PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    // The color_919090 resource must come back as opaque ARGB: alpha 0xFF over red 0x91, green
    // 0x90 and blue 0x90.
    assertEquals(0xFF919090, ApiModelHelper.getColor(activity, R.color.color_919090));

    File jpeg = tmp.newFile("shot.jpg");
    try (FileOutputStream out = new FileOutputStream(jpeg)) {
      // Width 6 and height 4 differ, so reading the wrong tag would fail one of the two checks
      // below.
      Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    try (FileInputStream in = new FileInputStream(jpeg)) {
      assertEquals(6, ApiModelHelper.createExifInterface(in).getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
    }
    // A new stream is opened because the first one has already been read.
    try (FileInputStream in = new FileInputStream(jpeg)) {
      assertEquals(4, ApiModelHelper.createExifInterface(in.getFD()).getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    ColorSpace p3 = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
    ApiModelHelper.setPreferredColorSpace(options, p3);
    assertSame(p3, options.inPreferredColorSpace);

    KeyGenParameterSpec spec = ApiModelHelper.newKeyGenParameterSpecBuilder("upload-key",
        KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY).build();
    assertEquals("upload-key", spec.getKeystoreAlias());
    // Purposes are bit flags, SIGN 4 and VERIFY 8, so the builder must keep their union, 12.
    assertEquals(KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY, spec.getPurposes());
  }
}
