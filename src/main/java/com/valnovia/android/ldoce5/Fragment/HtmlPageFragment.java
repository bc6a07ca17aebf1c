/*
 * Shows one help page, either a bundled HTML asset or an online address, under a title sized from
 * the user's font setting. The opener sets titleResId, isLocal and trackingName before the
 * transaction commits. onAttach logs the tracking name, and onActivityCreated calls
 * applyFontAndTitle. That method loads the font offset first, sets the title, then picks
 * showStandardPage or showOnlinePage, which map the title id to a file name or address and pass it
 * to loadHtmlPage or loadWebPage. loadHtmlPage replaces font-size placeholders with sizes derived
 * from the same offset before handing the text to the WebView.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnovia.android.ldoce5.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class HtmlPageFragment extends androidx.fragment.app.Fragment {

    /**
     * True for bundled asset pages and false for the online path; set by the opener before commit.
     */
    boolean isLocal;
    public int titleResId;
    String trackingName;
    /**
     * Font offset read in applyFontAndTitle. It must be set before loadHtmlPage runs, which the
     * order of steps in applyFontAndTitle ensures.
     */
    int fontValue;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_html_page, null);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        com.valnovia.android.ldoce5.Util.Analytics
                .logScreenView(trackingName);
        Log.e("copy right ", trackingName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in the inflate callback because it looks views up through getActivity() and
        // getView(), which must already hold the inflated layout.
        applyFontAndTitle();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the asset file under www/html/ as UTF-8 text and loads it into the WebView. If the
     * file cannot be opened or read, the error is printed and the page loads with no content.
     */
    public void loadHtmlPage(String page) {

        String rawHTML = "";

        StringBuilder buf = new StringBuilder();
        InputStream html = null;
        try {
            html = getActivity().getAssets()
                    .open("www/html/" + page);
            BufferedReader in = new BufferedReader(new InputStreamReader(html,
                    "UTF-8"));

            String str;
            // Lines are joined with no separator, so the file's line breaks do not survive into
            // the loaded text.
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            rawHTML = buf.toString();

            in.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Replace the font size placeholders with sizes based on the user's font setting
        String fontedHTML = rawHTML.replaceAll("</fontvalue>",
                String.valueOf(fontValue + 12));
        // Each placeholder is matched up to its closing ">", so replacing "</fontvalue>" first
        // leaves the longer names intact. With a font offset of 2, normal text gets 14, headings
        // 18 and subheadings 12.
        fontedHTML = fontedHTML.replaceAll("</fontvalueNormal>",
                String.valueOf(fontValue + 12));
        fontedHTML = fontedHTML.replaceAll("</fontvalueHeading>",
                String.valueOf(fontValue + 16));
        fontedHTML = fontedHTML.replaceAll("</fontvalueSubHeading>",
                String.valueOf(fontValue + 10));

        WebView webView = (WebView) getActivity()
                .findViewById(R.id.wv_html_page);
        webView.getSettings().setJavaScriptEnabled(true);
        // Using the asset folder as the base URL lets relative links, images and style sheets in
        // the page resolve against the same folder as the file.
        webView.loadDataWithBaseURL("file:///android_asset/www/html/", fontedHTML, "text/html",
                "utf-8", null);
        webView.setLongClickable(true);
        // Consuming every long press keeps the WebView's own long-press handling, such as text
        // selection, from starting.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * Loads the address directly with JavaScript enabled; no font placeholders are applied on this
     * path.
     */
    public void loadWebPage(String page) {

        WebView webView = (WebView) getActivity()
                .findViewById(R.id.wv_html_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(page);

    }

    /**
     * Maps the page's title resource to its asset file name. These title ids must match the ones
     * the openers pass as titleResId.
     */
    public void showStandardPage(int titleResId) {

        String page = "";

        switch (titleResId) {

            case R.string.foreword:
                page = "Foreword.html";
                break;
            case R.string.introduction:
                page = "Introduction.html";
                break;
            case R.string.pronunciation_table:
                page = "International Phonetic Alphabet.html";
                break;
            case R.string.copyright_notices:
                page = "Copyright.html";
                break;
            case R.string.acknowledgements:
                page = "Acknowledgements.html";
                break;
            case R.string.special_signs:
                page = "Specialsigns.html";
                break;
            case R.string.grammar_codes:
                page = "Grammarcodes.html";
                break;
            case R.string.patterns:
                page = "Patterns.html";
                break;
            case R.string.short_forms:
                page = "ShortForms.html";
                break;
            case R.string.labels:
                page = "Labels.html";
                break;
        }

        loadHtmlPage(page);

    }

    /**
     * Only the FAQ title maps to an address here.
     */
    void showOnlinePage(int titleResId) {
        String page = "";

        if (titleResId == R.string.frequently_asked_questions) {
            page = "http://helpdesk.example/support247/mobile_app/index.html";
        }

        loadWebPage(page);

    }

    /**
     * Must run after the view exists, since the title view is found through getView().
     */
    public void applyFontAndTitle() {
        SharedPreferences lPrefs = getActivity()
                .getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        fontValue = lPrefs.getInt("FONT_VALUE", 0);
        TextView html_title = (TextView) getView()
                .findViewById(R.id.html_title);
        html_title.setTypeface(com.valnovia.android.ldoce5.Util.FontManager
                .getMundoSansRegular());

        html_title.setText(getString(titleResId));
        html_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                fontValue + 20);
        // The flag set by the opener decides whether the title id is looked up as an asset file or
        // as an online address.
        if (isLocal) {

            showStandardPage(titleResId);

        } else {
            showOnlinePage(titleResId);
        }

    }

}
