/*
 * Runs the preview screen, the permission helper and the wxapi entry activities inside
 * Robolectric, driven by JVM system properties, and prints what each shows without asserting
 * anything. -Dfile previews a path or URL, -Dpermissions takes a comma list and -Dwechat checks
 * the two entry activities; with none set the run prints nothing. The preview builds ConfigParams
 * as a host would, registers a close callback, starts PreviewActivity and drains the main looper
 * until a fragment or an errorNo log appears. It then prints the screen's state and closes it.
 */
package com.bribeto.maiwan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.elrario.uniplugin.reader.PreviewActivity;
import com.elrario.uniplugin.reader.R;
import com.elrario.uniplugin.reader.bean.ConfigParams;
import com.elrario.uniplugin.reader.bean.RequestFileConfig;
import com.elrario.uniplugin.reader.watermark.Watermark;

import io.dcloud.plugin.reader.callback.CloseTbsCallbackManager;
import io.dcloud.plugin.reader.utils.FileTypeUtil;
import io.dcloud.uts.UTSAndroid;
import io.dcloud.uts.UTSArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import uts.sdk.modules.xxXXPermissions.IndexKt;
import uts.sdk.modules.xxXXPermissions.xxPermissionsByJs;

/**
 * The start: does the uni-app host's part with the -D inputs that the README gives, and prints what
 * the screen shows. Plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void run() throws Exception {
    if (System.getProperty("file") != null) {
      preview(System.getProperty("file"));
    }
    if (System.getProperty("permissions") != null) {
      permissions(System.getProperty("permissions").split(","));
    }
    // Boolean.getBoolean is true only when the property reads "true" in any case, so -Dwechat=yes
    // skips this part.
    if (Boolean.getBoolean("wechat")) {
      wechat();
    }
  }

  private void preview(String file) throws Exception {
    ConfigParams config = new ConfigParams().setFilePath(file).setShowName(System.getProperty("name"));
    config.setDisableScreen(Boolean.getBoolean("disableScreen"));
    config.setDeleteFile(Boolean.getBoolean("deleteFile"));
    RequestFileConfig request = new RequestFileConfig();
    request.setDownloadFirst(Boolean.getBoolean("downloadFirst"));
    String header = System.getProperty("header");
    if (header != null) {
      HashMap<String, String> headers = new HashMap<>();
      // The header is split at the first colon only. -Dheader=X-Token:a:b sends X-Token with the
      // value "a:b", spaces after the colon stay in the value, and text without a colon throws
      // StringIndexOutOfBoundsException.
      headers.put(header.substring(0, header.indexOf(':')), header.substring(header.indexOf(':') + 1));
      request.setAddRequestHeaders(headers);
    }
    config.setRequestOnlineFileConfig(request);
    if (System.getProperty("watermark") != null) {
      config.setWatermark(new Watermark());
      config.getWatermark().setShowText(System.getProperty("watermark"));
    }
    // A one-element array lets the lambda count calls while the local variable stays effectively
    // final.
    int[] closed = {0};
    CloseTbsCallbackManager.getInstance().setCloseTbsCallback(() -> closed[0]++);

    // The shadow application captures the launch intent that start issues; setup then takes the
    // activity built from that intent through create, start, resume and visible.
    PreviewActivity.start(app, config);
    ActivityController<PreviewActivity> controller =
        Robolectric.buildActivity(PreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    PreviewActivity activity = controller.get();
    // Up to 3000 rounds of a 10 ms sleep and a main-looper drain, about 30 s in all, give the
    // download thread time and run its posted callbacks.
    for (int i = 0; i < 3000 && fragment(activity) == null && ShadowLog.getLogsForTag("PreviewActivity")
        .stream().noneMatch(log -> log.msg.contains("errorNo")); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // A further 200 ms of looper time runs any posts delayed by up to that long before anything is
    // printed.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
      AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
      System.out.println("download dialog: " + shadowOf(download).getTitle() + " / "
          + shadowOf(download).getMessage() + " (showing: " + download.isShowing() + ")");
    }
    ShadowLog.getLogsForTag("PreviewActivity").stream().filter(log -> log.msg.contains("errorNo"))
        .forEach(log -> System.out.println(log.msg));
    if (ShadowToast.getTextOfLatestToast() != null) {
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    // isShown is true only if the title bar and every one of its ancestors are visible.
    System.out.println("title: " + ((TextView) activity.findViewById(R.id.tv_name)).getText()
        + ", title bar shown: " + activity.findViewById(R.id.title_bar).isShown());
    Fragment fragment = fragment(activity);
    System.out.println("fragment: " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
    if (fragment != null) {
      describe(fragment.getView());
    }
    System.out.println("watermark drawn: " + (activity.findViewById(R.id.fl_container).getForeground() != null)
        + ", FLAG_SECURE: " + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0));
    if (System.getProperty("png") != null) {
      View decor = activity.getWindow().getDecorView();
      // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
      // makes draw produce real pixels.
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream(System.getProperty("png"))) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }

    activity.findViewById(R.id.group_back).performClick();
    System.out.println("back pressed, finished: " + activity.isFinishing());
    // Only a finishing activity is taken through pause, stop and destroy, so the close count and
    // file check below come after those steps.
    if (activity.isFinishing()) {
      controller.pause().stop().destroy();
    }
    // For a URL starting with http, the file checked is filesDir/cache/filereader/ plus the name
    // FileTypeUtil takes from the URL; for anything else it is the path as given.
    File shown = file.startsWith("http") ? new File(app.getFilesDir(), "cache/filereader/"
        + FileTypeUtil.getFileNameByUrl(file)) : new File(file);
    System.out.println("close callback fired " + closed[0] + " time(s); " + shown + " exists: " + shown.exists());
  }

  private static Fragment fragment(PreviewActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
  }

  /**
   * A depth-first walk that prints one line per recognised leaf view; groups are only descended
   * into, and unrecognised views print nothing.
   */
  private static void describe(View view) {
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        describe(((ViewGroup) view).getChildAt(i));
      }
    } else if (view instanceof TextView) {
      System.out.println("  text: " + ((TextView) view).getText());
    } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
      System.out.println("  picture: " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
          + ((ImageView) view).getDrawable().getIntrinsicHeight());
    } else if (view instanceof VideoView) {
      System.out.println("  video: " + shadowOf((VideoView) view).getVideoPath());
    }
  }

  /**
   * Uses a bare Activity as the uni activity and pre-grants the -Dgranted comma list when one is
   * given. It prints the granted and denied checks, requests the permissions with -Dtips or an
   * empty string, then opens the settings page.
   */
  private void permissions(String[] names) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    UTSAndroid.INSTANCE.setUniActivity(activity);
    // An absent -Dgranted and an empty one both grant nothing, since the default is the empty
    // string.
    if (!System.getProperty("granted", "").isEmpty()) {
      shadowOf(app).grantPermissions(System.getProperty("granted").split(","));
    }
    UTSArray<String> permissions = new UTSArray<>();
    permissions.addAll(Arrays.asList(names));
    IndexKt.xxPermissionsInitByJs();
    System.out.println("granted: " + xxPermissionsByJs.Companion.checkSystemPermissionGrantedByJs(permissions)
        + ", denied: " + xxPermissionsByJs.Companion.getSystemPermissionDeniedByJs(permissions));
    // The first lambda is labelled ok and the second no; whichever one runs prints the latest
    // alert and then its arguments.
    xxPermissionsByJs.Companion.requestSystemPermissionByJs(permissions,
        System.getProperty("tips", ""), args -> callback("ok", args), args -> callback("no", args));
    System.out.println("prompt showing after the request: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
    xxPermissionsByJs.Companion.gotoSystemPermissionActivityByJs(permissions);
    Intent settings = shadowOf(activity).getNextStartedActivity();
    System.out.println("settings page: " + settings.getAction() + " " + settings.getData());
  }

  /**
   * Gravity is compared with ==, so a window placed at TOP combined with a horizontal flag prints
   * false for "at the top".
   */
  private static void callback(String which, Object... args) {
    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    System.out.println("prompt: " + shadowOf(prompt).getTitle() + ": " + shadowOf(prompt).getMessage()
        + " (showing: " + prompt.isShowing() + ", at the top: "
        + (prompt.getWindow().getAttributes().gravity == Gravity.TOP) + ")");
    System.out.println(which + " callback: " + Arrays.toString(args));
  }

  /**
   * Resolves each entry class by explicit component through the package manager. Only when it
   * resolves is the activity built with that intent, and its exported flag and whether it is
   * already finishing are printed.
   */
  private void wechat() throws Exception {
    for (String name : new String[] {"WXEntryActivity", "WXPayEntryActivity"}) {
      // The package comes from the running app but the class prefix is fixed text, so both must
      // match the manifest entry for it to resolve.
      Intent intent = new Intent().setClassName(app.getPackageName(), "com.bribeto.maiwan.wxapi." + name);
      ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
      System.out.print(name + " resolved: " + (info != null));
      if (info != null) {
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Activity entry = Robolectric.buildActivity(
            Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        System.out.print(", exported: " + info.activityInfo.exported + ", finished: " + entry.isFinishing());
      }
      System.out.println();
    }
  }
}
