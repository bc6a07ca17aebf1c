/*
 * Shows the dictionary entries for one word as HTML in a WebView, with up to six number buttons
 * for switching between entries of the same word, and plays pronunciation sounds. On creation it
 * reads the word, part-of-speech and id extras, then either reuses a payload from the static stack
 * cache or runs WordTaskLocal, which looks up the word, turns each entry's Base64 gzip data into
 * converted HTML, wraps the entries in a WordHolderJson, pushes it on the cache and records
 * history. Scripts in the page call openWord, which either plays a sound link or opens the linked
 * word in a new instance of this activity. Sounds are downloaded on a worker thread into the cache
 * directory, and soundCacheMap remembers them so a repeat plays from the file without a progress
 * dialog. The fields wordIn, payload, dictEntry and homonymsPointer hold the word and entry shown,
 * and are read and written by the UI thread, the lookup task and the history thread.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnovia.android.data.ConverterCss;
import com.valnovia.android.data.DataStorage;
import com.valnovia.android.data.DictEntry;
import com.valnovia.android.data.IdWord;
import com.valnovia.android.data.WordHolderJson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordActivity extends Activity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	/**
	 * Suffix handed to File.createTempFile for each downloaded sound file.
	 */
	private static String TEMP_FILE_EXTENSION = ".dat";

	/**
	 * Static, so one stack is shared by every instance of this activity for as long as the process
	 * lives; inCache scans it from the oldest entry up, and push adds to the top.
	 */
	static Stack<WordHolderJson> cacheList = new Stack<WordHolderJson>();
	private static final String TAG = "VideoPlayer";
	private MediaPlayer mp;

	public static final int PASS = 0;
	public static final int FAIL = 1;

	/**
	 * Button transparency: LOW for an entry that can be chosen, MEDIUM for a focused button, MAX
	 * for the entry being shown.
	 */
	public static final int LOW_ALPHA = 150;
	public static final int MEDIUM_ALPHA = 210;
	public static final int MAX_ALPHA = 255;

	public static final int MAX_HOMONYM = 6;
    /**
     * The entry whose HTML is loaded in the WebView; it is always an element of payload's entry
     * list.
     */
    DictEntry dictEntry;
    WordHolderJson payload;
    /**
     * Text for the next toast; toastHandler reads it when the message is handled, not when it is
     * sent.
     */
    String message;
    Integer idIn;
	
    static void clear() {
    }

	
	@Override
	public boolean onSearchRequested() {
		return PearsonUtil.startSearch(this);
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		Log.d(TAG, "onBufferingUpdate called --->   percent:"+ percent);
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		Log.d(TAG, "onCompletion called");	
		if ( mp != null ) {
			mp.stop();
			mp.release();
		}
		// Clearing the flag lets playAudio start another sound; it is also cleared on error.
		playingMP3Flag = false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		Log.d(TAG, "onPrepared called");
		// Closes the progress dialog that playAudio opened for a download.
		dismissDialog();
	}

	ProgressDialog progressDialog;
	WebView engine;
	String wordIn;
	String posIn;
	/**
	 * Fixed at six slots; entries past MAX_HOMONYM get no button in processHtml.
	 */
	ImageView homonym[] = new ImageView[MAX_HOMONYM];
	int homonymsPointer;

	/**
	 * Maps the key made by getTempFile to the file URI string of the downloaded copy; it belongs
	 * to this instance, so a new WordActivity starts with no sounds cached.
	 */
	Map<String, String> soundCacheMap = new HashMap<String, String>();

	/**
	 * True from the moment a sound is requested until it completes or fails; playAudio ignores
	 * requests while it is set.
	 */
	boolean playingMP3Flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_web_view);

		Intent intent = getIntent();
		wordIn = intent.getStringExtra("word");
		posIn = intent.getStringExtra("pos");
		// idIn is -1 when the starting intent carries no id.
		idIn = intent.getIntExtra("id", -1);
		engine = (WebView) findViewById(R.id.web_engine);
		engine.getSettings().setJavaScriptEnabled(true);
		engine.getSettings().setSupportZoom(false);
		// Exposes JavaScriptInterface to scripts in the loaded page under a fixed name, so link
		// clicks in the entry HTML reach openWord.
		engine.addJavascriptInterface(new JavaScriptInterface(), "Pearson");
		// Must run before showFirstEntry, because processHtml and loadHomonymImages(int) index
		// into the homonym array it fills.
		loadHomonymImages();
		
		// get the data from cache to start
		WordHolderJson tmpPayload = inCache(wordIn);
		if ( tmpPayload != null ) {
			payload = tmpPayload;
			// Replaces wordIn with the stored headword, so an id passed as "word" becomes the word
			// itself before history and bookmarks use it.
			wordIn = payload.getEntries().get(0).getWord();
			new Thread(new AddToHistory()).start();
			showFirstEntry();
		} else {
			new WordTaskLocal().execute();
		}
		
	}
	
    /**
     * Synchronized because both the UI thread and the audio worker thread call it; nulling the
     * field makes a second call do nothing.
     */
    private synchronized void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	dismissDialog();
		super.onConfigurationChanged(newConfig);
	}
    
    /**
     * Only one sound plays at a time. For a URI whose key is in soundCacheMap and whose file still
     * exists, the local file URI is played with no dialog; otherwise a progress dialog is shown
     * and the worker thread downloads the URI. Data source, prepare and start all run on a new
     * thread, so the caller does not wait on the network.
     */
    private void playAudio(String uriIn) {
    	String theUri = null;
    	try {
    		if ( ! playingMP3Flag ) {
    			playingMP3Flag = true;
    			theUri = uriIn;
    			String fileNameTmp = getTempFile(theUri);

    			// check to see if it has been cached....
    			boolean showDialog = true;
    			
    			if ( fileNameTmp != null ) {
		    		if (soundCacheMap.containsKey(fileNameTmp)) {
		    			String mediaPathTmp = soundCacheMap.get(fileNameTmp);
		    			File f = new File(new URI(mediaPathTmp));

		    			// If the cached file has gone, for example after the cache directory was
		    			// cleared, the original URI is kept and downloaded again.
		    			if (f.exists()) {
		    				theUri = mediaPathTmp;
		    				showDialog = false;
		    			} else {
		    				showDialog = true;
						}
		    		}
    			}
	    		
	    		if ( showDialog ) {
				    progressDialog = ProgressDialog.show(this, 
				    		getString(R.string.working), 
				    		getString(R.string.getting_audio), 
				    		true,
				    		false);
	    		}

				mp = new MediaPlayer();
				mp.setOnErrorListener(this);
				mp.setOnBufferingUpdateListener(this);
				mp.setOnCompletionListener(this);
				mp.setOnPreparedListener(this);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				final String uriFinal = theUri;
				Runnable r = new Runnable() {
				    public void run() {
						try {
							setDataSource(uriFinal);
							mp.prepare();
							mp.start();
						} catch (IOException e) {
							Log.e(TAG, e.getMessage(), e);

							dismissDialog();
							if (PearsonUtil.chkStatus(WordActivity.this)) {
								errorMessage = "Unable to load sound file, please try again later.";
							} else {
								errorMessage = "You currently do not have an active network connection, please try again later.";
							}
							onError(mp, 0, 0);
							errorHandler.sendEmptyMessage(0);
							return;
						}
				    }
				};
	
				new Thread(r).start();
    		}

		} catch (Exception e) {

			playingMP3Flag = false;
			Log.e(TAG, "error: " + e.getMessage(), e);

			if (mp != null) {

				mp.stop();
				mp.release();
			}

		}

	}

    /**
     * Builds the cache key from the current wordIn and the region in the path: with wordIn "run",
     * a URI holding "/uk/" gives "uk_run" and one holding "/us/" gives "us_run"; a URI with
     * neither gives its hash code plus ".dat", such as "12345.dat".
     */
    private String getTempFile(String uri) {
    	String fileNameTmp = wordIn;
		if ( uri.indexOf("/uk/") != -1 ) {
			fileNameTmp = "uk_" + fileNameTmp;
		} else if ( uri.indexOf("/us/") != -1 ) {
			fileNameTmp = "us_" + fileNameTmp;
		} else {
			fileNameTmp = uri.hashCode() + ".dat";
		}
		return fileNameTmp;
	}

	/**
	 * A network URL is copied into the cache directory and then opened by file descriptor; any
	 * other string is parsed as a file URI, which is the form that soundCacheMap stores.
	 */
	private void setDataSource(String mediaPath) throws IOException {
		if ( URLUtil.isNetworkUrl(mediaPath) ) {
			
			URL url = new URL(mediaPath);
			URLConnection cn = url.openConnection();
			cn.connect();
			InputStream stream = cn.getInputStream();
			if (stream == null)
				throw new RuntimeException("stream is null");

			// download into a temp file in the cache dir
			String fileNameTmp = getTempFile(mediaPath);
			Log.e(TAG, fileNameTmp);
			// createTempFile needs a prefix of at least three characters, which every key here
			// has; it adds random characters between prefix and suffix, so the file name differs
			// from the key and only soundCacheMap links the two.
			File temp = File.createTempFile(fileNameTmp, TEMP_FILE_EXTENSION, getCacheDir());

			Log.e(TAG, "TEMP URI" + temp.toURI());
			// Asks for the file to be deleted when the VM exits normally.
			temp.deleteOnExit();
			
			FileOutputStream out = new FileOutputStream(temp);
			byte buf[] = new byte[128];
			// Copies in 128-byte chunks; read returns -1 at end of stream, and any count of zero
			// or less ends the copy.
			do {
				int numread = stream.read(buf);
				if (numread <= 0)
					break;
				out.write(buf, 0, numread);
			} while (true);

			FileInputStream fis = new FileInputStream(temp);
			mp.setDataSource(fis.getFD());

			// Stores the file URI under the same key that playAudio looks up.
			soundCacheMap.put(fileNameTmp, temp.toURI().toString());
			try {
				stream.close();
			} catch (IOException ex) {
				Log.e(TAG, "error: " + ex.getMessage(), ex);
			}
		} else {
			try {
				File f = new File(new URI(mediaPath));
				FileInputStream fis = new FileInputStream(f);
				mp.setDataSource(fis.getFD());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		Log.e(TAG, "onError--->   what:" + what + "    extra:" + extra);
		
		if ( mediaPlayer != null ) {
	    	// reset, unlike stop, is allowed in every state, also before a data source is set.
	    	mediaPlayer.reset();
	    	mediaPlayer.release();
	    }

    	dismissDialog();
	    playingMP3Flag = false;
	    return true;
	}

	Throwable errorException;
	String errorMessage="";
	boolean showDialog = true;
	
	/**
	 * Words made only of digits are taken as entry ids: "1234" becomes the word of the first entry
	 * found for id 1234, or null when there is none. Any other string comes back unchanged.
	 */
	private String processWord(String wordIn) {
		String returnString = wordIn;
		if (isNumeric(wordIn)) {
			Dictionary dictionary = Dictionary.getInstance();
			List<DictEntry> list = dictionary.findById(new Integer(wordIn));
			if (list.size() > 0) {
				returnString = list.get(0).getWord();
			} else {
				returnString = null;
			}
		}
		return returnString;
	}

	/**
	 * matches() needs the whole string to be digits, so "12a" and "" both give false.
	 */
	public static boolean isNumeric(String aStringValue) {
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(aStringValue);
		return matcher.matches();

	}


	
	/**
	 * Binds the six number buttons to one shared click listener and one shared focus listener, and
	 * leaves each of them visible and clickable until loadHomonymImages(int) hides the ones
	 * without an entry.
	 */
	private void loadHomonymImages() {
		homonym[0] = (ImageView) findViewById(R.id.num1);
		homonym[1] = (ImageView) findViewById(R.id.num2);
		homonym[2] = (ImageView) findViewById(R.id.num3);
		homonym[3] = (ImageView) findViewById(R.id.num4);
		homonym[4] = (ImageView) findViewById(R.id.num5);
		homonym[5] = (ImageView) findViewById(R.id.num6);

		HomonymPressed homPressed = new HomonymPressed();
		HomonymImageFocusChange focusChangeHomonym = new HomonymImageFocusChange();
		for (ImageView imageV : homonym) {
			imageV.setOnClickListener(homPressed);
			setUpImageView(imageV);
			imageV.setOnFocusChangeListener(focusChangeHomonym);
		}
	}

	/**
	 * Finds the clicked button's index in the homonym array and shows the payload entry at that
	 * index; this needs payload to hold an entry there, which holds because only buttons for
	 * existing entries stay visible.
	 */
	public class HomonymPressed implements View.OnClickListener {
		public void onClick(View v) {
			ImageView imageView = (ImageView) v;
			int x = 0;
			for (ImageView homImage : homonym) {

				if (imageView.equals(homImage)) {
					homonymsPointer = x;

					dictEntry = payload.getEntries().get(homonymsPointer);
					Log.d("CHANGE", "changing to " + x);
					processHtml();
					break;
				}
				x++;
			}
		}

	}

	public class HomonymImageFocusChange implements View.OnFocusChangeListener {

		/**
		 * The button shown at MAX alpha is disabled and not focusable, so only buttons that can be
		 * chosen switch between MEDIUM and LOW here.
		 */
		public void onFocusChange(View arg0, boolean hasFocus) {
			ImageView image = (ImageView) arg0;
			if (hasFocus) {
				image.setAlpha(MEDIUM_ALPHA);
			} else {
				image.setAlpha(LOW_ALPHA);
			}

		}

	}

	/**
	 * Checks the payload already shown first, then the static stack; a null result means a lookup
	 * is needed. An id with no entry turns into null, which matches nothing.
	 */
	public WordHolderJson inCache(String wordIn) {
		WordHolderJson tmp = null;
		
		String wordIdTmp = processWord(wordIn);
		if ( payload != null && payload.getWord().equals(wordIdTmp) ) {
			tmp = payload;
		} else {
			for (WordHolderJson payload : cacheList) {
				Log.d("In-cache", payload.getWord());
				if (payload.getWord().equals(wordIdTmp)) {
					Log.d("In-cache", wordIdTmp + " was in Cache");
					tmp = payload;
					break;
				}
			}
		}
		if ( tmp == null ) {
			Log.d("In-cache", wordIdTmp + " was NOT in Cache");
		}
		return tmp;
	}

	/**
	 * Needs a payload with at least one entry; it always starts on entry 0.
	 */
	private void showFirstEntry() {
		List<DictEntry> entries = payload.getEntries();
		homonymsPointer = 0;

		dictEntry = entries.get(homonymsPointer);
		loadHomonymImages(entries.size());
		processHtml();
	}

	/**
	 * A single entry hides the whole number row. Size 3 shows buttons 0 to 2 and hides 3 to 5;
	 * size 8 shows all six.
	 */
	private void loadHomonymImages(int size) {
		int tmpSize = size;

		if (size == 1) {
			tmpSize = 0;
		}

		if (tmpSize == 0) {
			findViewById(R.id.linear_layout_numbers).setVisibility(View.GONE);
		} else {
			findViewById(R.id.linear_layout_numbers).setVisibility(View.VISIBLE);
		}

		for (int x = 0; x < tmpSize && x < MAX_HOMONYM; x++) {
			homonym[x].setVisibility(View.VISIBLE);
		}

		for (int x = tmpSize; x < MAX_HOMONYM; x++) {
			homonym[x].setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground off it; cancelling
	 * the loading dialog finishes the activity.
	 */
	private class WordTaskLocal extends AsyncTask {
		private final ProgressDialog dialog = new ProgressDialog(
				WordActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			if ( showDialog ) {
				dialog.setMessage(getString(R.string.loading));
				try {
		        	dialog.show();
				} catch(Throwable t) {
					// the dialog may fail to show; ignore
				}
			}
			
			
			// Resets the flag after each run, so a skipped dialog applies to one run only.
			showDialog = true;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... args) {
			Dictionary dictionary = Dictionary.getInstance();

			// Can return several entries, one for each homonym of the word.
			List<DictEntry> list = dictionary.find(wordIn);
			return list;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				if (result != null) {

					List<DictEntry> entryList = (List<DictEntry>) result;
			    	
					// With no entries only a toast is shown and the page stays empty; the finally
					// block still closes the dialog.
					if ( entryList.isEmpty() ) {
						message = "Could not find word " + wordIn;
						toastHandler.sendEmptyMessage(0); // a toast....
						return ;
					}
					Log.d("(entryList.get(0).getWord()", entryList.get(0).getWord());
					// Checks the cache again under the dictionary's own headword, which can differ
					// from the typed form in wordIn.
					payload = inCache(entryList.get(0).getWord());
					
					if ( payload != null ) {

						new Thread(
								new AddToHistory()
						).start();
						
						wordIn = payload.getEntries().get(0).getWord();
						showFirstEntry();
						return;
					}

					// unzip and convert the data of each entry
					for ( DictEntry dictEntry : entryList ) {
						String html = null;

						if ( html != null ) {
							dictEntry.setWordData(html);
						} else {
							// Stored entry data is Base64 of gzip bytes: it is decoded, unzipped
							// to HTML, then rewritten by ConverterCss. If unzipping fails the
							// entry keeps its encoded data, an error dialog is shown and the other
							// entries are still converted.
							byte[] gzippedData = Base64.decode(dictEntry.getWordData(), Base64.DEFAULT);
							try {
					        	String theWordData = PearsonUtil.unzipStringFromBytes(gzippedData);
					        	ConverterCss converterCss = new ConverterCss();
					        	
					      		dictEntry.setWordData(theWordData);
					      		converterCss.processHtml(dictEntry, WordActivity.this);

							} catch (Throwable e) {
				  			  PearsonUtil.createErrorDialog( WordActivity.this, e);
				  			  e.printStackTrace();
							}
						}
					}
					
					// The holder is keyed by wordIn as requested, then pushed on the static stack
					// so later instances can reuse it.
					payload = new WordHolderJson(entryList.size(), entryList);
					payload.setWord(wordIn);
					payload.setId(idIn);
					
					push();

					new Thread(
							new AddToHistory()
					).start();
					showFirstEntry();

				} else {
					message = "Database did not return a result";
					toastHandler.sendEmptyMessage(0); // a toast....
				}
			} finally {
				// Runs on every path, including the early returns above.
				if (dialog.isShowing()) {
					try {
			        	dialog.dismiss();
					} catch(Throwable t) {
					    // the activity may already be closed; ignore
					}
				}
			}
		}
	};

	/**
	 * Unlike its parent, accepts an all-digit id as well: the entries are looked up by id and
	 * wordIn is replaced by the headword of the first one.
	 */
	public class IdWordTaskActLocal extends WordTaskLocal {
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... args) {
			Dictionary dictionary = Dictionary.getInstance();

			List<DictEntry> list = null;
			if ( isNumeric(wordIn) ) {
				list = dictionary.findById(new Integer(wordIn));
				if (list.size() > 0) {
					wordIn = list.get(0).getWord();
				}
				
			} else {
				list = dictionary.find(wordIn);
			}
			
			return list;
		}

	};

	/**
	 * Loads the current entry's HTML, marks its button as the chosen one, and makes every other
	 * button that has an entry selectable again.
	 */
	private void processHtml() {
		List<DictEntry> entries = payload.getEntries();
		String data = dictEntry.getWordData();
		engine.loadDataWithBaseURL("fake://fake.com", data, "text/html",
				"utf-8", null);

		// homonymsPointer must be below MAX_HOMONYM; showFirstEntry sets 0 and a click sets an
		// index from 0 to 5.
		homonym[homonymsPointer].setEnabled(false);
		homonym[homonymsPointer].setClickable(false);
		homonym[homonymsPointer].setFocusable(false);
		homonym[homonymsPointer].setAlpha(MAX_ALPHA);
		
	    // Only MAX_HOMONYM buttons exist; further entries get none.
	    int buttonCount = Math.min(entries.size(), MAX_HOMONYM);
	    for (int x = 0; x < buttonCount; x++) {
	    	if ( x != homonymsPointer ){
	    		setUpImageView(homonym[x]);
	    	}
	    }
	}

	/**
	 * Turning off focus in touch mode lets a touch act as a click at once instead of first moving
	 * focus.
	 */
	private void setUpImageView(ImageView imageView) {
		imageView.setVisibility(View.VISIBLE);
		imageView.setAlpha(LOW_ALPHA);
		imageView.setClickable(true);
		imageView.setEnabled(true);
		imageView.setFocusableInTouchMode(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return PearsonUtil.onCreateOptionsMenu(menu, this, PearsonUtil.INDEX);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;
		switch (item.getItemId()) {
		// Builds the bookmark dialog: its first item adds or deletes the bookmark for wordIn, and
		// a second item that opens the bookmark list appears only when bookmarks exist, so with
		// none only "Add Bookmark" is offered.
		case Menu.FIRST:
			final DataStorage dataStorage = new DataStorage(this);
			List<IdWord> bookMarksList = dataStorage.getBookMarksList();
			String views[];
			if ( bookMarksList.size() == 0 ) {
				views = new String[1];
			} else {
			    views = new String[2];
				views[1] = "View Bookmarks";
			}
			// Decided before the dialog opens and captured by its listener, so the action matches
			// the label shown.
			final boolean add;
			if ( contains(bookMarksList) ) {
				views[0] = "Delete Bookmark";
				add = false;
			} else {
				views[0] = "Add Bookmark";
				add = true;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.bookmarks);
			builder.setItems(views, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	if ( item == 0 ) {
				    	if ( add ) {
				    		dataStorage.addBookMarks(new IdWord(wordIn, idIn));
				    		Toast.makeText(getApplicationContext(), R.string.bookmark_added, Toast.LENGTH_LONG).show();
				    	} else {
				    		dataStorage.deleteBookMark(wordIn);
				    		Toast.makeText(getApplicationContext(), R.string.bookmark_deleted, Toast.LENGTH_LONG).show();
				    	}
			    	} else if ( item == 1 ) {
						Intent intent = new Intent(WordActivity.this, BookmarksActivity.class);
						startActivity(intent);
			    	}
			    }
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	
	            }
	        });
			AlertDialog alert = builder.create();
			alert.show();
			value = true;
			break;
		default:
			value = PearsonUtil.onOptionsItemSelected(item, this);

		}
		return value;
	}

	
	/**
	 * Matches on the word alone, ignoring ids.
	 */
	private boolean contains(List<IdWord> bookMarksList) {
		boolean returnValue = false;
		for (IdWord idWord : bookMarksList) {
			if ( idWord.word.equals(wordIn) ) {
				returnValue = true;
				break;
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Runs on its own thread and writes wordIn from there, turning an all-digit id into its
	 * headword before saving it with idIn.
	 */
	class AddToHistory implements Runnable {
		public void run() {

			DataStorage dataStorage = new DataStorage(WordActivity.this);
			wordIn = processWord(wordIn);
			dataStorage.addHistory(new IdWord(wordIn, idIn));

		}
	}
	
	/**
	 * Created on the UI thread with the activity, so sendEmptyMessage from any thread still shows
	 * the toast on the UI thread.
	 */
	private Handler toastHandler = new Handler() {
		  public void handleMessage(Message msg) {
			  // A toast is a view containing a quick little message for the
			  // user.
			  Toast.makeText(getApplicationContext(), "Error: " + message, Toast.LENGTH_LONG).show();
				
		  }
	};
	
	/**
	 * Shows an error dialog with errorMessage and errorException on the UI thread, for failures on
	 * the audio worker thread.
	 */
	private Handler errorHandler = new Handler() {
		public void handleMessage(Message msg) {
			  PearsonUtil.createErrorDialog(WordActivity.this, errorMessage, errorException);
		  }
	};

	/**
	 * Skips the push only when the top of the stack holds the same word, so a word deeper in the
	 * stack can be pushed again; the stack never holds more than 50 entries afterwards.
	 */
	private void push() {
		if (payload != null) {
			if (cacheList.size() > 0) {
				WordHolderJson top = cacheList.get(cacheList.size() - 1);
				if (top.getWord().equals(payload.getWord()))
					return;
			}
			Log.d("Push", payload.getWord());
			cacheList.push(payload);
			if ( cacheList.size() > 50 ) {
				cacheList.pop();
			}
			

		} else {
			Log.d("Push", "payload is null");
		}

	}

	/**
	 * Its annotated methods can be called from scripts in the page; the WebView calls them on a
	 * thread of its own, not the UI thread.
	 */
	public class JavaScriptInterface {

		@JavascriptInterface
		public void openWord(String message) {
			Log.d("MESSAGE", message);
			// The suffix decides: a link ending in ".mp3" or ".wav" is played, while anything
			// else, such as an id like "1234", is looked up as a word.
			if ( message.endsWith(".mp3") || message.endsWith(".wav") ) {
				playAudio(message);
			} else {
			
				// The linked word is kept apart from this activity's wordIn, which its bookmark and
				// sounds still use.
				String linkWord = processWord(message);
				
				if ( linkWord == null ) {
					WordActivity.this.message = "cannot find word with ID="
							+ message;
					toastHandler.sendEmptyMessage(0); // a toast....
				} else {
					Intent next = new Intent();
					next.setClass(WordActivity.this, WordActivity.class);
					next.putExtra("word", linkWord);
					startActivity(next);
				}
			}
		}

	}
	
}
