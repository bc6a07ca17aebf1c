/*
 * Runs a one-off download or extraction of a data file and shows its progress on a screen that the
 * user cannot leave. It ends with RESULT_OK or RESULT_CANCELED. onCreate binds the views, reads
 * the mode from the launching intent, and starts either the download or the extraction. The
 * download listener either goes on to extraction or finishes. The extraction listener moves the
 * progress bar, finishes, or, on one error code, switches the mode and downloads again. The shared
 * mode field is what lets the download that follows then go back into extraction.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.valnovia.android.ldoce5.R;

import kotlin.UninitializedPropertyAccessException;

import app.dbsetup.DatabaseSetupActivity;
import app.state.Event;
import app.state.Result;
import app.state.ResultListener;
import app.state.SettingsStore;

public final class DownloadOrExtractActivity extends DatabaseSetupActivity {

    /**
     * Gives the mode and error constants through instance getters that forward to the static
     * getters below.
     */
    public static final Companion Companion = new Companion();

    /**
     * Key of the intent extra read in onCreate. Callers put one of the MODE values under it.
     */
    private
    static String TYPE_EXTRA_KEY = "type";

    private
    static int MODE_EXTRACT = 11; //extract obb file
    private
    static int MODE_DOWNLOAD = 12; //download obb

    private
    static int MODE_DOWNLOAD_AND_EXTRACT = 13; //download obb file, then extract it

    // extraction error code that triggers a new download
    private
    static int ERROR_STATE = -100;

    /**
     * These are assigned in onCreate. The getters for progressViewGroup, progressBar and
     * progressText throw UninitializedPropertyAccessException if a field is still null, so
     * startDownload and startExtract must not run before the views are bound.
     */
    public LinearLayoutCompat progressViewGroup;
    public ProgressBar progressBar;
    public ProgressBar infiniteProgressBar;
    public TextView progressText;

    public
    static int getErrorState() {
        return ERROR_STATE;
    }

    public
    static int getModeExtract() {
        return MODE_EXTRACT;
    }

    public
    static int getModeDownload() {
        return MODE_DOWNLOAD;
    }

    public
    static int getModeDownloadAndExtract() {
        return MODE_DOWNLOAD_AND_EXTRACT;
    }

    /**
     * This and the static helpers below let the anonymous listeners reach private instance methods
     * by passing the outer activity.
     */
    static void runDownload(DownloadOrExtractActivity mainActivity) {
        mainActivity.startDownload();
    }


    static void runExtract(DownloadOrExtractActivity mainActivity) {

        mainActivity.startExtract();
    }

    static void updateProgress(DownloadOrExtractActivity mainActivity, int p) {

        mainActivity.setProgressValue(p);
    }

    static void setProgressVisibleOf(DownloadOrExtractActivity mainActivity, boolean v) {

        mainActivity.setProgressVisible(v);
    }

    static void finishActivityWithResult(DownloadOrExtractActivity mainActivity, boolean success) {

        mainActivity.finishWithResult(success);
    }


    /**
     * Throws instead of returning null, so use before onCreate fails at once and names the missing
     * property.
     */
    public ProgressBar getProgressBar() {
        if (progressBar != null)
            return progressBar;
        else {
            throw new UninitializedPropertyAccessException("mProgressBar");
        }
    }


    public  void setProgressBar(ProgressBar p) {
        progressBar = p;
    }

    public TextView getProgressText() {
        if (progressText != null)
            return progressText;
        else {
            throw new UninitializedPropertyAccessException("mProgressText");
        }
    }

    public void setInfiniteProgressBar(ProgressBar p) {
        infiniteProgressBar = p;
    }

    public void setProgressText(TextView t) {
        progressText = t;
    }

    public  LinearLayoutCompat  getProgressViewGroup() {
        if ( progressViewGroup != null)
            return  progressViewGroup;
        else {
            throw new UninitializedPropertyAccessException("mProgressViewGroup");
        }
    }

    public void setProgressViewGroup(LinearLayoutCompat l) {
        progressViewGroup = l;
    }

    /**
     * Starts as MODE_DOWNLOAD. onCreate replaces it with the intent value, and the extraction
     * listener sets it to MODE_DOWNLOAD_AND_EXTRACT before a repeat download.
     */
    private int mode = MODE_DOWNLOAD;
    private Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obb_download_extract);
        Log.e("DownExtract","onCreate");

        setProgressViewGroup((LinearLayoutCompat) findViewById(R.id.progress_layout));
        setProgressBar((ProgressBar) findViewById(R.id.progress_bar));
        setProgressText((TextView) findViewById(R.id.text_progress_bar));
        setInfiniteProgressBar((ProgressBar)findViewById(R.id.progress_bar_infinite));

        // A missing extra falls back to MODE_DOWNLOAD. A value other than 11, 12 or 13 matches no
        // branch, so nothing starts and the screen stays open.
        mode = getIntent().getIntExtra(TYPE_EXTRA_KEY,MODE_DOWNLOAD);

        // Both download modes begin the same way. The difference only matters once the download
        // listener receives Result.Loading.
        if (mode == MODE_DOWNLOAD || mode == MODE_DOWNLOAD_AND_EXTRACT) {
            startDownload();
        } else if (mode == MODE_EXTRACT) {
            startExtract();
        }

    }

    /**
     * The empty body stops back presses from finishing the activity, so it ends only through
     * finishWithResult.
     */
    @Override
    public  void onBackPressed() {
        //user can't cancel.
    }


    /**
     * Sets the status text, then hands a listener to the inherited showDownloadDialog. Progress
     * and the outcome arrive only through that listener.
     */
    private void startDownload() {
        getProgressText().setText("Downloading file. Please wait...");

        showDownloadDialog(new SettingsStore(){
            @Override
             public  void  onResult(Result result){

                if (result instanceof Result.Failure) {

                    // A failure's code is passed to the progress bar as a progress value.
                    updateProgress(DownloadOrExtractActivity.this , ((Result.Failure) result).getCode());

                } else if (result instanceof Result.Loading) {
                    // in this mode the downloaded file is extracted next
                    if (getMode() == getModeDownloadAndExtract() ) {
                        DownloadOrExtractActivity.runExtract(DownloadOrExtractActivity.this);
                    }
                    else {
                        // In plain download mode, Loading ends the activity with RESULT_OK and
                        // nothing is extracted.
                        DownloadOrExtractActivity.finishActivityWithResult(DownloadOrExtractActivity.this ,  true);
                    }

                } else if (result instanceof Result.Empty) {
                    // Empty ends the activity with RESULT_CANCELED.
                    DownloadOrExtractActivity.finishActivityWithResult(DownloadOrExtractActivity.this ,  false);
                }

             }
        });
    }


    private void startExtract() {

        getProgressText().setText(getResources().getString(R.string.extracting_unzip));
        // The bar is reset to 0 only when the inherited state equals the idle state. Otherwise it
        // keeps its current value.
        if (getCurrentState() == getSTATE_IDLE()) {
            getProgressBar().setProgress(0);
        }

        // The progress group is shown here and hidden again when extraction stops or is cancelled.
        DownloadOrExtractActivity.setProgressVisibleOf(DownloadOrExtractActivity.this, true);

        checkFreeSpace(new ResultListener(){
                     @Override
                     public  void  onResult(Event result){  // here update progress or finish

                         if (result instanceof Event.ItemHighlighted) {
                             // The event's offset is used directly as the progress value.
                             updateProgress(DownloadOrExtractActivity.this, ((Event.ItemHighlighted) result).getOffset());
                         } else if (result instanceof Event.Stopped) {

                             DownloadOrExtractActivity.setProgressVisibleOf(DownloadOrExtractActivity.this, false);
                             DownloadOrExtractActivity.finishActivityWithResult(DownloadOrExtractActivity.this, true);


                         } else if (result instanceof Event.ItemSelected ) {
                             // The event index carries an error code. For example, index -100
                             // equals getErrorState(): the mode becomes 13 and a download starts,
                             // and its Loading result calls runExtract again. Any other index
                             // finishes with RESULT_CANCELED.
                             int errorCode = ((Event.ItemSelected) result).getIndex();
                             if ( errorCode == getErrorState()  )  {
                                 // download again, then extract
                                 setMode(getModeDownloadAndExtract());
                                 DownloadOrExtractActivity.runDownload(DownloadOrExtractActivity.this);

                             } else {
                                 DownloadOrExtractActivity.finishActivityWithResult(DownloadOrExtractActivity.this, false);
                             }


                         } else if (result instanceof Event.Cancelled) {
                             // Hides the progress group before finishing, as the Stopped branch
                             // does, but reports failure.
                             setProgressVisibleOf(DownloadOrExtractActivity.this, false);
                             DownloadOrExtractActivity.finishActivityWithResult(DownloadOrExtractActivity.this, false);
                         }

                     }
             }
        );

    }


    //here updated from Download and Extract separately to show  there is a progress update
    private void setProgressValue(int value) {
        // Android's ProgressBar clamps values outside 0 to max, so an out-of-range value, such as
        // a negative failure code, lands at an end of the bar.
        getProgressBar().setProgress(value);
    }

   //it appears only during obb extraction
    private void setProgressVisible(boolean show) {
        // GONE, rather than INVISIBLE, also frees the group's layout space while it is hidden.
        if (show) {
            if (getProgressViewGroup() != null ) getProgressViewGroup().setVisibility(View.VISIBLE);
        } else {
            if (getProgressViewGroup() != null) getProgressViewGroup().setVisibility(View.GONE);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Called by the extraction listener so that the next download result leads to extraction.
     */
    public void setMode(int m) {
        mode = m;
    }

    /**
     * Maps true to RESULT_OK and false to RESULT_CANCELED. setResult is called with only a code,
     * so no data intent goes back to the caller.
     */
    private void finishWithResult(boolean success) {
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
    }


    public
    static final class Companion {
        /**
         * The private constructor limits the class to the single static Companion instance.
         */
        private Companion() {

        }

        public final int getErrorState() {
            return DownloadOrExtractActivity.getErrorState();
        }

        public final int getModeDownload() {
            return DownloadOrExtractActivity.getModeDownload();
        }

        public final int getModeDownloadAndExtract() {
            return DownloadOrExtractActivity.getModeDownloadAndExtract();
        }

        public final int getModeExtract() {
            return DownloadOrExtractActivity.getModeExtract();
        }

    }
}
