/*
 * Tests the reader plugin's engine layer under Robolectric. ReaderEngineImpl.get() forwards to a
 * replaceable IReaderEngine, and the default engine places a TbsReaderView in a FrameLayout and
 * removes it. It also covers the plugin-file check behind initEngineAsync, CloseTbsCallbackManager
 * and FileTypeUtil. setReaderEngineStatic changes the engine that every caller reaches, so the
 * @After hook reinstalls ReaderEngine.get() to keep a recording engine out of later tests.
 */
package io.dcloud.plugin.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import io.dcloud.plugin.reader.callback.CloseTbsCallbackManager;
import io.dcloud.plugin.reader.interfaces.IReaderEngine;
import io.dcloud.plugin.reader.utils.FileTypeUtil;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderEngineTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @After public void restoreDefaultEngine() {
    ReaderEngineImpl.get().setReaderEngine(ReaderEngine.get());
  }

  @Test public void documentOpensIntoFrameAndDestroyRemovesIt() {
    FrameLayout frame = new FrameLayout(activity);
    // The upper-case XLSX extension still opens, and TbsReaderView shows the opened file's name as
    // its text, which the assertion matches.
    ReaderEngineImpl.get().openFile(activity, frame, "/sdcard/Budget.XLSX");
    assertTrue(((TbsReaderView) frame.getChildAt(0)).getText().toString().contains("Budget.XLSX"));
    ReaderEngineImpl.get().onDestroy(activity, frame, "/sdcard/Budget.XLSX");
    assertEquals(0, frame.getChildCount());

    ReaderEngineImpl.get().openFile(activity, frame, "/sdcard/archive.zip");
    // zip is not a supported type, so no view is added.
    assertEquals(0, frame.getChildCount());
  }

  @Test public void setReaderEngineSwapsTheEngineEveryCallerReaches() {
    List<Object> calls = new ArrayList<>();
    IReaderEngine recording = (IReaderEngine) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IReaderEngine.class}, (proxy, method, args) -> {
          calls.add(method.getName() + args[0]);
          return null;
        });
    ReaderEngineImpl.setReaderEngineStatic(recording);
    assertSame(recording, ReaderEngineImpl.getReaderEngine());

    FrameLayout frame = new FrameLayout(activity);
    ReaderEngineImpl.get().initEngineAsync(activity, ready -> { });
    ReaderEngineImpl.get().openFile(activity, frame, "/sdcard/a.pdf");
    ReaderEngineImpl.get().onConfigurationChanged(activity, new Configuration());
    ReaderEngineImpl.get().onDestroy(activity, frame, "/sdcard/a.pdf");
    // Calls are logged as method name plus first argument: initEngineAsync is handed the
    // application context, and the other three calls get the activity itself.
    assertEquals(Arrays.asList("initEngineAsync" + activity.getApplicationContext(), "openFile" + activity,
        "onConfigurationChanged" + activity, "onDestroy" + activity), calls);
    // The recording engine adds no view, so an empty frame shows openFile went only to the swapped
    // engine.
    assertEquals(0, frame.getChildCount());
  }

  @Test public void initReportsReadyOnlyWithEveryPluginFileNotEmpty() throws Exception {
    // ready starts true so that false can only come from the callback; each check directly follows
    // its call, so the result is in before initEngineAsync returns here.
    boolean[] ready = {true};
    ReaderEngineImpl.get().initEngineAsync(activity, result -> ready[0] = result);
    assertFalse(ready[0]);

    File plugins = new File(activity.getFilesDir(), "tbs/plugins");
    new File(plugins, "64").mkdirs();
    // Eight files are needed: six at the top, plus PDFReader.jar and libmupdf.so again under 64,
    // each holding one byte.
    for (String name : new String[] {"mttreader.jar", "DOCXReader.jar", "XLSXReader.jar",
        "PPTXReader.jar", "PDFReader.jar", "libmupdf.so", "64/PDFReader.jar", "64/libmupdf.so"}) {
      Files.write(new File(plugins, name).toPath(), new byte[] {1});
    }
    ReaderEngineImpl.get().initEngineAsync(activity, result -> ready[0] = result);
    assertTrue(ready[0]);

    // Emptying just one of them, 64/libmupdf.so, turns the result back to false.
    Files.write(new File(plugins, "64/libmupdf.so").toPath(), new byte[0]);
    ReaderEngineImpl.get().initEngineAsync(activity, result -> ready[0] = result);
    assertFalse(ready[0]);
  }

  @Test public void closeCallbackFiresOnceOnly() {
    int[] closed = {0};
    CloseTbsCallbackManager.getInstance().setCloseTbsCallback(() -> closed[0]++);
    CloseTbsCallbackManager.getInstance().notifyObserver();
    CloseTbsCallbackManager.getInstance().notifyObserver();
    assertEquals(1, closed[0]);
  }

  @Test public void supportedTypesAcrossKindsIgnoringCase() {
    for (String type : new String[] {"pdf", "PDF", "Doc", "docx", "xls", "CSV", "pptx", "txt", "Log"}) {
      assertTrue(type, FileTypeUtil.isSupportFile(type));
    }
    // A leading dot, as in .pdf, is rejected, so callers pass the bare extension; null and empty
    // give false rather than throwing.
    for (String type : new String[] {null, "", "zip", "png", "mp4", ".pdf"}) {
      assertFalse(type, FileTypeUtil.isSupportFile(type));
    }
  }

  @Test public void fileNameByUrl() {
    assertEquals("report.pdf", FileTypeUtil.getFileNameByUrl("https://example.com/a/b/report.pdf"));
    // Only the part after the last slash is kept, query string included; a URL ending in a slash
    // yields a name made only of digits.
    assertEquals("doc.pdf?x=1", FileTypeUtil.getFileNameByUrl("https://example.com/doc.pdf?x=1"));
    assertTrue(FileTypeUtil.getFileNameByUrl("https://example.com/a/").matches("\\d+"));
  }
}
