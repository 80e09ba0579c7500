/*
 * Lazily created singleton that holds at most one close callback. setCloseTbsCallback replaces any
 * earlier one, and notifyObserver fires it once and then clears it, so a second notify does
 * nothing until a new callback is set.
 */
package io.dcloud.plugin.reader.callback;

public class CloseTbsCallbackManager {

    CloseTbsCallback closeTbsCallback;

    private CloseTbsCallbackManager() {
    }

    public static CloseTbsCallbackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void notifyObserver() {
        if (null != closeTbsCallback) {
            closeTbsCallback.onClose();
        }
        closeTbsCallback = null;
    }

    public void remove() {
        closeTbsCallback = null;
    }

    public void setCloseTbsCallback(CloseTbsCallback callback) {
        this.closeTbsCallback = callback;
    }

    private static class SingletonHolder {
        private static final CloseTbsCallbackManager INSTANCE = new CloseTbsCallbackManager();
    }
}
