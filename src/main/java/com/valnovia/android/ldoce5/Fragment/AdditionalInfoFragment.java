/*
 * Shows one extra section of a dictionary entry (word origin, verb table, collocations or
 * thesaurus) in a WebView, chosen by sectionType 1001 to 1004 for the entry wordId.
 * onActivityCreated runs setupCaption, which reads the font preference into textZoom and sets the
 * caption, then loadContent, which dispatches to one loader. Each loader queries the shared
 * database, builds HTML by wrapping stored markup in a fixed page or by running stored XML through
 * an XSL stylesheet from the assets, stores it in content and calls renderContent. The same
 * section codes pick the analytics title and caption text.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dbsetup.DatabaseHelper;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class AdditionalInfoFragment extends Fragment {
    /**
     * HTML most recently built by a loader; renderContent loads whatever it holds.
     */
    String content;
    /**
     * Detail fragment that owns this panel; the tablet close button calls its closeAdditionalInfo.
     */
    WordDetailFragment host;
    /**
     * Section code: 1001 origin, 1002 verb table, 1003 collocations, 1004 thesaurus; any other
     * value loads nothing and gives empty titles.
     */
    int sectionType;
    /**
     * FONT_VALUE preference read in setupCaption; it sizes the caption and picks the WebView zoom
     * step.
     */
    int textZoom;
    /**
     * Entry id bound as the parameter of every section query.
     */
    String wordId;

    /**
     * Runs the XSLT stylesheet xsl over the document xml, both given as strings and encoded as
     * UTF-8, and returns the output as a string. Any failure, such as a stylesheet that does not
     * compile or malformed XML, is printed and yields an empty string, which loadCollocations
     * checks for.
     */
    public static String transformXml(String xsl, String xml) {
        String result = "";
        ByteArrayInputStream xmlInput = null;
        ByteArrayInputStream xslInput = null;
        try {
            xmlInput = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            StreamSource xmlSource = new StreamSource(xmlInput);
            xslInput = new ByteArrayInputStream(xsl.getBytes("UTF-8"));
            StreamSource xslSource = new StreamSource(xslInput);
            StringWriter out = new StringWriter();
            StreamResult streamResult = new StreamResult(out);
            // A new factory and transformer are built on every call, with the stylesheet compiled
            // from the in-memory source.
            TransformerFactory.newInstance().newTransformer(xslSource).transform(xmlSource, streamResult);
            result = out.toString();
            xmlInput.close();
            xslInput.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e2) {
            e2.printStackTrace();
        } catch (TransformerFactoryConfigurationError e3) {
            e3.printStackTrace();
        } catch (TransformerException e4) {
            e4.printStackTrace();
        } catch (IOException e5) {
            e5.printStackTrace();
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a stylesheet from the app assets under www/stylesheet/ as UTF-8. Lines are joined with
     * no separator, so line breaks vanish from the text; a missing file or read error is printed
     * and gives an empty string.
     */
    private String loadStylesheet(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        String stylesheet = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("www/stylesheet/" + fileName), "UTF-8"));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
            stylesheet = stringBuilder.toString();
            bufferedReader.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stylesheet;
    }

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
        return inflater.inflate(R.layout.fragment_additional_info, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // sectionType must already be set here, since the screen name is derived from it at attach
        // time.
        Analytics.logScreenView(getAnalyticsTitle());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setupCaption stores textZoom, which renderContent reads when loadContent
        // finishes.
        setupCaption();
        loadContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on sectionType to the matching loader; an unknown code loads nothing.
     */
    public void loadContent() {
        switch (sectionType) {
            case 1001:
                loadEtymology();
                return;
            case 1002:
                loadVerbTables();
                return;
            case 1003:
                loadCollocations();
                return;
            case 1004:
                loadThesaurus();
                return;
            default:
                return;
        }
    }

    void loadCollocations() {
        String collocations = "";
        content = "";
        SQLiteDatabase appDatabase = DatabaseHelper.getDatabase();
        if (appDatabase != null) {
            Cursor cursor = appDatabase.rawQuery(String.format("select collocations from collocations where id = ?"), new String[]{wordId});
            // Each row overwrites collocations, so only the last matching row is kept, and no rows
            // leaves it empty.
            while (cursor.moveToNext()) {
                collocations = cursor.getString(0);
            }
            cursor.close();
            // replaceAll uses group 2 ("Sense ") as a regex
            // over the whole string, so every "Sense " is changed, not only those inside headings.
            Matcher colloAreaMatch = Pattern.compile("(<HEADING>)(Sense )(.)(</HEADING>)", Pattern.CASE_INSENSITIVE).matcher(collocations);
            try {
                while (colloAreaMatch.find()) {
                    collocations = collocations.replaceAll(colloAreaMatch.group(2), "Meaning ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Group 2 is </ErrorBox>, group 3 the closing </ColloBox>, group 4 the next opening
            // <ColloBox>.
            Matcher matcherExp = Pattern.compile("((</ErrorBox>)(</ColloBox>)(<ColloBox>))", Pattern.CASE_INSENSITIVE).matcher(collocations);
            try {
                while (matcherExp.find()) {
                    // The matcher scans the text as it was before this loop; for each hit, replace
                    // inserts the marker before every occurrence of the matched closing
                    // </ColloBox> in the current string, so with two hits every closing tag gains
                    // two markers.
                    collocations = collocations.replace(matcherExp.group(3), "<addNewLine></addNewLine>" + matcherExp.group(3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An XML declaration and a stylesheet processing instruction are prepended so the stored
        // fragment is parsed as a document.
        String result =transformXml(loadStylesheet("collocation_stylesheet.xsl"),
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?xml-stylesheet type=\"text/xsl\" href=\"collocation_stylesheet.xsl\"?>" + collocations);
        // An empty result, which is what any transform failure returns, leaves content empty and
        // nothing is rendered.
        if (!result.isEmpty()) {
            content = result;
            renderContent();
        }
    }

    /**
     * Builds the thesaurus section from every row found for wordId, applying the same heading
     * rewrite as collocations and then the thesaurus stylesheet.
     */
    void loadThesaurus() {
        content = "";
        String data = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?xml-stylesheet type=\"text/xsl\" href=\"thesaurus_stylesheet.xsl\"?>");
        SQLiteDatabase appDatabase = DatabaseHelper.getDatabase();
        if (appDatabase != null) {
            // Rows are matched by id or by a LIKE pattern on the ThesBox id that starts with
            // wordId; both are bound from wordId, and every matching row is appended.
            Cursor cursor = appDatabase.rawQuery("select thesaurus from thesaurus where id = ? OR thesaurus like ?", new String[]{wordId, "%<Thesaurus><ThesBox id=\"" + wordId + "%"});
            // Rows are appended in cursor order after the prologue.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    data = data + cursor.getString(0);
                }
            }
            cursor.close();
            Matcher colloAreaMatch = Pattern.compile("(<HEADING>)(Sense )(.)(</HEADING>)", Pattern.CASE_INSENSITIVE).matcher(data);
            try {
                while (colloAreaMatch.find()) {
                    data = data.replaceAll(colloAreaMatch.group(2), "Meaning ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike collocations, the result is rendered even when the transform returned an
            // empty string.
            content = transformXml(loadStylesheet("thesaurus_stylesheet.xsl"), data);
            renderContent();
        }
    }

    /**
     * Builds the verb table page: a fixed HTML head with inline CSS, then the stored HTML of each
     * row for wordId in order, then the closing tags, with no transform.
     */
    void loadVerbTables() {
        content = "";
        String htmlData = String.format("<html>\n    <head>\n        <style>\n            body\n            {\n                font-family:'MundoSansPro';\n                background:#ECF3F8;\n                color:#275078;\n                font-size:12pt;\n            }\n\n            .popverbs\n            {\n                display:none;\n            }\n            .lemma\n            {\n                font-family:'MundoSansPro-Medium';\n                margin-left:10px;\n            }\n            table\n            {\n                border:thin solid #F1E0B9;\n                border-collapse: collapse;\n                margin:10px 10px;\n                width:95%%;\n                background: #FCFAF6;\n                font-size:12pt;\n            }\n            table tr\n            {\n                border:thin solid #F1E0B9;\n            }\n            table tr td\n            {\n                border:thin solid #F1E0B9;\n                padding:5;\n                width: 30%%;" +
                "            }\n            table tr td.header\n            {\n                font-family:'MundoSansPro-Medium';\n                background:#7FA4C1;\n                color:#F1E0B9;\n                border:thin solid #7FA4C1;\n            }\n            .verb_form,.col1\n            {\n                font-family:'MundoSansPro-Medium';\n            }\n@font-face {\n font-family: 'MundoSansPro';\n src: url('../MundoSansPro.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Bold';\n src: url('../MundoSansPro-Bold.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Medium';\n src: url('../MundoSansPro-Medium.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-MediumItalic';\n src: url('../MundoSansPro-MediumItalic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-BoldItalic';\n src: url('../MundoSansPro-BoldItalic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Italic';\n src: url('../MundoSansPro-Italic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Light';\n src: url('../MundoSansPro-Light.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-LightItalic';\n src: url('../MundoSansPro-LightItalic.otf')\n}\n@font-face {\n font-family: 'CharisSILR';\n src: url('../CharisSILR.ttf')\n}\n\n@font-face {\n font-family: 'CharisSILI';\n src: url('../CharisSILI.ttf')\n            }\n        </style>\n    </head>\n    <body>");
        SQLiteDatabase appDatabase = DatabaseHelper.getDatabase();
        if (appDatabase != null) {
            Cursor cursor = appDatabase.rawQuery(String.format("select data from verbtables where id = ?"), new String[]{wordId});
            while (cursor.moveToNext()) {
                htmlData = htmlData + cursor.getString(0);
            }
            cursor.close();
            htmlData = htmlData.concat("</body>\n</html>");
            content = htmlData;
            renderContent();
        }
    }

    /**
     * Builds the word origin page: for each etymology row of wordId it writes the headword in an
     * hwd element, two line breaks, an "Origin:" title and the stored sense markup, inside a fixed
     * HTML page whose CSS styles those elements.
     */
    void loadEtymology() {
        content = "";
        String htmlData = String.format("<html>\n    <head>\n        <style>\nbody\n{\n    font-family:\"MundoSansPro\";\n    color:#275078;\n    font-size:18px;\n}\n\nSENSE\n{\n\tfont-family: \"MundoSansPro\";\n\tdisplay: block;\n}\n\nsensenum\n{\n\tfont-family: \"MundoSansPro-Bold\";\n\tfont-size:18px;\n}\n\nORIGIN\n{\n\tfont-family: \"MundoSansPro-Italic\";\n\tfont-size:18px;\n\n}\nCENTURY\n{\n\tfont-family: \"MundoSansPro\";\n\tfont-size:18px;\n\n}\nhey\n{\n\tfont-family:'MundoSansPro-Bold';\n\tfont-size:18px;\n\tdisplay: block;\n\tcolor:#275078;\n\n}\nLANG\n{\n\tfont-family: \"MundoSansPro\";\n\tfont-size:18px;\n}\nTRAN\n{\n\tfont-family:'MundoSansPro-Bold';\n\tfont-size:18px;\n}\nRef,REFHWD,REFHOMNUM,REFSENSENUM\n{\n\tfont-family:'MundoSansPro';\n\tfont-size:18px;\n}\nrefhom\n{\n\tvertical-align : super;\n\t\tfont-size:16px;\n\t\tfont-family:\"MundoSansPro\";\n}\nHWD\n{\n\tfont-family:'MundoSansPro-Bold';\n\tfont-size:18px;\n}\nOrigintitle\n{\n\tfont-family:'MundoSansPro-Bold';\n\tfont-size:18px;\n\tdisplay:block;\n}\n@font-face {\n font-family: 'MundoSansPro';\n src: url('../MundoSansPro.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Bold';\n src: url('../MundoSansPro-Bold.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Medium';\n src: url('../MundoSansPro-Medium.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-MediumItalic';\n src: url('../MundoSansPro-MediumItalic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-BoldItalic';\n src: url('../MundoSansPro-BoldItalic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Italic';\n src: url('../MundoSansPro-Italic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Light';\n src: url('../MundoSansPro-Light.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-LightItalic';\n src: url('../MundoSansPro-LightItalic.otf')\n}\n@font-face {\n font-family: 'CharisSILR';\n src: url('../CharisSILR.ttf')\n}\n\n@font-face {\n font-family: 'CharisSILI';\n src: url('../CharisSILI.ttf')\n            }\n        </style>\n    </head>\n    <body>");
        SQLiteDatabase appDatabase = DatabaseHelper.getDatabase();
        if (appDatabase != null) {
            Cursor cursor = appDatabase.rawQuery(String.format("select sense,hwd from etymology where id = ?"), new String[]{wordId});
            while (cursor.moveToNext()) {
                // Column 1 is hwd and column 0 sense, in the order listed in the select.
                htmlData = htmlData + "<hwd>" + cursor.getString(1) + "</hwd>";
                htmlData = htmlData + "<BR/><BR/>";
                htmlData = htmlData + "<Origintitle>Origin:</Origintitle>";
                htmlData = htmlData + cursor.getString(0);
            }
            cursor.close();
            htmlData = htmlData.concat("</body>\n</html>");
            content = htmlData;
            renderContent();
        }
    }

    /**
     * Screen name logged in onAttach; an unknown code gives an empty name.
     */
    public String getAnalyticsTitle() {
        switch (sectionType) {
            case 1001:
                return "General Info Page";
            case 1002:
                return "Verb Table Page";
            case 1003:
                return "Collocations Page";
            case 1004:
                return "Thesaurus Page";
            default:
                return "";
        }
    }

    /**
     * Caption text from string resources, keyed by the same codes as loadContent.
     */
    public String getCaptionText() {
        switch (sectionType) {
            case 1001:
                return getString(R.string.word_origin);
            case 1002:
                return getString(R.string.verb_table);
            case 1003:
                return getString(R.string.collocations);
            case 1004:
                return getString(R.string.thesaurus);
            default:
                return "";
        }
    }

    /**
     * Loads content into the WebView with the assets www folder as base URL, so relative
     * stylesheet and font paths resolve inside the assets; JavaScript is enabled before loading.
     */
    void renderContent() {
        WebView webView = (WebView) getActivity().findViewById(R.id.wv_additionalInfo);
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            // The step is added to the WebView's current text zoom: FONT_VALUE 0, 2, 4 and 8 add
            // 0, 5, 9 and 17 percent, so 4 on the default 100 gives 109; any other value leaves
            // the zoom as it is. Because the step is relative, each render adds it to whatever
            // zoom is already set.
            if (textZoom == 0) {
                webSettings.setTextZoom(webSettings.getTextZoom() + 0);
            }
            if (textZoom == 2) {
                webSettings.setTextZoom(webSettings.getTextZoom() + 5);
            }
            if (textZoom == 4) {
                webSettings.setTextZoom(webSettings.getTextZoom() + 9);
            }
            if (textZoom == 8) {
                webSettings.setTextZoom(webSettings.getTextZoom() + 17);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView remote debugging is turned on only when the app is built debuggable, and
            // only on API 19 and later, where this call exists.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // If the WebView is not found in the activity, loading is skipped and content stays built
        // but unshown.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL("file:///android_asset/www/", content, "text/html", "UTF-8", null);
        }
    }

    /**
     * Reads the FONT_VALUE preference into textZoom and sizes the caption at 20 plus that value in
     * sp, so 4 gives 24. On tablets it also recolors the caption and shows a close button wired to
     * AdditionalInfoCloseListener.
     */
    public void setupCaption() {
        textZoom = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).getInt("FONT_VALUE", 0);
        TextView textView = (TextView) getActivity().findViewById(R.id.caption);
        textView.setText(getCaptionText());
        textView.setTextSize((float) (20 + textZoom));
        textView.setTypeface(FontManager.getMundoSansRegular());
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            textView.setTextColor(Color.rgb(244, 219, 166));
            Button closeButton = (Button) getActivity().findViewById(R.id.closeButton);
            closeButton.setTypeface(FontManager.getLongmanTypeface());
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new AdditionalInfoCloseListener(this));
        }
    }
}
