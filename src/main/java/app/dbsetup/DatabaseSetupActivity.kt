/*
 * Base activity that puts the dictionary's data in place on the device. startSetup can take one of
 * two paths. On the first it checks free space, unpacks a zip media archive into the data
 * directory, verifies its size and then decompresses the bundled LZMA database into app-private
 * storage, reporting each stage to an ActionHandler. On the second it goes straight to the
 * database copy. A separate path shows a dialog and downloads the media archive into the OBB
 * location, resuming with an HTTP Range request and reporting percent progress to a SettingsStore
 * listener. Extraction and download run on IO threads and send their events back through dispatch
 * helpers on the main thread, while flags in FeatureFlags and AppPreferences decide which steps
 * run again.
 */
package app.dbsetup

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.dictionary.ui.DataPaths.INSTANCE as DataPaths
import com.valnovia.android.ldoce5.R
import app.state.AppPreferences.INSTANCE as AppPreferences
import app.state.Event
import app.state.FeatureFlags.INSTANCE as FeatureFlags
import app.state.Result
import app.state.ResultListener
import app.state.SettingsStore
import app.state.WordOfTheDayAlarms
import com.valnovia.android.ldoce5.Activity.DownloadOrExtractActivity
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1
import com.valnovia.android.ldoce5.Util.ActionHandler
import com.valnovia.android.ldoce5.Util.DictionaryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.tukaani.xz.LZMAInputStream as LzmaInputStream
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * Base activity that prepares the dictionary database and downloads or extracts the media files.
 */
abstract class DatabaseSetupActivity : FragmentActivity(), LifecycleOwner {

    private val SEARCH_MENU_ACTION = "SearchMenuTapped"
    /**
     * Used only in the error messages of copyRawDatabase; the data itself is read from the raw
     * resource.
     */
    private val COMPRESSED_DB_NAME = "ldoce_sqlite.7z"
    /**
     * Name of the app-private file that copyRawDatabase writes the decompressed database into
     * through openFileOutput.
     */
    private val DB_FILE_NAME = "ldoce.sqlite"

    /**
     * Receives the setup stage callbacks from handleStage; set by startSetup.
     */
    private var listener: ActionHandler? = null
    private var progressDialog: AlertDialog? = null
    private var downloadDialog: AlertDialog? = null

    /**
     * Listener for download results, stored by showDownloadDialog; downloadFile forwards each
     * result to it, and on completion opens the main activity only when it is null.
     */
    private var downloadCallback: SettingsStore? = null
    /**
     * Listener for extraction events, stored by checkFreeSpace or startDownloadCallback;
     * unzipAndVerify sends its progress and size-check failures here rather than to the listener
     * passed to launchUnzip.
     */
    private var extractCallback: ResultListener? = null

    /**
     * Cached result of hasZipCached: once true, later calls return it without touching the file
     * system.
     */
    var zipValid: Boolean = false
    /**
     * True from the moment checkFreeSpace starts an extraction until launchUnzip finishes it
     * successfully.
     */
    var ready = false
    private var dbRenamed = false
    private val dialogId = 10
    private val maxZipSize = 494927872

    /**
     * Archive location that hasZipCached and unzipAndVerify look at first.
     */
    private var zipPath = DataPaths.obbPath
    /**
     * OBB archive path used by isZipComplete and checkZipExists.
     */
    private var dbZipPath: String = DataPaths.obbFilePath

    /**
     * Directory the archive entries are unpacked into; resolveEntryFile refuses any entry that
     * resolves outside it.
     */
    private var dataDir = DataPaths.downloadsDir
    /**
     * Folder that renameAndVerify moves onto dbDir after unpacking.
     */
    private var tempPath = DataPaths.convertMp3DbPath

    private var dbDir = DataPaths.mediaFilesPath
    private var dbPath = this.dbDir + File.separator + DataPaths.hwdGbDbName
    private var mediaPath = this.dbDir + File.separator + DataPaths.hwdUsDbName
    private var mediaDir = this.dbDir + File.separator + DataPaths.picsFolderName
    private var obbPath = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + ".media_files_228"

    /**
     * startSetup treats the absence of this directory as a first run that needs extraction.
     */
    val dbDirFile = File(dbDir)
    val dbFile = File(dbPath)
    val mediaFile = File(mediaPath)
    private val obbDir = File(mediaDir)

    /**
     * Byte total used in three places: as the denominator of unzip progress, as the download total
     * when the server sends no length, and as the exact size renameAndVerify requires.
     */
    private val expectedDbSize = 498672710L
    private val bufferSize = 8 * 1024
    private val smallBufferSize = 4 * 1024

    /**
     * 471 * 1024 * 1024 = 493,879,296 bytes; isZipComplete accepts only a file strictly larger
     * than this.
     */
    private val minZipSize = 471 * 1024 * 1024

    private val STATE_DEFAULT = 1

    /**
     * Stage codes passed to handleStage; STATE_POST_EXECUTION and any unknown code fall into its
     * else branch.
     */
    private val STATE_PRE_EXECUTION = 1
    private val STATE_IN_BACKGROUND = 2
    private val STATE_UNZIP_FILE = 3
    private val STATE_PROGRESS_UPDATE = 4
    private val STATE_POST_EXECUTION = 5

    /**
     * Download states; currentState can be changed only inside the class, and the only assignment
     * switches it to STATE_DOWNLOAD, so it stays there for the rest of the activity's life.
     */
    val STATE_IDLE = 1
    val STATE_DOWNLOAD = 2
    var currentState = STATE_IDLE
        private set

    /**
     * Checks zipPath first; when that file is missing, the answer comes from checkZipExists on the
     * OBB path. Read and I/O errors are printed and leave zipValid false.
     */
    fun hasZipCached(): Boolean {
        if (!zipValid) {
            try {
                val zipFile = File(zipPath)
                if (zipFile.exists() == false) {
                    zipValid = checkZipExists()
                    return zipValid
                }
                val inputStream: InputStream = FileInputStream(zipPath)
                val zis = ZipInputStream(inputStream)
                if (zis.toString().length > 0)
                    zipValid = true
                zis.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return zipValid
    }


    /**
     * The extract callback is stored before the check, so unzipAndVerify can report to it later.
     */
    fun checkFreeSpace(function: ResultListener?) {
        extractCallback = function
        val internalStatFs = StatFs(Environment.getExternalStorageDirectory().absolutePath)
        StatFs(Environment.getRootDirectory().absolutePath)
        val dfBlockSize = internalStatFs.blockSize.toLong()
        val dfTotalBlocks = internalStatFs.blockCount.toLong()
        val dfAvailableBlocks = internalStatFs.availableBlocks.toLong()
        val dfFreeBlocks = internalStatFs.freeBlocks.toLong()
        val totalSize = dfTotalBlocks * dfBlockSize
        val availableSize = dfAvailableBlocks * dfBlockSize
        val freeSize = dfFreeBlocks * dfBlockSize
        println("blockSize= $dfBlockSize")
        println("totalSize= $totalSize")
        println("availableSize= $availableSize")
        println("freeSize= $freeSize")
        // On success isOffline is set to true, which also keeps startSetup from starting a second
        // extraction while this one runs.
        if (freeSize >= 1000000000L) {
            ready = true
            FeatureFlags.isOffline = true
            launchUnzip(function)
        } else {
            // Cancelled goes out first, which makes startSetup's listener call onNoFreeSpace; the
            // dialog then closes the activity when OK is tapped.
            function?.onResult(Event.Cancelled())
            showNoSpaceDialog()
        }
    }

    /**
     * Runs in GlobalScope, so the extraction is not cancelled when the activity is destroyed.
     * Event order: Started, then Stopped on success; when the size check fails, unzipAndVerify has
     * already sent ItemSelected(code) and no Stopped follows; any exception, including a rejected
     * entry path, sends ItemSelected(0).
     */
    fun launchUnzip(function: ResultListener?) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                dispatchExtractEvent(function, Event.Started())
                try {
                    if (!unzipAndVerify()) return@withContext
                    ready = false
                    FeatureFlags.isOffline = false
                    dispatchExtractEvent(function, Event.Stopped())
                } catch (e: Exception) {
                    Log.e("Decompress", "unzip", e)
                    dispatchExtractEvent(function, Event.ItemSelected(0))
                }
            }
        }
    }

    suspend fun unzipAndVerify(): Boolean {
        var path = zipPath
        // The OBB download location is the fallback when zipPath is missing. If neither file
        // exists the method returns without error, and launchUnzip then reports Stopped as if
        // extraction had succeeded. A size mismatch returns false after ItemSelected(code).
        val useObb = !File(path).exists()
        if (useObb) path = DataPaths.obbFilePath
        val zipFile = File(path)
        if (!zipFile.exists()) {
            return true
        }

        ZipFile(path)
        val zipInputStream = ZipInputStream(FileInputStream(path))

        var entry: ZipEntry?
        var percentDownloaded: Int
        var unzipSize: Long = 0

        // Directory entries only create folders. File entries are streamed to a path checked by
        // resolveEntryFile, so an entry such as ../x throws an IOException that launchUnzip turns
        // into ItemSelected(0).
        while (zipInputStream.nextEntry.also { entry = it } != null) {
            if (entry!!.isDirectory) {
                ensureDirectory(entry!!.name)
            } else {
                val destinationFile = resolveEntryFile(entry!!.name)
                val fileOutputStream = FileOutputStream(destinationFile)
                val bufferedOutputStream = BufferedOutputStream(fileOutputStream, bufferSize)

                val buffer = ByteArray(bufferSize)
                var readBytes: Int

                while (zipInputStream.read(buffer).also { readBytes = it } != -1) {

                    bufferedOutputStream.write(buffer, 0, readBytes)
                    unzipSize += readBytes
                    // Progress is sent only while a download is in progress. Example: 249,336,355
                    // bytes written gives 100 * 249,336,355 / 498,672,710 = 50, sent as
                    // ItemHighlighted(50). An event goes out for every buffer, even when the
                    // percent has not changed.
                    if (currentState == STATE_DOWNLOAD) {
                        percentDownloaded = (100 * unzipSize / expectedDbSize).toInt()
                        dispatchExtractEvent(extractCallback, Event.ItemHighlighted(percentDownloaded))
                    }
                }

                bufferedOutputStream.close()
                fileOutputStream.close()

                zipInputStream.closeEntry()
            }
        }

        // Verification runs only after every entry is written. Its error code comes from
        // DownloadOrExtractActivity, and the archive stream stays open until after that report.
        val failed = !renameAndVerify()
        if (failed) {
            val code = DownloadOrExtractActivity.getErrorState()
            dispatchExtractEvent(extractCallback, Event.ItemSelected(code))
        }
        zipInputStream.close()
        if (useObb) Log.e("LBaseAct", "Alternate Location $path")
        return !failed
    }

    // Delivers an extraction event to the listener on the main thread
    suspend fun dispatchExtractEvent(listener: ResultListener?, event: Event) =
        withContext(Dispatchers.Main) {
            listener?.onResult(event)
        }

    // Delivers a download result to the listener on the main thread
    private suspend fun dispatchDownloadResult(listener: SettingsStore?, result: Result) =
        withContext(Dispatchers.Main) {
            listener?.onResult(result)
        }

    // False when the renamed media folder has the wrong total size (the folder is then removed).
    // A failed rename leaves the media folder as it was and is not counted as a failed check.
    fun renameAndVerify(): Boolean {
        // renameAndVerify compares the folder against the exact expected byte count. One byte off,
        // for example 498,672,709, deletes the whole folder tree through deleteRecursively.
        val compressSize = expectedDbSize
        if (File(tempPath).renameTo(File(dbDir)) == true) {
            val zipfile: File = File(DataPaths.mediaFilesPath)
            val unzipSize = calculateDirSize(zipfile)
            if (compressSize == unzipSize) {
                dbRenamed = true
                zipfile.renameTo(File(DataPaths.mediaFilesPath))
            } else {
                deleteRecursively(zipfile)
                return false
            }
        }
        return true
    }


    /**
     * A dialog that is already showing is kept and nothing is rebuilt. A dialog that exists but is
     * hidden is replaced by a new one, so the current url and buttons are used.
     */
    fun showDownloadDialog(function: SettingsStore?) {
        downloadCallback = function
        val url: String = DataPaths.obbDownloadUrl
        if (downloadDialog != null) {
            if (downloadDialog!!.isShowing) {
                downloadDialog!!.show()
                return
            } else {
                downloadDialog = createMediaDialog(url)
                downloadDialog!!.show()
            }
        } else {
            downloadDialog = createMediaDialog(url)
            downloadDialog!!.show()
        }
    }

    private fun createMediaDialog(url: String): AlertDialog {
        val builder = AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
        builder.setTitle(R.string.msgmediafilesdownload)
        builder.setCancelable(false)
                .setMessage("Media files missing, click OK to download them again")
        // With a connection the download starts and the dialog closes. Without one, a toast
        // appears and builder.show() opens a new dialog from the same builder, so the user can try
        // again.
        builder.setPositiveButton(R.string.download) { dialog, which ->
            val netCon = isNetworkConnected()
            Log.d("internet connection", netCon.toString())
            if (netCon) {
                downloadFile(url)
                dialog.dismiss()
            } else {
                Toast.makeText(applicationContext, "Please check for internet connection", Toast.LENGTH_LONG).show()
                builder.show()
            }
        }

        // Setting isAds makes checkMediaDownload stop opening the download screen on later checks.
        builder.setNegativeButton("Download later") { dialog, which ->
            FeatureFlags.isAds = true
            finish()
        }
        val dialog = builder.create()
        return dialog
    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo
        if (ni != null && ni.isConnected)
            return true
        else
            return false
    }


    private fun ensureDirectory(name: String) {
        val dir = resolveEntryFile(name)
        if (dir.isDirectory == false)
            dir.mkdirs()
    }

    // Maps an archive entry name to a file below the data directory
    private fun resolveEntryFile(name: String): File {
        // Both paths are made canonical, which resolves .. and links before the comparison. The
        // base is compared with a trailing separator added, so with base /d/dl the path /d/dl2/x
        // fails while /d/dl/x passes.
        val file = File(dataDir + File.separator + name)
        val basePath = File(dataDir + File.separator).canonicalPath
        val targetPath = file.canonicalPath
        val prefix = basePath.trimEnd(File.separatorChar) + File.separator
        if (targetPath != basePath && !targetPath.startsWith(prefix)) {
            throw IOException("Archive entry outside target directory: $name")
        }
        return file
    }

    fun downloadFile(url: String) {

        // The progress views are looked up after showProgressDialog has shown the dialog, because
        // its inflated content exists only from then on. They may be null if lookup fails, hence
        // the safe calls.
        showProgressDialog(dialogId)
        val progressBar = progressDialog?.findViewById<View>(R.id.progressBar) as ProgressBar?
        val txtView = progressDialog?.findViewById<View>(R.id.progressText) as TextView?

        downloadAndExtract(url, object : SettingsStore {
            override fun onResult(value: Result) {

                // The Result types carry meanings set by downloadAndExtract: Loading means the
                // download finished, Failure carries the current percent in code, and Empty means
                // an exception stopped the download.
                when (value) {
                    is Result.Loading -> {
                        dismissProgressDialog()
                        downloadCallback?.onResult(value)
                        if (downloadCallback == null)
                            startMainActivity()
                    }

                    is Result.Failure -> {
                        progressBar?.progress = value.code
                        txtView?.text = "Downloading file. Please wait..."
                        downloadCallback?.onResult(value)
                    }

                    is Result.Empty -> {
                        dismissProgressDialog()
                        Toast.makeText(this@DatabaseSetupActivity, "Download fails. Please try again later.", Toast.LENGTH_LONG).show()
                        downloadCallback?.onResult(value)
                    }
                }
            }
        })
    }

    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing)
            progressDialog?.dismiss()
    }

    /**
     * Only dialogId builds a dialog; any other id does nothing. Each call creates a new dialog and
     * replaces the stored reference.
     */
    fun showProgressDialog(id: Int) {
        when (id) {
            dialogId -> {
                progressDialog = createLayoutDialog(this, R.layout.download_layout, false)
                progressDialog?.setMessage("Downloading file. Please wait...")
                val txtView = progressDialog?.findViewById<View>(R.id.progressText) as TextView?
                txtView?.text = "Downloading file. Please wait..."
                progressDialog?.setCancelable(false)
                // Leaves for the main screen while the download goes on, because the download runs
                // in GlobalScope. Setting isAnalytics makes checkMediaDownload skip the download
                // screen afterwards.
                progressDialog?.setButton(DialogInterface.BUTTON_POSITIVE, "Go to App") { dialog, which ->
                    startMainActivity()
                    FeatureFlags.isAnalytics = true
                }
                progressDialog?.show()
            }
        }
    }

    /**
     * The cancelable argument controls both the back button and touches outside the dialog.
     */
    private fun createLayoutDialog(context: Context, layout: Int, cancelable: Boolean): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val view = layoutInflater.inflate(layout, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
        return dialog
    }

    fun isTablet(): Boolean {
        return resources.getBoolean(R.bool.isTablet)
    }



    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing main activity instance on the back stack, and
     * finish removes this setup screen.
     */
    private fun startMainActivity() {
        val intent = Intent(this, SlideMenuSearchAndIndex1::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        startActivity(intent)
        finish()
    }

    /**
     * Deletes children depth-first and returns false at the first child that fails, leaving that
     * child's siblings and parents in place.
     */
    fun deleteRecursively(f: File): Boolean {
        if (f.isDirectory()) {
            for (child in f.list()) {
                if (!deleteRecursively(File(f, child)))
                    return false
            }
        }
        return f.delete()
    }

    /**
     * Stores the callback for extraction events, then opens the download screen in extract mode.
     */
    fun startDownloadCallback(it: ResultListener?) {
        extractCallback = it
        startDownloadActivity(DownloadOrExtractActivity.getModeExtract())
    }

    /**
     * Opens the download-and-extract screen only when the user has neither chosen Download later
     * nor pressed Go to App.
     */
    fun checkMediaDownload() {
        if (!FeatureFlags.isAds && !FeatureFlags.isAnalytics) {
            startDownloadActivity(DownloadOrExtractActivity.getModeDownloadAndExtract())
        }
    }

    /**
     * Request code 1200 marks extract mode; download and every other mode use 1100.
     */
    private fun startDownloadActivity(type: Int) {
        //start the downloading activity
        var activityRequestCode: Int
        val intent = Intent(this, DownloadOrExtractActivity::class.java)
        intent.putExtra("type", type)
        if (type == DownloadOrExtractActivity.getModeDownload()) {
            activityRequestCode = 1100
            startActivityForResult(intent, activityRequestCode)
        } else if (type == DownloadOrExtractActivity.getModeExtract()) {
            activityRequestCode = 1200
            startActivityForResult(intent, activityRequestCode)
        } else {
            activityRequestCode = 1100
            startActivityForResult(intent, activityRequestCode)
        }
    }

    /**
     * The only button dismisses the dialog and finishes the activity; the dialog cannot be
     * cancelled by other means.
     */
    fun showNoSpaceDialog() {
        AlertDialog.Builder(this)
        val builder = AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
        builder.setCancelable(false).setMessage(R.string.dialogNoSpace)
        builder.setNegativeButton(android.R.string.ok) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        builder.show()
    }


    /**
     * Size of the partial download already on disk, or 0 when none exists; downloadAndExtract uses
     * it as the resume offset.
     */
    private val dbFileSize: Long
        get() {
            val obbdbfile = File(DataPaths.obbFilePath)
            return if (obbdbfile.exists()) {
                obbdbfile.length()
            } else 0
        }

    private fun isZipComplete(): Boolean {
        val zipfile = File(dbZipPath)
        if (zipfile.exists()) {
            return zipfile.length() > minZipSize
        }
        return false
    }

    /**
     * Returns false unless isZipComplete passes first. Open and read errors are printed and give
     * false.
     */
    private fun checkZipExists(): Boolean {
        if (isZipComplete() == false)
            return false
        try {
            val zipFile = File(dbZipPath)
            if (zipFile.exists() == false)
                return false
            val inputStream: InputStream = FileInputStream(dbZipPath)
            val zis = ZipInputStream(inputStream)
            return if (zis.toString().length > 0) {
                zis.close()
                true
            } else {
                zis.close()
                false
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    private fun downloadAndExtract(targetUrl: String?, function: SettingsStore?) {
        // The state is set before the coroutine starts, so unzipAndVerify begins reporting
        // progress from here on.
        currentState = STATE_DOWNLOAD
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                var byteCount: Long = 0

                var bufferedInputStream: InputStream
                var bufferedOutputStream: FileOutputStream
                var targetFile: File
                var connection: URLConnection
                var len: Int
                var contentLength: Long
                try {
                    byteCount = dbFileSize

                    connection = URL(targetUrl).openConnection()

                    // Resume the download from the bytes already stored
                    connection.setRequestProperty("Range", "bytes=$byteCount-")
                    connection.connect()
                    // A server that answers with the whole file instead of the requested part
                    // (no 206) makes the download start again from the first byte.
                    if ((connection as? HttpURLConnection)?.responseCode != HttpURLConnection.HTTP_PARTIAL) byteCount = 0

                    contentLength = connection.getContentLength().toLong()
                    Log.e("LBaseAct", "Length Of Content : $contentLength")

                    // With no length from the server the fixed expected size is used. Otherwise
                    // the remaining length is added to the resume offset: 200,000,000 already
                    // stored plus 298,672,710 sent gives 498,672,710 in all.
                    contentLength = if (contentLength == -1L) expectedDbSize else byteCount + contentLength

                    targetFile = File(DataPaths.obbFolder)
                    if (!targetFile.exists()) {
                        targetFile.mkdirs()
                    }


                    bufferedInputStream = BufferedInputStream(connection.getInputStream(), smallBufferSize)
                    // The file is opened in append mode for a resumed download, so new bytes land
                    // after the ones already on disk at the Range offset taken from dbFileSize. A
                    // download from the first byte overwrites the file.
                    bufferedOutputStream = FileOutputStream(DataPaths.obbFilePath, byteCount > 0)
                    val data = ByteArray(smallBufferSize)


                    // Counting starts at the resume offset. In the example above, after 49,336,355
                    // new bytes total is 249,336,355, which gives 50 percent, and a Failure(50)
                    // event goes out only because the percent changed.
                    var total = byteCount
                    var progress = 0
                    var percentDownloaded = 0
                    var offset = 0

                    Log.e("LBaseAct", "Offset $byteCount   $contentLength")
                    while (bufferedInputStream.read(data).also { len = it } > 0) {
                        total += len.toLong()

                        percentDownloaded = (100 * total / contentLength).toInt()
                        if (progress != percentDownloaded) {
                            Log.e("LBaseAct", "Progress $progress")
                            dispatchDownloadResult(function, Result.Failure(percentDownloaded))
                            progress = percentDownloaded
                        }
                        bufferedOutputStream.write(data, offset, len)
                    }
                    bufferedOutputStream.flush()
                    bufferedOutputStream.close()
                    bufferedInputStream.close()


                    // Any exception during connection, reading or writing skips this line and is
                    // reported as Result.Empty. Streams opened before the exception are not closed
                    // on that path.
                    dispatchDownloadResult(function, Result.Loading())
                } catch (e: Exception) {
                    val message = e.message
                    if (message != null) {
                        Log.e("Error: ", message)
                    }
                    dispatchDownloadResult(function, Result.Empty())
                }
            }

        }
    }


    /**
     * Schedules the daily and clearance alarms through WordOfTheDayAlarms.
     */
    fun setupWindowFlags() {
        WordOfTheDayAlarms.scheduleDailyAlarm(this)
        WordOfTheDayAlarms.scheduleClearanceAlarm(this)
    }

    /**
     * Extraction runs only when the data directory is missing and no extraction is already flagged
     * through isOffline. Both Stopped and ItemSelected, which means success or failure, go on to
     * the database copy. The else branch clears isOffline and copies directly.
     */
    fun startSetup(listener: ActionHandler) {
        this.listener = listener
        if (!dbDirFile.exists() && !FeatureFlags.isOffline) {
            // Copy the db for first time
            handleStage(STATE_PRE_EXECUTION, 0)
            checkFreeSpace(object : ResultListener {
                override fun onResult(value: Event) {
                    when (value) {
                        is Event.Started -> {
                            handleStage(STATE_IN_BACKGROUND, 0)
                            handleStage(STATE_UNZIP_FILE, 0)
                        }
                        is Event.Stopped -> {
                            startSetupCoroutine()
                        }
                        is Event.ItemSelected -> {
                            startSetupCoroutine()
                        }
                        is Event.Cancelled -> {
                            this@DatabaseSetupActivity.listener?.onNoFreeSpace(this@DatabaseSetupActivity, false)
                        }
                    }
                }
            })
        } else {
            FeatureFlags.isOffline = false
            startSetupCoroutine()
        }
    }

    private fun startSetupCoroutine() {
        if (!FeatureFlags.isPremium) {
            // The flag is set before the coroutine launches, so a second call never starts another
            // copy. Later calls jump straight to the post-execution stage; a failed copy clears the
            // flag, so the next setup copies again.
            FeatureFlags.isPremium = true
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    copyRawDatabase()
                }
            }
        } else
            handleStage(STATE_POST_EXECUTION, 0)
    }


    /**
     * When these callbacks come from copyRawDatabase, they run on the IO dispatcher thread, not
     * the main thread.
     */
    private fun handleStage(stage: Int, progress: Int) {
        when (stage) {
            STATE_PRE_EXECUTION -> {
                Log.e("LBaseAct", "OnPreExecution")
                listener?.onPreExecution(this, true)
            }
            STATE_IN_BACKGROUND -> {
                Log.e("LBaseAct", "onDoInBackground")
                listener?.onInBackground(this, true)
            }
            STATE_UNZIP_FILE -> {
                Log.e("LBaseAct", "unzipExtractionFile")
                listener?.onUnzipMedia(this, true)
            }
            STATE_PROGRESS_UPDATE -> {
                Log.e("LBaseAct", "onProgressUpdation $progress")
                // The same stage carries three meanings. 0 to 100 is copy percent, 101 to 110
                // means building indexes (copyRawDatabase sends 101), and anything above that
                // means creating user tables (it sends 111).
                if (progress <= 100)
                    listener?.onCopyProgress(this, true, progress)
                else if (progress <= 110)
                    listener?.onBuildingIndexes(this, true)
                else
                    listener?.onCreatingUserTables(this, true)
            }
            else -> {
                // Finishing turns logging on, records the extraction and override version, and
                // then tells the listener that setup is done.
                Log.e("LBaseAct", "onPostExecution ")
                FeatureFlags.setLogging(true)
                verifyOverrideVersion()
                listener?.onSetupDone(this, true)
            }
        }
    }

    /**
     * Reads DbOverrideVersion from the manifest meta-data. If the package lookup fails, 0 is
     * stored.
     */
    private fun verifyOverrideVersion() {
        AppPreferences.isDbExtracted = true
        var newVersion = 0
        try {
            val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val bundle = ai.metaData
            newVersion = bundle.getInt("DbOverrideVersion", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        AppPreferences.dbOverrideVersion = newVersion
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId


        // The settings item is consumed without any further action.
        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)

    }


    override fun onResume() {
        super.onResume()
        // Each resume sets the search-menu flag and applies the orientation lock again.
        markAppResumed()
        updateOrientation()
    }


    /**
     * Streams the raw resource through an LZMA decoder into the private database file, then builds
     * indexes and the frequency table, syncs favorites and finishes the setup. Any failure inside
     * the inner try clears isPremium, so startSetupCoroutine copies again next time.
     */
    private fun copyRawDatabase() {
        var string: String? = null
        var count = 0
        val bufferSize = 8192
        val buffer = ByteArray(bufferSize)
        try {
            println("doInBackground")
            string = COMPRESSED_DB_NAME
            var inputStream: InputStream = resources.openRawResource(R.raw.ldoce)
            val fileOutputStream = openFileOutput(DB_FILE_NAME, Context.MODE_PRIVATE)
            try {
                inputStream = LzmaInputStream(inputStream)
                while (true) {
                    val n = inputStream.read(buffer)
                    if (n == -1) {
                        break
                    }
                    ++count
                    fileOutputStream.write(buffer, 0, n)
                    // Percent is estimated from the number of 8 KB chunks written: after 9,771
                    // chunks, 9,771 * 8192 = 80,044,032 bytes, which gives 50.
                    handleStage(STATE_PROGRESS_UPDATE, (count * bufferSize / 1.6008806E8f * 100).toInt())
                }
                val cursor = WordLookup()
                handleStage(STATE_PROGRESS_UPDATE, 101)
                cursor.createIndexes()
                println("Index Creation")
                cursor.createFrequencyTable()
                AppPreferences.isFavTableUpdated = true
                println("User DB Creation")
                handleStage(STATE_PROGRESS_UPDATE, 111)
                DictionaryHelper.syncFavorites(this)
                handleStage(STATE_POST_EXECUTION, 0)
            } catch (exception: Exception) {
                System.err.println("Input Stream error: " + exception.message)
                FeatureFlags.isPremium = false
            } finally {
                inputStream.close()
            }
        } catch (exception: FileNotFoundException) {
            System.err.println("LZMADecDemo: Cannot open $string: ${exception.message}")
            System.exit(1)
        } catch (exception: EOFException) {
            System.err.println("LZMADecDemo: Unexpected end of input on $string")
            System.exit(1)
        } catch (exception: IOException) {
            System.err.println("LZMADecDemo: Error decompressing from $string: ${exception.message}")
            System.exit(1)
        }


    }

    /**
     * Adds up file lengths recursively through all subfolders; directories themselves add nothing.
     */
    private fun calculateDirSize(dir: File): Long {
        var size = 0L
        for (f in dir.listFiles()) {
            size += if (f.isFile()) {
                f.length()
            } else
                calculateDirSize(f)
        }
        return size
    }


    private fun markAppResumed() {
        AppPreferences.isSearchMenuTapped = true
    }

    private fun updateOrientation() {
        // Tablets lock to sensor landscape and everything else to sensor portrait, based on the
        // isTablet resource.
        val orientation = if (isTablet()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        requestedOrientation = orientation
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a database copy started through startSetupCoroutine; work launched in GlobalScope
        // by launchUnzip and downloadAndExtract keeps running.
        lifecycleScope.cancel("Activity Destroyed ")
    }

}
