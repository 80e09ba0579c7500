/*
 * Checks that both wxapi entry activities resolve by explicit component name, are exported, and
 * are finishing once setup is done.
 */
package com.bribeto.maiwan.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

  @Test public void entriesResolveByComponentNameExportedAndFinish() throws Exception {
    for (String name : new String[] {"com.bribeto.maiwan.wxapi.WXEntryActivity",
        "com.bribeto.maiwan.wxapi.WXPayEntryActivity"}) {
      Intent intent = new Intent().setClassName("com.bribeto.maiwan", name);
      // resolveActivity returns null for a name the manifest does not register, so that case fails
      // here with a NullPointerException rather than with an assertion message.
      ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
          .resolveActivity(intent, 0).activityInfo;
      assertTrue(name, info.exported);
      Activity entry = Robolectric.buildActivity(
          Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
      // isFinishing after setup means that finish was called at some point between create and
      // resume.
      assertTrue(name, entry.isFinishing());
    }
  }
}
