/*
 * Shows one help page, chosen by a string resource id, as a styled title above a WebView. The
 * WebView holds either a bundled HTML asset or a web page. The caller sets textResId, showHtml and
 * screenName before the fragment is attached: onAttach logs screenName, and onActivityCreated
 * calls updateView, which reads the other two. updateView then goes through loadPageFile to
 * loadHtmlFile, or through openWebLink to loadUrl. Both loaders find the WebView through the
 * activity.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;

import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.FontManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class HelpFragment extends Fragment {
    /**
     * Used both as the title text and as the key that selects the page.
     */
    public int textResId;
    boolean showHtml;
    int fontSize;
    String screenName;

    /**
     * Default constructor.
     */
    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.helpFragment, null);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadPageFile(int textResId) {
        // Each known id maps to one file under the asset folder www/html. Any other id gives an
        // empty name, so loadHtmlFile opens www/html/ with no file part.
        String fileName = textResId == StringIds.foreword ? "Foreword.html"
                : textResId == StringIds.introduction ? "Introduction.html"
                        : textResId == StringIds.phoneticAlphabet ? "International Phonetic Alphabet.html"
                                : textResId == StringIds.specialSigns ? "Specialsigns.html"
                                        : textResId == StringIds.shortForms ? "ShortForms.html"
                                                : textResId == StringIds.labels ? "Labels.html"
                                                        : textResId == StringIds.grammarCodes ? "Grammarcodes.html"
                                                                : textResId == StringIds.patterns ? "Patterns.html"
                                                                        : textResId == StringIds.copyright ? "Copyright.html"
                                                                                : textResId == StringIds.acknowledgements ? "Acknowledgements.html"
                                                                                        : "";
        loadHtmlFile(fileName);
    }

    void openWebLink(int textResId) {
        // Only the support id maps to an address; every other id passes an empty string to
        // loadUrl.
        String weblink = textResId == StringIds.supportLink ? "http://www.helpdesk.example/support247/mobile_app/index.html"
                : "";
        loadUrl(weblink);
    }

    public void loadHtmlFile(String filename) {
        StringBuilder sb = new StringBuilder();
        String text = "";
        try {
            // If opening or reading throws, the stack trace is printed and text stays empty. Text
            // is assigned only after the whole loop, so the WebView then gets an empty document.
            InputStream inputStream = (getActivity().getAssets().open("www/html/" + filename));
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // readLine drops line terminators, so the lines are joined with nothing between them.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            text = sb.toString();
            br.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        }

        // Placeholders in the HTML become point sizes; with fontSize 4 they become 16, 16, 20 and
        // 14. The first pattern cannot match the longer placeholders, because its closing bracket
        // must follow fontvalue directly.
        text = text.replaceAll("</fontvalue>", String.valueOf(fontSize + 12));
        text = text.replaceAll("</fontvalueNormal>", String.valueOf(fontSize + 12));
        text = text.replaceAll("</fontvalueHeading>", String.valueOf(fontSize + 16));
        text = text.replaceAll("</fontvalueSubHeading>", String.valueOf(fontSize + 10));
        WebView myWebView = (WebView) getActivity().findViewById(DrawableIds.webView);
        WebSettings webSettings =  myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Using the asset folder as the base URL lets relative images, styles and links in the
        // page resolve to files in that folder.
        String url = "file:///android_asset/www/html/";
        myWebView.loadDataWithBaseURL(url,text, "text/html", "utf-8", null);
        myWebView.setLongClickable(true);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // does not run.
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    public void loadUrl(String url) {

        WebView myWebView = (WebView) getActivity().findViewById(DrawableIds.webView);
        WebSettings webSettings =  myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        myWebView.loadUrl(url);
    }

    public void updateView() {
        // Read before loading because loadHtmlFile uses fontSize. The title is set 20 sp above the
        // preference value.
        fontSize = AppPreferences.INSTANCE.getFontValue();
        TextView txtTitle = (TextView) getView().findViewById(DrawableIds.pageTitle);
        txtTitle.setTypeface(FontManager.getMundoSansRegular());
        txtTitle.setText(getString(textResId));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 20);
        if (showHtml)
            loadPageFile(textResId);
        else {
            openWebLink(textResId);
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // screenName must be set before attaching; otherwise String.valueOf logs "null".
        Analytics.logScreenView(screenName);
        Log.e("copy right ", String.valueOf(screenName));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed with no action of its own; other items go to the default
        // handling.
        if(item.getItemId() == DrawableIds.homeItem) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
