/*
 * Drives PreviewActivity under Robolectric with native graphics. Each test launches it through
 * PreviewActivity.start and the captured intent, using a ConfigParams, then inspects the fragment
 * in fl_container, the title bar, the window flags and any side effects. The cases are a local
 * picture, a video with a given name, a document, and online files from an in-process HttpServer:
 * a success that needs a header, a 404, and an activity destroyed mid-download. A final case turns
 * on the watermark, secure-screen, close-callback and delete-file options together.
 */
package com.elrario.uniplugin.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.elrario.uniplugin.reader.bean.ConfigParams;
import com.elrario.uniplugin.reader.bean.RequestFileConfig;
import com.elrario.uniplugin.reader.ui.ImageFragment;
import com.elrario.uniplugin.reader.ui.WpsFragment;
import com.elrario.uniplugin.reader.watermark.Watermark;
import com.elrario.uniplugin.reader.watermark.WatermarkDrawable;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.TbsReaderView;

import io.dcloud.plugin.reader.callback.CloseTbsCallbackManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * setup runs the captured intent through create, start, resume and visible, so a local file's
   * fragment is already in place when this returns; downloads still need await.
   */
  private ActivityController<PreviewActivity> launch(ConfigParams config) {
    PreviewActivity.start(app, config);
    return Robolectric.buildActivity(PreviewActivity.class, shadowOf(app).getNextStartedActivity())
        .setup();
  }

  private static Fragment shown(PreviewActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
  }

  private static String title(PreviewActivity activity) {
    return ((TextView) activity.findViewById(R.id.tv_name)).getText().toString();
  }

  /**
   * Alternates 10 ms sleeps with main-looper drains, so background downloads make progress and
   * their posted callbacks run. After 1000 rounds, about 10 s, the final assert turns a timeout
   * into a test failure.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  @Test public void pictureOpensUnderTitleBarNamedByPath() throws Exception {
    File png = tmp.newFile("photo.png");
    try (OutputStream out = new FileOutputStream(png)) {
      // A real 4x3 PNG is written, so the size read back from the ImageView proves the file was
      // decoded and not just its path kept.
      Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ActivityController<PreviewActivity> controller = launch(new ConfigParams().setFilePath(png.getPath()));
    PreviewActivity activity = controller.get();

    assertEquals("photo.png", title(activity));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
    Drawable picture = ((ImageView) ((ImageFragment) shown(activity)).getView()).getDrawable();
    assertEquals(4, picture.getIntrinsicWidth());
    assertEquals(3, picture.getIntrinsicHeight());
    // With neither watermark nor disableScreen set, the container has no foreground and
    // FLAG_SECURE stays clear; without deleteFile, the picture survives destroy.
    assertNull(((FrameLayout) activity.findViewById(R.id.fl_container)).getForeground());
    assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    controller.pause().stop().destroy();
    assertTrue(png.exists());
  }

  @Test public void videoPlaysWithNameAndNoTitleBar() {
    // The upper-case extension must still count as video, and the VideoView receives the path
    // unchanged.
    PreviewActivity activity =
        launch(new ConfigParams().setFilePath("/sdcard/trip.MP4").setShowName("Trip")).get();

    // Video hides both the title bar and v_line; the name shows inside the fragment instead.
    assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.v_line).getVisibility());
    ViewGroup root = (ViewGroup) shown(activity).getView();
    assertEquals("/sdcard/trip.MP4", shadowOf((VideoView) root.getChildAt(0)).getVideoPath());
    assertEquals("Trip", ((TextView) root.getChildAt(1)).getText().toString());
  }

  @Test public void documentReachesTheReaderView() {
    PreviewActivity activity =
        launch(new ConfigParams().setFilePath("/sdcard/plan.docx").setShowName("Plan")).get();

    assertEquals("Plan", title(activity));
    View reader = ((ViewGroup) ((WpsFragment) shown(activity)).getView()).getChildAt(0);
    // The reader is the first child of the fragment's container, and its text is expected to
    // contain the file name, showing that the path got through.
    assertTrue(((TbsReaderView) reader).getText().toString().contains("plan.docx"));
  }

  @Test public void onlineFileDownloadsWithHeadersAndShowsByType() throws Exception {
    // Port 0 lets the system choose a free port, which is read back below to build the base URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // The slow request waits on this semaphore until the test releases it, which keeps that
    // download open while its activity is destroyed.
    Semaphore slowDone = new Semaphore(0);
    server.createContext("/", exchange -> {
      byte[] body = "hello".getBytes();
      if (exchange.getRequestURI().getPath().equals("/files/slow.txt")) {
        slowDone.acquireUninterruptibly();
      }
      // Only notes.txt or slow.txt sent with X-Token abc succeed. Anything else, missing.pdf
      // included, gets 404, and the length -1 means no body is sent.
      boolean ok = exchange.getRequestURI().getPath().matches("/files/(notes|slow)\\.txt")
          && "abc".equals(exchange.getRequestHeaders().getFirst("X-Token"));
      exchange.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
      if (ok) {
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
    String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    try {
      RequestFileConfig request = new RequestFileConfig();
      request.setAddRequestHeaders(new HashMap<>(Collections.singletonMap("X-Token", "abc")));
      ConfigParams config = new ConfigParams().setFilePath(base + "notes.txt");
      config.setRequestOnlineFileConfig(request);
      PreviewActivity activity = launch(config).get();
      // Right after launch, the progress dialog already carries its download title.
      assertEquals("下载文件", shadowOf(activity.mProgressDialog).getTitle().toString());
      await(() -> shown(activity) != null);
      assertTrue(shown(activity) instanceof WpsFragment);
      assertEquals("notes.txt", title(activity));
      // The file lands in filesDir/cache/filereader under the URL's file name and holds exactly
      // the served body.
      File saved = new File(app.getFilesDir(), "cache/filereader/notes.txt");
      assertEquals("hello", new String(Files.readAllBytes(saved.toPath())));

      // missing.pdf gets a 404. Once PreviewActivity logs errorNo:404, there must be no fragment,
      // a dismissed dialog and a failure toast.
      PreviewActivity missing = launch(new ConfigParams().setFilePath(base + "missing.pdf")).get();
      await(() -> ShadowLog.getLogsForTag("PreviewActivity").stream()
          .anyMatch(log -> log.msg.contains("errorNo:404")));
      assertNull(shown(missing));
      assertFalse(missing.mProgressDialog.isShowing());
      assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());

      // Closed before the download ends: the late success must not commit on the gone activity.
      ConfigParams slow = new ConfigParams().setFilePath(base + "slow.txt");
      slow.setRequestOnlineFileConfig(request);
      // The activity is destroyed while the server still holds slow.txt. Releasing the semaphore
      // afterwards lets the download end, and the test then waits for the showFile log that names
      // slow.txt.
      launch(slow).pause().stop().destroy();
      slowDone.release();
      await(() -> ShadowLog.getLogsForTag("PreviewActivity").stream()
          .anyMatch(log -> log.msg.contains("showFile") && log.msg.contains("slow.txt")));
    } finally {
      server.stop(0);
    }
  }

  @Test public void watermarkSecureScreenAndClosing() throws Exception {
    File text = tmp.newFile("notes.txt");
    Watermark watermark = new Watermark();
    watermark.setShowText("secret");
    ConfigParams config = new ConfigParams().setFilePath(text.getPath());
    config.setWatermark(watermark);
    config.setDisableScreen(true);
    config.setDeleteFile(true);
    int[] closed = {0};
    // Registered before launch, so the count starts from this activity.
    CloseTbsCallbackManager.getInstance().setCloseTbsCallback(() -> closed[0]++);
    ActivityController<PreviewActivity> controller = launch(config);
    PreviewActivity activity = controller.get();

    Drawable foreground = ((FrameLayout) activity.findViewById(R.id.fl_container)).getForeground();
    assertTrue(foreground instanceof WatermarkDrawable);
    // Drawing onto a blank 200x200 bitmap and comparing it with a fresh one shows that some
    // watermark pixels were painted.
    Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    foreground.setBounds(0, 0, 200, 200);
    foreground.draw(new Canvas(drawn));
    assertFalse(drawn.sameAs(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

    activity.findViewById(R.id.group_back).performClick();
    assertTrue(activity.isFinishing());
    // Both checks come after destroy: exactly one close call, and the file gone because deleteFile
    // was set.
    controller.pause().stop().destroy();
    assertEquals(1, closed[0]);
    assertFalse(text.exists());
  }
}
