/*
 * Builds the file-system paths, download URLs and data names the app uses for its expansion file,
 * downloaded media and headword databases. One shared instance serves every caller, and its
 * getters read fixed static names. The local paths come from the app context's directories.
 * getDownloadsDir also makes sure its directory exists, and the media and conversion-database
 * paths are built on top of it.
 */
package app.dictionary.ui;

import android.os.Environment;

import com.valnovia.android.ldoce5.Util.LDOCEApp;

import java.io.File;

import util.FileUtil;

public final class DataPaths {
    /**
     * The constructor is private, so this is the only instance and all callers go through it.
     */
    public static final DataPaths INSTANCE = new DataPaths();

    private DataPaths() {
    }

    public final String getObbFilePath() {
        StringBuilder sb = new StringBuilder();
        File externalFilesDir = LDOCEApp.getAppContext().getExternalFilesDir(null);
        // Result is <external files dir>/<obbFolderName>/<obbFileName>, which is getObbFolder's
        // path plus a separator and the file name.
        return sb.append(externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null).append(File.separator).append(obbFolderName).append(File.separator).append(obbFileName).toString();
    }

    public final String getObbPath() {
        // This path puts the file directly in the platform's obb directory, with no folder in
        // between, unlike getObbFilePath.
        return LDOCEApp.getAppContext().getObbDir().getAbsolutePath() + File.separator + obbFileName;
    }

    public final String getObbFolder() {
        StringBuilder sb = new StringBuilder();
        File externalFilesDir = LDOCEApp.getAppContext().getExternalFilesDir(null);
        return sb.append(externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null).append(File.separator).append(obbFolderName).toString();
    }

    public final String getExamPronunciationUrl() {
        // Each of these base URLs ends in a separator, so a name can be appended straight onto it.
        return "http://content.example/ldoce6app/ldoce6_exa_pron/";
    }

    public final String getHwdGbUrl() {
        return "http://content.example/ldoce6app/ldoce6_hwd_gb/";
    }

    public final String getHwdGbDbName() {
        return hwdGbDbName;
    }

    public final String getHwdUsUrl() {
        return "http://content.example/ldoce6app/ldoce6_hwd_us/";
    }

    public final String getHwdUsDbName() {
        return hwdUsDbName;
    }

    public final String getObbDownloadUrl() {
        // The remote name matches obbFileName, so the download and the local paths refer to the
        // same file.
        // The system property "obbDownloadUrl" points the download elsewhere (the local stand-in
        // server under test); without it the URL below is used.
        return System.getProperty("obbDownloadUrl", "http://content.example/ldoce6app/ldoce6_obb/" + obbFileName);
    }

    public final String getPicsFolderName() {
        return picsFolderName;
    }

    public final String getDownloadsDir() {

        File externalFilesDir = LDOCEApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        String dirPath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;

        // The directory is created if needed before the path is returned. The two getters below
        // rely on this, because they call here each time they build a path.
        FileUtil.ensureDirectory(dirPath);

        return dirPath;

    }

    public final String getMediaFilesPath() {
        // Gives the hidden media folder inside the downloads directory, created on demand by
        // getDownloadsDir.
        return getDownloadsDir() + File.separator + mediaFolderName;
    }

    public final String getConvertMp3DbPath() {
        return getDownloadsDir() + File.separator + convertMp3DbName;
    }

    /**
     * Folder under the external files directory that holds the expansion file; getObbFolder and
     * getObbFilePath both use it.
     */
    private static final String obbFolderName = "Longman_OBB";
    private static final String obbFileName = "main.228.com.valnovia.android.ldoce5.obb";
    private static final String obbBaseDir = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator;
    private static final String mediaFolderName = ".media_files_228";
    private static final String convertMp3DbName = "convertMp3ToDb";
    private static String convertMp3DbPath = obbBaseDir + convertMp3DbName;
    private static String mediaFilesPath = obbBaseDir + mediaFolderName;
    private static final String packageName = "com.valnovia.android.ldoce5";

    private static String hwdGbDbName = "ldoce6_hwd_gb";
    private static String hwdUsDbName = "ldoce6_hwd_us";
    private static String picsFolderName = "ldoce6pics";

}
