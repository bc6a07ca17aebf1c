package com.valnovia.android.ldoce5.Util;

import android.content.Context;

/**
 * Stages of the first-run database setup (DatabaseSetupActivity.startSetup), each given a context
 * and whether the stage went ahead; onCopyProgress also takes the copy percentage.
 */
public interface ActionHandler {

    void onUnzipMedia(Context context, Boolean success);
    void onInBackground(Context context, Boolean success);
    void onCopyProgress(Context context, Boolean success, Integer... progress);
    void onNoFreeSpace(Context context, Boolean success);
    void onPreExecution(Context context, Boolean success);
    void onCreatingUserTables(Context context, Boolean success);
    void onBuildingIndexes(Context context, Boolean success);
    void onSetupDone(Context context, Boolean success);
}
