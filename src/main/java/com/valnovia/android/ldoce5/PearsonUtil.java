/*
 * Holds helpers shared by the app's screens: the byte ids that serve both as options-menu item ids
 * and as home-grid positions, the options menu every screen builds, and the dispatch that turns an
 * id into the matching activity. It also launches words, builds simple dialogs and provides small
 * string and stream utilities. onCreateOptionsMenu and onOptionsItemSelected work as a pair
 * through the same ids. Their hide argument retitles the Bookmarks or History item on the screen
 * that handles that item itself.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.zip.GZIPInputStream;

public class PearsonUtil {

    /**
     * Ids 0 to 6. SEARCH to INDEX also equal the MainMenu grid positions, so their values must not
     * change unless that grid is reordered to match.
     */
    public static final byte SEARCH =  0;
    public static final byte BOOKMARK = 1;
    public static final byte HELP = 2;
    public static final byte ABOUT = 3;
    public static final byte HISTORY = 4;
    public static final byte INDEX = 5;
    public static final byte MAIN_MENU= 6;

    /**
     * The value String.indexOf and lastIndexOf return when nothing is found.
     */
    public static final int INDEX_NOT_FOUND = -1;

    /**
     * The 26 uppercase letters A to Z, in order.
     */
    static final String stringArray[] = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N",
                                        "O","P","Q","R","S","T","U","V","W","X","Y","Z"};

    /**
     * Opens WordActivity for one word; the history and search screens both call it.
     */
    static void launchMobiWord(Activity activity, Dictionary.Word theWord)
    {
        Intent next = new Intent();
        next.setClass(activity, WordActivity.class);
        // The definition travels under the key "pos", the word under "word" and the id under "id";
        // WordActivity must read the same keys.
        next.putExtra("word", theWord.word);
        next.putExtra("pos",theWord.definition);
        next.putExtra("id", theWord.id);
        activity.startActivity(next);
    }

    public static boolean chkStatus(Activity activity){

        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // True if Wi-Fi or mobile data reports available, which does not mean it is connected. A
        // device without one of the two networks returns null for it.
        if((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())){
            return true;
        }
        return false;
    }
    
    public static String fixFileName(String fileName)
    {
        // Example: "my file/1.mp3" becomes "my_file_1.mp3".
        fileName = fileName.replace('/', '_');
        fileName = fileName.replace(' ', '_');
        return fileName;
    }

    //Hook up button presses to the appropriate event.
    static boolean onCreateOptionsMenu(Menu menu, Activity activity, byte hide)
    {
        // Six items are added, none for ABOUT, so the menu has no About entry.
        menu.add(0, SEARCH, 0, activity.getText(R.string.menu_search)).setIcon(android.R.drawable.ic_menu_search);
        menu.add(0, BOOKMARK, 0, activity.getText(R.string.bookmarks)).setIcon(android.R.drawable.ic_menu_myplaces);
        menu.add(0, HELP, 0, activity.getText(R.string.help)).setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, HISTORY, 0, R.string.history).setIcon(android.R.drawable.ic_menu_recent_history);
        menu.add(0, INDEX, 0, R.string.index).setIcon(android.R.drawable.ic_menu_sort_alphabetically);        
        menu.add(0, MAIN_MENU, 0, R.string.home).setIcon(R.drawable.ic_menu_home);
        // On the screen it names (hide), the Bookmarks or History item deletes them all.
        if (hide == BOOKMARK) menu.findItem(BOOKMARK).setTitle(R.string.delete_all_bookmarks);
        if (hide == HISTORY) menu.findItem(HISTORY).setTitle(R.string.delete_history);

        // Returning true lets the menu be shown.
        return true;
    }

    //Hook up button presses to the appropriate event.
    static boolean onOptionsItemSelected(MenuItem item, Activity activity)
    {
        return onOptionsItemSelected(item.getItemId(), activity);
    }

    //Hook up button presses to the appropriate event.
    static boolean onOptionsItemSelected(int itemId, Activity activity)
    {
        // Each known id starts one activity and returns true; any other id returns false, which
        // Android treats as not handled.
        switch (itemId) {
        case SEARCH:
            Intent intent = new Intent(activity, MySearchActivity.class);
            intent.putExtra("search","search");
            activity.startActivity(intent);
            return true;
        case BOOKMARK:
            Intent i = new Intent(activity, BookmarksActivity.class);
            activity.startActivity(i);
            return true;
        case HELP:
           Intent in = new Intent(activity, AboutShow.class);
           // Help opens AboutShow, passing the help page's view id as the "page" extra.
           in.putExtra("page",R.id.android_app_help);
           activity.startActivity(in);
           return true;
        case ABOUT:
           Intent about = new Intent(activity, AboutPage.class);
           activity.startActivity(about);
           return true;
        case HISTORY:
            Intent hi = new Intent(activity, HistoryActivity.class);
            activity.startActivity(hi);
            return true;
        case INDEX:
            Intent ai = new Intent(activity, AtoZDictionary.class);
            activity.startActivity(ai);
            return true;
        case MAIN_MENU:
            Intent mm = new Intent(activity, MainMenu.class);
            activity.startActivity(mm);
            return true;
        }
        
        return false;
    }

    /**
     * Shows the raw help text, reflowed by strip, in a dialog whose OK button only closes it.
     */
    static void createHelpDialog(Activity activity)
    {
        InputStream iFile =  activity.getResources().openRawResource(R.raw.help);
        String strFile = inputStreamToString(iFile);
        String message = strip(strFile);        
        AlertDialog alert = new AlertDialog.Builder(activity)
                                        .setTitle(R.string.help)
                                        .setMessage(message)
                                        .setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dlg,
                                                            int which) {
                                                    }
                                      })
                                      .create();
                alert.show();
    }

    static void createErrorDialog(Activity activity, String msg, Throwable ex)
    {
        String message = msg;
        // Example: msg "Failed" with an exception whose message is "disk full" gives
        // "Failed\n\ndisk full".
        if (ex != null)
            message += "\n\n" + ex.getMessage();

        AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg,
                                    int which) {
                            }
                        })
                        .create();
        alert.show();
    }

    public static String inputStreamToString(InputStream iFile) {
        String strReturn = "";
        try {
            // The buffer is sized from available() and filled by a single read. The bytes are
            // decoded with the platform default charset. On IOException the result is an empty
            // string.
            int available = iFile.available();
            byte[] buffer = new byte[available];
            iFile.read(buffer);
            strReturn =  new String(buffer);
         } catch (IOException e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    public static String strip(String strFile)
    {
        StringReader strReader = new StringReader(strFile);
        BufferedReader reader = new BufferedReader( strReader,strFile.length() );
        StringBuilder sb = new StringBuilder();
        String curLine;
        try {
            curLine = reader.readLine();
            while ( curLine != null )
            {
                // Blank lines become paragraph breaks, and other lines are joined with one space,
                // plus one more after a line ending in a period. Example: the lines "One.", "Two",
                // "", "Three" give "One.  Two \n\nThree ".
                if (curLine.length() == 0)
                    sb.append("\n\n");
                else
                {
                    sb.append(curLine).append(" ");
                    if (curLine.endsWith("."))
                        sb.append(" ");
                }
                curLine = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    static void createErrorDialog(Activity activity, Throwable ex)
    {
        InputStream iFile =  activity.getResources().openRawResource(R.raw.help);
        inputStreamToString(iFile);
        // The dialog text is the full stack trace from getStackTrace, under the title ERROR.
        String message = getStackTrace(ex);
        AlertDialog alert = new AlertDialog.Builder(activity)
                                        .setTitle("ERROR")
                                        .setMessage(message)
                                        .setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dlg,
                                                            int which) {
                                                    }
                                      })
                                      .create();
                alert.show();
    }


    /**
     * Replaces part of the file's extension with another extension
     * For example, changes images/logo.png to images/logo.mp3
     * @param originalName Original file name
     * @param newExtension New extension, with dot. For example .mp3
     * @return A String with the file extension changed.
     */
    public static String changeExtension( String originalName, String newExtension )
    {
        // Only the text from the last dot onward is replaced. Example: "archive.tar.gz" with
        // ".zip" gives "archive.tar.zip", and "notes" with ".mp3" gives "notes.mp3".
        int index  = originalName.lastIndexOf( "." ); // Last dot       
        if ( index != INDEX_NOT_FOUND ) {
            return originalName.substring( 0, index ) + newExtension;
        } // Original name was without extension now adds one
        else {
            return originalName + newExtension;
        }
    }

    public static String getStackTrace(Throwable aThrowable) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // printStackTrace writes into the StringWriter, so the returned text is the trace that
        // would otherwise go to standard error.
        aThrowable.printStackTrace(printWriter);
        return result.toString();
      }

    /**
     * Unzip a gzipped byte array into a String
     * @param b byte array
     * @return a String with the unzipped contents
     * @throws IOException
     */
    public static String unzipStringFromBytes(byte[] b) throws IOException
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(b);
        // GZIPInputStream reads the gzip header here, so input without a valid header fails with
        // an IOException before any copying.
        BufferedInputStream bufis = new BufferedInputStream( new GZIPInputStream(bis) , 8192 );
        ByteArrayOutputStream bos = new ByteArrayOutputStream(  );

        int len;
        byte[] buf = new byte[1024];

        // Copies decompressed bytes 1 KB at a time until read returns -1. Decoding as UTF-8
        // happens only once all bytes are collected, so a multi-byte character split across chunks
        // still decodes correctly.
        while((len=bufis.read(buf))>0){
            bos.write(buf,0,len);
        }

        String retval = bos.toString("UTF-8");

        bis.close();
        bufis.close();
        bos.close();

        return retval;
    }

    /**
     * Opens the search screen the same way the SEARCH menu item does. It always returns true,
     * which onSearchRequested passes on to report the search as handled.
     */
    public static boolean startSearch(Activity activity)
    {
        Intent intent = new Intent(activity, MySearchActivity.class);
        intent.putExtra("search","search");
        activity.startActivity(intent);
        return true;
    }
    
    public static int countMatches(final String str, final String sub) {
        // Null or empty input on either side gives 0, which also prevents an endless loop on an
        // empty sub.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        // Counts non-overlapping matches by jumping past each one. Example: "aaaa" with "aa" gives
        // 2, not 3.
        while ((idx = str.indexOf(sub, idx)) != INDEX_NOT_FOUND) {
            count++;
            idx += sub.length();
        }
        return count;
    }

}//end of class
