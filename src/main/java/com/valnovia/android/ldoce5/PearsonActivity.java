/*
 * Runs the splash screen while a database is prepared, then moves on to MainMenu. onCreate starts
 * a watcher thread on this class's run method and launches InitializeDatabaseTask. The task calls
 * DatabaseHelper.createDataBase off the UI thread, under a progress dialog, a wake lock and a
 * fixed orientation. The flags running, error and watching are shared by the UI thread, the task
 * and the watcher. The watcher leaves once loading has ended and at least 3 s have passed, and
 * skips the menu if an error was acknowledged.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;

import com.valnovia.android.sqllite.DataSizeException;
import com.valnovia.android.sqllite.DatabaseHelper;

import java.io.IOException;

public class PearsonActivity extends Activity implements Runnable {

    Thread watcher = null;
    /**
     * Cleared in onDestroy to end the watcher loop.
     */
    boolean watching = true;
    /**
     * True from task construction until the load succeeds or its error dialog is dismissed; the
     * watcher waits while it is set.
     */
    boolean running = false;
    boolean error = false;
	
	public void run() {
		long startTime = System.currentTimeMillis();
	
		while(watching) {
			// Leaves only when the 3000 ms minimum has passed and no load is running, checking
			// every 250 ms. Example: a 5 s load leaves at about 5 s, while a 1 s load still keeps
			// the splash for just over 3 s.
			if (System.currentTimeMillis() - startTime > 3000 && !running)  {
				if (!error) {
					Intent home = new Intent(getApplicationContext(),MainMenu.class);
					startActivity(home);
				}
				finish();
				break;			
			}
			else
			{
				sleep(250);
			}


		}
	}
    void createErrorDialog(String msg, Throwable ex)
    {
        String message = msg;
        if (ex != null)
            message += "\n\n" + ex.getMessage();

        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(message)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg,
                                    int which) {
                                // Setting error makes the watcher finish this screen without
                                // opening the menu, once running is false as well.
                                error = true;
                                running = false;
                            }
                        })

                        .create();
        alert.show();
    }

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		WordActivity.clear();
		
		setContentView(R.layout.splash_layout);
			
		watcher = new Thread(this);
		watcher.start();
		// The UI thread pauses 1 s before the task sets running. The watcher cannot leave during
		// that pause, because its 3 s minimum has not passed.
		sleep(1000);
        InitializeDatabaseTask init = new InitializeDatabaseTask(this);
        init.execute();
	}

	private void sleep(int millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
            // An interrupted sleep is treated as the end of loading.
            running = false;
		}	
	}
	
	protected void onDestroy()
	{
		 super.onDestroy();
		 watching = false;
	}
	
	public void onRestart()
	{
		super.onRestart();
		
        // Coming back to this screen after it was stopped goes straight to the main menu, without
        // loading again.
        Intent home = new Intent(this,MainMenu.class);
		startActivity(home);
	}

    public  class InitializeDatabaseTask extends AsyncTask {

        private transient int originalRequestedOrientation;
        private Activity activity;
        private ProgressDialog progressDialog;
        private PowerManager.WakeLock wakeLock;

        public InitializeDatabaseTask(
                Activity hostActivity) {

            // Set in the constructor on the UI thread, so the watcher sees a load in progress even
            // before execute is called.
            running = true;
            activity = hostActivity;
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,  "Load Db");
            progressDialog = ProgressDialog.show(PearsonActivity.this, "",  "Loading Database. Please wait...", true);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            originalRequestedOrientation = activity.getRequestedOrientation();
            // Orientation is locked during the load so a rotation does not recreate the activity
            // under the task; onPostExecute restores the saved value.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

            wakeLock.acquire();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object... obs) {
            DatabaseHelper myDbHelper;
            try
            {
                myDbHelper = new DatabaseHelper(PearsonActivity.this);
                try {
                    myDbHelper.createDataBase(PearsonActivity.this);
                } catch (DataSizeException e) {
                    // Failures are returned instead of thrown, so onPostExecute can show them;
                    // null means success.
                    return e;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            wakeLock.release();
            activity.setRequestedOrientation(originalRequestedOrientation);

            // On error, running stays set until the dialog's OK button clears it.
            if (result != null)
                createErrorDialog("Error Creating database", (Throwable)result);
            else
                running = false;
        }


      }

}
