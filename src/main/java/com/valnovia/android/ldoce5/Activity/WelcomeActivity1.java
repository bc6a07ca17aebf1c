/*
 * Builds a centred status label and a horizontal progress bar in code, then either goes straight
 * to the main screen or starts the base class's setup with itself as the ActionHandler. Each setup
 * stage calls its matching callback, which posts a label and a percentage through showStatus, and
 * onSetupDone ends the flow by opening the main screen. Both paths finish this activity, so Back
 * from the main screen does not return here.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dbsetup.DatabaseSetupActivity;
import app.state.AppPreferences;
import com.valnovia.android.ldoce5.Util.ActionHandler;

/**
 * Step between the launcher and the main screen: schedules the word-of-the-day alarms, runs the
 * first-run database setup when the dictionary is not set up (or the bundled version is newer),
 * then opens the main screen with the "Headword" / "HeadwordIdIs" extras it was given.
 * The setup stages arrive off the main thread, so each one is posted to it.
 */
public class WelcomeActivity1 extends DatabaseSetupActivity implements ActionHandler {

    private ProgressBar progressBar;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        statusText = new TextView(this);
        // The horizontal style gives a determinate bar; the default style is an indeterminate
        // spinner that ignores setProgress.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(statusText);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        if (AppPreferences.INSTANCE.isWordOfTheDay()) {
            setupWindowFlags();
        }
        // The check runs on every launch, so a higher DbOverrideVersion in the manifest runs setup
        // again even after an earlier extraction.
        if (isSetupNeeded()) {
            startSetup(this);
        } else {
            openMainScreen();
        }
    }

    /**
     * Worked example: with extraction done, a stored override of 2 and a manifest value of 3 give
     * true, while 3 and 3 give false. Missing meta-data or a failed lookup leaves the manifest
     * value at 0.
     */
    private boolean isSetupNeeded() {
        int bundledVersion = 0;
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                bundledVersion = metaData.getInt("DbOverrideVersion", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return !AppPreferences.INSTANCE.isDbExtracted() || AppPreferences.INSTANCE.getDbOverrideVersion() < bundledVersion;
    }

    /**
     * HeadwordIdIs is forwarded only alongside a non-null Headword, and it is copied even when it
     * is null itself. Calling finish removes this step from the back stack.
     */
    private void openMainScreen() {
        Intent intent = new Intent(this, SlideMenuSearchAndIndex1.class);
        Intent given = getIntent();
        if (given.getStringExtra("Headword") != null) {
            intent.putExtra("Headword", given.getStringExtra("Headword"));
            intent.putExtra("HeadwordIdIs", given.getStringExtra("HeadwordIdIs"));
        }
        startActivity(intent);
        finish();
    }

    /**
     * runOnUiThread runs the update at once when already on the main thread and posts it
     * otherwise, so any stage callback may call this from any thread.
     */
    private void showStatus(String text, int progress) {
        runOnUiThread(() -> {
            statusText.setText(text);
            progressBar.setProgress(progress);
        });
    }

    @Override
    public void onPreExecution(Context context, Boolean success) {
        showStatus("Preparing the dictionary...", 0);
    }

    @Override
    public void onInBackground(Context context, Boolean success) {
        showStatus("Preparing the dictionary...", 0);
    }

    @Override
    public void onUnzipMedia(Context context, Boolean success) {
        showStatus("Extracting media files...", 0);
    }

    /**
     * Only the first vararg is read; an empty array shows 0 instead of throwing.
     */
    @Override
    public void onCopyProgress(Context context, Boolean success, Integer... progress) {
        showStatus("Copying the dictionary...", progress.length > 0 ? progress[0] : 0);
    }

    /**
     * The last two stages both pin the bar at 100.
     */
    @Override
    public void onBuildingIndexes(Context context, Boolean success) {
        showStatus("Building the indexes...", 100);
    }

    @Override
    public void onCreatingUserTables(Context context, Boolean success) {
        showStatus("Creating your lists...", 100);
    }

    /**
     * Opens the main screen whatever the success flag is, posted to the main thread like the
     * status updates.
     */
    @Override
    public void onSetupDone(Context context, Boolean success) {
        runOnUiThread(this::openMainScreen);
    }

    @Override
    public void onNoFreeSpace(Context context, Boolean success) {
        // Not enough free space: the base class shows the no-space dialog, whose button finishes.
    }
}
