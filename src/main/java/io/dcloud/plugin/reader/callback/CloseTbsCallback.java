package io.dcloud.plugin.reader.callback;

/**
 * Told once when the preview screen closes; set through CloseTbsCallbackManager.
 */
public interface CloseTbsCallback {
    void onClose();
}
