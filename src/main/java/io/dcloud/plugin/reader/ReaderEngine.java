/*
 * Opens supported documents in a TbsReaderView added to the caller's FrameLayout and keeps that
 * view in mReaderView. openFile sets it, onConfigurationChanged forwards to it, and onDestroy
 * stops, detaches and clears it. Both of the last two do nothing when no view is open.
 */
package io.dcloud.plugin.reader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import io.dcloud.plugin.reader.callback.ITbsReaderCallback;
import io.dcloud.plugin.reader.interfaces.IReaderEngine;
import io.dcloud.plugin.reader.utils.FileTypeUtil;
import io.dcloud.plugin.reader.utils.LogUtils;

/**
 * @Description: 默认的文档引擎，通过 TbsReaderView 打开文档
 */
public final class ReaderEngine implements IReaderEngine {

    private static final String TAG = "ReaderEngine";
    private static final ReaderEngine INSTANCE = new ReaderEngine();

    /**
     * The reader that is open, from openFile until onDestroy.
     */
    private TbsReaderView mReaderView;

    private ReaderEngine() {
    }

    public static ReaderEngine get() {
        return INSTANCE;
    }

    @Override
    public void initEngineAsync(Context context, ITbsReaderCallback callback) {
        // Readiness is decided at once and reported synchronously, from whether FileTypeUtil finds
        // the plugin files.
        callback.onInitResult(FileTypeUtil.isPluginFilesExists(context));
    }

    @Override
    public void openFile(Activity activity, FrameLayout frameLayout, String filePath) {
        // The type is everything after the last dot, so "/a/plan.docx" gives "docx". A path with
        // no dot yields the whole path, which must then pass isSupportFile.
        String type = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (!FileTypeUtil.isSupportFile(type)) {
            LogUtils.e(TAG, "openFile unsupported type:" + type + ",filePath:" + filePath);
            // An unsupported type is only logged: nothing is added to the container and
            // mReaderView stays as it was.
            return;
        }
        mReaderView = new TbsReaderView(activity);
        mReaderView.openFile(filePath, type);
        frameLayout.addView(mReaderView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (mReaderView != null) {
            mReaderView.dispatchConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy(Activity activity, FrameLayout frameLayout, String filePath) {
        if (mReaderView != null) {
            mReaderView.onStop();
            frameLayout.removeView(mReaderView);
            mReaderView = null;
        }
    }
}
