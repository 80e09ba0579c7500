package io.dcloud.plugin.reader.callback;

public class CloseTbsCallbackManager {

    /**
     * Holds the callback directly, so it stays reachable until cleared.
     */
    CloseTbsCallback callbackWeakReference;

    private CloseTbsCallbackManager() {
    }

    public static CloseTbsCallbackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * One-shot: the callback fires once and is then cleared, so repeat calls do nothing.
     */
    public void notifyObserver() {
        if (null != callbackWeakReference) {
            callbackWeakReference.onClose();
        }
        callbackWeakReference = null;
    }

    public void remove() {
        callbackWeakReference = null;
    }

    public void setCloseTbsCallback(CloseTbsCallback callback) {
        this.callbackWeakReference = callback;
    }

    private static class SingletonHolder {
        private static final CloseTbsCallbackManager INSTANCE = new CloseTbsCallbackManager();
    }
}
