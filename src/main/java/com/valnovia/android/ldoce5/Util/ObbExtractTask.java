/*
 * Unpacks the dictionary's data on a background thread. When the media folder is missing, it first
 * checks free space, unzips the OBB into the obb directory and verifies the resulting folder by
 * its size. It then decompresses an LZMA raw resource into the app's private ldoce.sqlite, builds
 * indexes and user tables, and syncs favorites. Callers get the task through getInstance, which
 * keeps one static task and returns a running or pending one instead of starting another.
 * onProgressUpdate turns numeric progress codes into PlaybackListener calls, and onPostExecute
 * records the outcome and the manifest's DbOverrideVersion in shared preferences.
 */
package com.valnovia.android.ldoce5.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valnovia.android.ldoce5.Activity.DictionaryDatabase;
import com.valnovia.android.ldoce5.R;

import org.tukaani.xz.LZMAInputStream;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ObbExtractTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * Only renameAndVerify sets this to true, once the media folder matches the expected size.
     */
    boolean extracted = false;
    /**
     * Last percentage from the database decompression; unzipObb republishes it while writing
     * media.
     */
    int progress = 0;
    /**
     * Static, so every caller of getInstance sees the same task.
     */
    static AsyncTask<Void, Integer, Integer> instance;
    Activity activity;
    private PlaybackListener callback;

    /**
     * All paths are fixed under /sdcard/Android/obb/. Zip entries are written relative to
     * obbDirectory, and renameAndVerify moves convertMp3ToDb to the .media_files_228 name.
     */
    String obbDirectory = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator;
    String convertFilePath = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + "convertMp3ToDb";
    String mediaFilesPath = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + ".media_files_228";

    /**
     * Private, so tasks are created only through getInstance.
     */
    private ObbExtractTask(Activity activity, PlaybackListener callback) {
        this.activity = activity;
        this.callback = callback;
    }


    /**
     * Sums file lengths recursively; for example, a folder with a 100-byte file and a subfolder
     * holding a 50-byte file gives 150.
     */
    private long getDirectorySize(File folder) {
        long length = 0;
        for (File file : folder.listFiles()) {
            if (file.isFile())
                length += file.length();
            else
                length += getDirectorySize(file);
        }
        return length;
    }

    /**
     * Recurses before each delete, so subdirectories are already empty when they are deleted; the
     * folder passed in is left in place.
     */
    private void deleteContents(File folder) {
        for (File file : folder.listFiles()) {
            if (file.isDirectory())
                deleteContents(file);
            file.delete();
        }
    }

    /**
     * Returns the existing task while it is pending, or running and not cancelled; otherwise a new
     * task bound to the given activity and callback replaces it. A cancelled running task is
     * replaced by a fresh pending one, which the PENDING check then returns. The task is not
     * executed here.
     */
    public static AsyncTask<Void, Integer, Integer> getInstance(Activity activity, PlaybackListener callback) {
        if (instance != null) {
            if (instance.getStatus() == Status.RUNNING)
                if (instance.isCancelled())
                    instance = new ObbExtractTask(activity, callback);
                else
                    return instance;
        }

        if (instance != null && instance.getStatus() == Status.PENDING)
            return instance;

        if (instance != null && instance.getStatus() == Status.FINISHED)
            instance = new ObbExtractTask(activity, callback);

        if (instance == null)
            instance = new ObbExtractTask(activity, callback);

        return instance;
    }

    /**
     * Both paths are canonicalized, so ".." segments and symbolic links resolve the same way;
     * "../x" lands outside the base and gives false. Requiring the separator after base also
     * rejects a sibling, as in "../obbX/a".
     */
    private boolean isInsideObbDirectory(String name) throws IOException {
        String base = new File(obbDirectory).getCanonicalPath();
        String target = new File(obbDirectory + name).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * mkdirs also creates any missing parents; an existing directory is left alone.
     */
    private void createDirectory(String name) {
        File dir = new File(obbDirectory + name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Returns null on success and -1 when decompression or database setup throws; onPostExecute
     * turns this into the dbExtracted flag.
     */
    @Override
    protected Integer doInBackground(Void... params) {
        String filename = null;
        try {
            byte[] buffer = new byte[8192];
            int len, total = 0;
            FileOutputStream out;
            InputStream inStream = null;
            System.out.println("doInBackground");
            // This listener call runs on the background thread, not the UI thread.
            callback.onStart(activity, true);
            filename = "ldoce_sqlite.7z";
            inStream = activity.getResources().openRawResource(R.raw.ldoce);
            // Opened before the media step, so the private database file is created or truncated
            // even if later steps fail.
            out = activity.openFileOutput("ldoce.sqlite", Context.MODE_PRIVATE);
            LZMAInputStream lzmaStream = null;


            try {
                try {
                    // Media is unpacked only when the .media_files_228 folder is absent; once
                    // renameAndVerify has moved it into place, later runs go straight to the
                    // database.
                    File mediaDirectory = new File(mediaFilesPath);
                    if (!mediaDirectory.exists()) {
                        checkStorage();
                    }
                } catch (Exception e) {
                    Log.e("ExtractedFile Exception", e.getMessage());
                }

                lzmaStream = new LZMAInputStream(inStream);
                inStream = lzmaStream;


                while (true) {

                    // Cancellation is checked after each read, so at most one buffer is read but
                    // not written.
                    len = lzmaStream.read(buffer);

                    if (len == -1) {
                        break;
                    }

                    if(isCancelled()){
                        break;
                    }

                    out.write(buffer, 0, len);
                    // total counts reads, not bytes, and each read is taken as a full 8192-byte
                    // buffer: after 1954 reads, 1954 × 8192 = 16,007,168, and 16,007,168 /
                    // 160,088,064 × 100 ≈ 9.999, which truncates to 9.
                    total += 1;
                    progress = (int) (((float) total * buffer.length / 160088064) * 100);
                    publishProgress(progress);
                }

                if(isCancelled())
                {
                    // A cancelled run removes the partly written database so no partial file
                    // remains.
                    File f = activity.getFilesDir();
                    File ldoce = new File(f,  "ldoce.sqlite");
                    ldoce.delete();
                }
                else
                {
                    DictionaryDatabase db = new DictionaryDatabase();
                    // 101 moves the listener to onPause while indexes and user tables are built;
                    // 111 then maps to onUpdate.
                    publishProgress(101);
                    db.buildIndexes();
                    System.out.println("Index Creation");
                    db.createUserTables();
                    SharedPreferences pref = activity.getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putBoolean("FavTableUpdated", true);
                    edit.apply();
                    System.out.println("User DB Creation");
                    publishProgress(111);
                    DictionaryHelper.syncFavorites(activity);
                }

            } catch (Exception e) {
                // Errors during decompression or setup are logged and returned as -1, so that
                // onPostExecute does not record the database as extracted.
                System.err.println("Input Stream error: " + e.getMessage());
                return -1;
            } finally {
                // closes the decompressing stream if it was created, otherwise the raw resource
                inStream.close();
            }
        } catch (FileNotFoundException e) {
            // These handlers cover only failures outside the inner try, such as opening the output
            // file or closing the stream, and they end the whole process with status 1.
            System.err.println("LZMADecDemo: Cannot open " + filename + ": " + e.getMessage());
            System.exit(1);
        } catch (EOFException e) {
            System.err.println("LZMADecDemo: Unexpected end of input on " + filename);
            System.exit(1);
        } catch (IOException e) {
            System.err.println("LZMADecDemo: Error decompressing from " + filename + ": " + e.getMessage());
            System.exit(1);
        }
        return null;
    }

    /**
     * Unzips the OBB only when external storage reports at least 1,000,000,000 free bytes, and
     * otherwise shows a dialog. renameAndVerify runs either way and may call checkStorage again,
     * so the two repeat until the media folder verifies or the rename fails.
     */
    public void checkStorage() {

        //getting external storage space info
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        new StatFs(Environment.getRootDirectory().getAbsolutePath());


        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        long freeBlocks = statFs.getFreeBlocks();

        // The block counts are long locals, so the products are computed in 64 bits; 4096-byte
        // blocks × 250,000 free blocks = 1,024,000,000 bytes, which passes the threshold.
        long internalTotal = (totalBlocks * blockSize);
        long internalFree = (freeBlocks * blockSize);
        long total = (availableBlocks * blockSize);


        System.out.println("blockSize= " + blockSize);
        System.out.println("totalSize= " + internalTotal);
        System.out.println("availableSize= " + total);
        System.out.println("freeSize= " + internalFree);
        // Free blocks include those reserved for the system, so this figure can exceed the
        // available size printed above.
        if (internalFree >= 1000000000) {
            unzipObb();
        } else {
            // checkStorage runs in doInBackground; the dialog is built and shown on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showStorageDialog();
                }
            });
        }


        renameAndVerify();
    }

    @Override
    protected void onPostExecute(Integer result) {
        System.out.println("onPostExecute");
        callback.onResume(activity, true);
        SharedPreferences pref = activity.getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // A failed run (-1) leaves the database unrecorded, so the setup runs again.
        edit.putBoolean("dbExtracted", result == null);

        // Stays 0 when the meta-data key is absent or the package lookup fails.
        int dbOverrideVersion = 0;
        try {
            String pName = activity.getPackageName();
            PackageManager packageMgr = activity.getPackageManager();
            ApplicationInfo info;
            info = packageMgr.getApplicationInfo(pName, PackageManager.GET_META_DATA);
            dbOverrideVersion = info.metaData.getInt("DbOverrideVersion", dbOverrideVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        edit.putInt("DbOverrideVersion", dbOverrideVersion);
        edit.apply();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (values[0] <= 0)
            callback.onError(activity, true);
        else if (values[0] <= 100)
            callback.onUpdateWithIds(activity, true, values);
        else if (values[0] <= 110)
            callback.onPause(activity, true);
        else
            callback.onUpdate(activity, true);
    }


    /**
     * Not cancelable, so the dialog closes only through its button, whose listener is given this
     * task.
     */
    public void showStorageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // From Lollipop on, the Material light alert theme is applied; earlier versions use the
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(false)
                .setMessage(R.string.insufficent_storage);

        builder.setNegativeButton(R.string.ok, new FinishActivityListener(this));
        builder.show();
    }

    /**
     * Reads the OBB as a zip from a fixed path and writes each entry under obbDirectory, creating
     * directory entries and skipping any that would land outside it. Any exception ends the unzip
     * early and is only logged; the size check in renameAndVerify decides whether the result is
     * kept.
     */
    public void unzipObb() {

        String obbPath = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + "com.valnovia.android.ldoce5" + File.separator + "main.228.com.valnovia.android.ldoce5.obb";

        try {
            FileInputStream fis = new FileInputStream(obbPath);

            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {

                Log.v("Decompress", "Unzipping " + ze.getName());

                // closeEntry skips the rest of the rejected entry's data before the next entry is
                // read.
                if (!isInsideObbDirectory(ze.getName())) {
                    zis.closeEntry();
                    continue;
                }

                if (ze.isDirectory()) {
                    createDirectory(ze.getName());
                } else {
                    // An existing file with the same relative name is overwritten.
                    FileOutputStream fout = new FileOutputStream(obbDirectory + ze.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[8192];
                    int read = 0;
                    while ((read = zis.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                        // Publishes the current progress, at least 1 (media is unpacked before the
                        // database, while progress is still 0), which the listener treats as an
                        // update while media is being written.
                        publishProgress(Math.max(progress, 1));
                    }

                    // Closing the buffered stream flushes its last bytes to the file.
                    bufout.close();
                    fout.close();

                    zis.closeEntry();
                }
            }

            zis.close();
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
        }
    }

    /**
     * Moves the unpacked convertMp3ToDb folder to .media_files_228 and accepts it only when its
     * total size is exactly 498,672,710 bytes; a mismatch deletes it and runs checkStorage again.
     * If renameTo returns false, nothing else happens and extracted stays false.
     */
    public void renameAndVerify() {
        File oldMediaFile = new File(convertFilePath);
        File newMediaFile = new File(mediaFilesPath);
        boolean result = oldMediaFile.renameTo(newMediaFile);

        if (result) {
            File file = new File(File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + ".media_files_228");
            long size = getDirectorySize(file);
            if (498672710 == size)
                extracted = true;
            else {
                File f = new File(mediaFilesPath);
                // File.delete removes only an empty directory, so the contents go first.
                deleteContents(f);
                f.delete();
                checkStorage();
            }
        }
    }

    @Override
    public void onPreExecute() {
        System.out.println("onPreExecute");
        super.onPreExecute();
        callback.onStop(activity, true);
    }
}
