/*
 * The operations a document engine implements: a readiness report through a callback, then, for
 * each document, opening into the caller's FrameLayout, forwarding configuration changes, and
 * release, which receives the container and path again.
 */
package io.dcloud.plugin.reader.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import io.dcloud.plugin.reader.callback.ITbsReaderCallback;

/**
 * The document engine that ReaderEngineImpl relays to.
 */
public interface IReaderEngine {

    void initEngineAsync(Context context, ITbsReaderCallback callback);

    void openFile(Activity activity, FrameLayout frameLayout, String filePath);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onDestroy(Activity activity, FrameLayout frameLayout, String filePath);
}
