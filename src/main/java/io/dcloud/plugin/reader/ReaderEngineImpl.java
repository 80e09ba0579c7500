/*
 * Holds one process-wide instance that forwards document-reader calls to a replaceable
 * IReaderEngine. Callers reach it through get(), and the static helpers read or swap the engine on
 * that same instance. initEngineAsync, openFile, onConfigurationChanged and onDestroy each
 * delegate straight to whichever engine is set at call time, so an engine swapped in later affects
 * every call made after the swap.
 */
package io.dcloud.plugin.reader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import io.dcloud.plugin.reader.callback.ITbsReaderCallback;
import io.dcloud.plugin.reader.interfaces.IReaderEngine;

/**
 * @ClassName: ReaderEngineImpl
 * @Description: 接口中转
 */
public final class ReaderEngineImpl {
    private final static ReaderEngineImpl fileReader = new ReaderEngineImpl();

    /**
     * 动态设置 IReaderEngine
     */
    public static void setReaderEngineStatic(IReaderEngine readerEngine) {
        get().setReaderEngine(readerEngine);
    }


    /**
     * 获取ReaderEngine
     */
    public static IReaderEngine getReaderEngine() {
        return get()._getReaderEngine();
    }

    /**
     * Defaults to ReaderEngine.get() until setReaderEngine or setReaderEngineStatic replaces it.
     */
    private IReaderEngine iReaderEngine = ReaderEngine.get();


    /**
     * 初始化Engine
     */
    public void initEngineAsync(Context context, ITbsReaderCallback callback) {
        // The engine receives the application context, not the context the caller passed in.
        iReaderEngine.initEngineAsync(context.getApplicationContext(), callback);
    }


    /**
     * 阅读文档
     *
     * @param activity    打开文档的Activity
     * @param frameLayout 阅读视图需要显示在的位置
     * @param filePath    文档的路径
     */
    public void openFile(Activity activity, FrameLayout frameLayout, String filePath) {
        iReaderEngine.openFile(activity, frameLayout, filePath);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        iReaderEngine.onConfigurationChanged(activity, newConfig);
    }

    public void onDestroy(Activity activity, FrameLayout frameLayout, String filePath) {
        iReaderEngine.onDestroy(activity, frameLayout, filePath);
    }

    /**
     * Does not reach the engine; it returns 0 whatever context is given.
     */
    public int initEngine(Context context) {
        return 0;
    }

    private IReaderEngine _getReaderEngine() {
        return this.iReaderEngine;
    }

    public void setReaderEngine(IReaderEngine readerEngine) {
        this.iReaderEngine = readerEngine;
    }

    public static ReaderEngineImpl get() {
        return fileReader;
    }
}
