package io.dcloud.plugin.reader.callback;

/**
 * Handed to initEngineAsync; the engine reports through it whether it is ready.
 */
public interface ITbsReaderCallback {
    void onInitResult(boolean ready);
}
