package com.valnovia.android.ldoce5.Util;

import android.content.Context;

/**
 * Interface definition for callbacks to be invoked when the state of the media player changes.
 */
public interface PlaybackListener {
    void onStart(Context context, Boolean result);
    void onStop(Context context, Boolean result);
    void onPause(Context context, Boolean result);
    void onResume(Context context, Boolean result);
    void onError(Context context, Boolean result);
    void onUpdate(Context context, Boolean result);
    void onUpdateWithIds(Context context, Boolean result, Integer... id);
}
