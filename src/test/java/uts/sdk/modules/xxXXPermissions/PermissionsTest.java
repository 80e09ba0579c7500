/*
 * Drives the xxPermissionsByJs companion functions through UTSAndroid's permission calls under
 * Robolectric, with CAMERA granted and RECORD_AUDIO left denied. setUp registers the activity with
 * UTSAndroid before running IndexKt.xxPermissionsInitByJs. record builds callbacks that capture
 * the latest AlertDialog while a request is still running.
 */
package uts.sdk.modules.xxXXPermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;

import io.dcloud.uts.UTSAndroid;
import io.dcloud.uts.UTSArray;
import io.dcloud.uts.UTSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

  private static final String CAMERA = Manifest.permission.CAMERA;
  private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
  private final UTSArray<String> both = new UTSArray<>();
  private final List<String> seen = new ArrayList<>();
  private Activity activity;

  @Before public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    UTSAndroid.INSTANCE.setUniActivity(activity);
    shadowOf(activity.getApplication()).grantPermissions(CAMERA);
    both.addAll(Arrays.asList(CAMERA, AUDIO));
    IndexKt.xxPermissionsInitByJs();
  }

  /** Records the callback's arguments and the prompt as it stands while the request runs. */
  private UTSCallback record(String which) {
    // Each entry reads: name and arguments, dialog message, whether it is showing, and whether its
    // window gravity is TOP.
    return args -> {
      AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
      seen.add(which + Arrays.toString(args) + " | " + shadowOf(prompt).getMessage() + " | "
          + prompt.isShowing() + " | " + (prompt.getWindow().getAttributes().gravity == Gravity.TOP));
    };
  }

  @Test public void requestShowsTipsAtTopWhileRunningAndCallsBackOkAndNo() {
    xxPermissionsByJs.Companion.requestSystemPermissionByJs(both, "Scan codes", record("ok"), record("no"));

    // CAMERA is already granted, so ok gets false, because not every permission was granted, and
    // [CAMERA]; AUDIO goes to no; both callbacks see the tips prompt showing at the top.
    assertEquals(Arrays.asList("ok[false, [" + CAMERA + "]] | Scan codes | true | true",
        "no[false, [" + AUDIO + "]] | Scan codes | true | true"), seen);
    // Once the request returns, the prompt is dismissed and getTosTxt is back to empty.
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    assertEquals("", IndexKt.getTosTxt());
  }

  @Test public void emptyTipsShowTheBuiltInText() {
    UTSArray<String> camera = new UTSArray<>();
    camera.add(CAMERA);
    // With only CAMERA asked, everything is granted: ok alone is called, with true, and no is
    // never called.
    xxPermissionsByJs.Companion.requestSystemPermissionByJs(camera, "", record("ok"), record("no"));

    assertEquals(1, seen.size());
    String[] okCall = seen.get(0).split(" \\| ");
    assertEquals("ok[true, [" + CAMERA + "]]", okCall[0]);
    // Empty tips still give a showing prompt with some non-empty text.
    assertFalse(okCall[1].isEmpty());
    assertEquals("true", okCall[2]);
  }

  @Test public void checkDeniedAndSettingsPage() {
    assertFalse(xxPermissionsByJs.Companion.checkSystemPermissionGrantedByJs(both));
    // Only RECORD_AUDIO is denied, so the check fails until it is removed from the list.
    assertEquals(Collections.singletonList(AUDIO), xxPermissionsByJs.Companion.getSystemPermissionDeniedByJs(both));
    both.remove(AUDIO);
    assertTrue(xxPermissionsByJs.Companion.checkSystemPermissionGrantedByJs(both));

    xxPermissionsByJs.Companion.gotoSystemPermissionActivityByJs(both);
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:" + activity.getPackageName(), settings.getDataString());
  }
}
