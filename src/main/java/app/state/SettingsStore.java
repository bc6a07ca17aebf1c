/*
 * Single-method callback: implementers receive one Result for each call to onResult.
 */
package app.state;

/**
 * Listener for the media download: receives one of the nested Result kinds.
 */
public interface SettingsStore {

    void onResult(Result result);
}
