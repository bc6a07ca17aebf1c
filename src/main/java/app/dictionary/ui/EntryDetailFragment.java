/*
 * Builds one supplementary page for a dictionary entry (general info, verb table, collocations or
 * thesaurus) and shows it in the activity's detail WebView. The creator sets pageType and entryId
 * before the fragment is attached. onActivityCreated then runs setupHeader for the title and close
 * button, and loadContent, which picks a loader by pageType. Each loader queries the SQLite
 * database by entryId. The rows are either wrapped in inline-styled HTML, or given an XML prolog
 * and run through an XSL stylesheet from the assets via transformXml. A loader stores its result
 * in htmlContent and, when it has one, calls loadHtml, which turns the font preference into extra
 * text zoom and renders the page.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dbsetup.DatabaseHelper;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;

import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class EntryDetailFragment extends Fragment {

    /**
     * Selects the page kind: 1001 general info, 1002 verb table, 1003 collocations and 1004
     * thesaurus. Any other value gives an empty heading and screen name and loads nothing.
     * onAttach reads it, so it must be set before the fragment is attached.
     */
    int pageType;
    /**
     * Bound to the id parameter of every loader's query; the thesaurus loader also embeds it in a
     * LIKE pattern.
     */
    String entryId;
    /**
     * Markup handed to the WebView by loadHtml; each loader clears it first and then sets it to
     * its own result.
     */
    String htmlContent;
    /**
     * Receives the close-button tap on tablets; it must be set before that button can be pressed,
     * because the click handler calls it directly.
     */
    WordDetailFragment listener;
    /**
     * Font preference read in setupHeader; the title size is this plus 20, and loadHtml maps 0, 2,
     * 4 and 8 to zoom increments.
     */
    int textSize;

    /**
     * Reads an XSL file under the assets' www/stylesheet/ as UTF-8 and returns its text. readLine
     * drops line terminators, so the lines are joined with nothing between them. On an encoding or
     * I/O error the trace is printed and an empty string is returned.
     */
    private String loadStylesheet(String stylesheet) {
        StringBuilder buf = new StringBuilder();
        String str = "";
        try {
            AssetManager assetManager = getActivity().getAssets();

            InputStream js = assetManager.open("www/stylesheet/" + stylesheet);
            BufferedReader in = new BufferedReader(new InputStreamReader(js,
                    "UTF-8"));

            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line);
            }
            str = buf.toString();
            in.close();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return str;

    }

    /**
     * Applies the XSL text to the XML text with the platform's JAXP transformer and returns the
     * output as a string. Both inputs are encoded to UTF-8 bytes, which matches the UTF-8
     * declaration in the prologs the loaders prepend. Every exception and factory error is caught
     * and printed, and the method then returns an empty string; loadCollocations checks for this
     * before showing anything.
     */
    public static String transformXml(String xsl, String xml) {
        String output = "";
        try {
            InputStream xmlStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            StreamSource xmlSource = new StreamSource(xmlStream);
            InputStream xslStream = new ByteArrayInputStream(xsl.getBytes("UTF-8"));
            StreamSource xslSource = new StreamSource(xslStream);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory
                    .newTransformer(xslSource);// we pass it the xsl file
            transformer.transform(xmlSource, result);
            // output is set only after transform returns, so a failure at any earlier step leaves
            // it empty.
            output = stringWriter.toString();

            xmlStream.close();
            xslStream.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Both calls look up views through getActivity().findViewById, so they can only run once the
     * activity's view hierarchy exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupHeader must run first because it reads the font preference into textSize, which
        // loadHtml uses when the loader renders.
        setupHeader();
        loadContent();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The screen name comes from pageType. If pageType isn't set yet, an empty name is logged.
        Analytics.logScreenView(getPageTitle());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.detailPage, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the menu action item by returning true with no further work here; every other
        // item goes to the default handling.
        return item.getItemId() == DrawableIds.menuActionItem
                || super.onOptionsItemSelected(item);
    }

    /**
     * Fixed English screen name for analytics, kept apart from the localized heading; an unknown
     * pageType gives an empty string.
     */
    public String getPageTitle() {
        String pageTitle = "";
        switch (this.pageType) {
            case 1001:
                pageTitle = "General Info Page";
                break;
            case 1002:
                pageTitle = "Verb Table Page";
                break;
            case 1003:
                pageTitle = "Collocations Page";
                break;
            case 1004:
                pageTitle = "Thesaurus Page";
                break;
        }

        return pageTitle;
    }

    /**
     * Localized heading for the title view, using the same pageType codes as getPageTitle; unknown
     * codes give an empty heading.
     */
    public String getPageHeading() {
        String pageTitle = "";
        switch (this.pageType) {
            case 1001:
                pageTitle = getString(StringIds.generalInfo);
                break;
            case 1002:
                pageTitle = getString(StringIds.verbTable);
                break;
            case 1003:
                pageTitle = getString(StringIds.collocations);
                break;
            case 1004:
                pageTitle = getString(StringIds.thesaurus);
                break;
        }

        return pageTitle;
    }

    /**
     * Renders htmlContent in the detail WebView, but only when that view is found in the activity.
     */
    void loadHtml() {
        WebView webView = (WebView) getActivity().findViewById(
                DrawableIds.detailWebView);
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();

            // Zoom is raised relative to the WebView's current zoom. A textSize of 0 leaves it as
            // is, 2 adds 5, 4 adds 9, 8 adds 17, and other values change nothing. For example, at
            // a zoom of 100 and textSize 4 the page shows at 109 percent.
            if (this.textSize == 0)
                webSettings.setTextZoom(webSettings.getTextZoom());
            if (this.textSize == 2)
                webSettings.setTextZoom(webSettings.getTextZoom() + 5);
            if (this.textSize == 4)
                webSettings.setTextZoom(webSettings.getTextZoom() + 9);
            if (this.textSize == 8)
                webSettings.setTextZoom(webSettings.getTextZoom() + 17);
        }
        // Remote debugging of the app's WebViews only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (webView != null) {
            // JavaScript is enabled before the page loads so that scripts in the generated markup
            // can run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL("file:///android_asset/www/", htmlContent, "text/html",
                    "UTF-8", null);
        }
    }

    /**
     * Reads the font preference into textSize and styles the title. The size passed is textSize
     * plus 20 in sp, so a preference of 2 gives 22.
     */
    public void setupHeader() {
        this.textSize = AppPreferences.INSTANCE.getFontValue();

        TextView title = (TextView) getActivity().findViewById(
                DrawableIds.detailPageTitle);
        title.setText(getPageHeading());
        title.setTextSize(this.textSize + 20);
        title.setTypeface(FontManager.getMundoSansRegular());

        // On tablets the title is tinted and the close button is shown; tapping it asks listener
        // to remove this page. On phones the button keeps the visibility from its layout.
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            title.setTextColor(Color.rgb(244, 219, 166));
            Button btn = (Button) getActivity().findViewById(
                    DrawableIds.detailCloseButton);
            btn.setTypeface(FontManager.getLongmanTypeface());
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.removeAdditionalInfoFragment();
                }
            });

        }
    }

    /**
     * Chooses the loader for pageType; codes outside 1001 to 1004 load nothing, so the WebView is
     * left as it was.
     */
    public void loadContent() {
        switch (this.pageType) {
            case 1001:
                loadEtymology();
                break;
            case 1002:
                loadVerbTables();
                break;
            case 1003:
                loadCollocations();
                break;
            case 1004:
                loadThesaurus();
                break;
        }

    }

    /**
     * Fetches the entry's collocations XML, rewrites headings and box breaks, prepends a prolog
     * and transforms it with collocation_stylesheet.xsl.
     */
    void loadCollocations() {

        htmlContent = "";
        String xmlContent = "";
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            String sql = String
                    .format("select collocations FROM collocations WHERE id= ?");
            Cursor cursor = db.rawQuery(sql, new String[]{this.entryId});
            // Each row overwrites xmlContent, so when several rows share the id only the last is
            // kept; with no rows it stays empty.
            while (cursor.moveToNext()) {
                xmlContent = cursor.getString(0);

            }
            // Finds, case-insensitively, headings of the form <HEADING>Sense x</HEADING> with
            // exactly one character after the space. For each match, every occurrence of the
            // matched "Sense " text is replaced by "Meaning ", so <HEADING>Sense 1</HEADING>
            // becomes <HEADING>Meaning 1</HEADING>. The matcher keeps scanning the text it was
            // created on.
            String regexSense = "(<HEADING>)(Sense )(.)(</HEADING>)";
            Pattern pSense = Pattern.compile(regexSense,
                    Pattern.CASE_INSENSITIVE);
            Matcher matcherSense = pSense.matcher(xmlContent);

            try {
                while (matcherSense.find()) {
                    xmlContent = xmlContent.replaceAll(
                            matcherSense.group(2), "Meaning ");
                }
            } catch (Exception e) {

                e.printStackTrace();

            }

            // Group 3 is the </ColloBox> that follows an </ErrorBox> and precedes another
            // <ColloBox>. For each such match, an empty addNewLine element is inserted before
            // every </ColloBox> in the current text. With one match,
            // </ErrorBox></ColloBox><ColloBox> becomes
            // </ErrorBox><addNewLine></addNewLine></ColloBox><ColloBox>.
            String regexColloBox = "((</ErrorBox>)(</ColloBox>)(<ColloBox>))";
            Pattern p = Pattern.compile(regexColloBox,
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(xmlContent);

            try {
                while (matcher.find()) {
                    xmlContent = xmlContent.replace(matcher.group(3),
                            "<addNewLine></addNewLine>" + matcher.group(3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The prolog is prepended even without a database, in which case only the prolog itself
        // goes to the transform. The stylesheet actually applied is the XSL text passed to
        // transformXml, not the one this instruction names.
        xmlContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?xml-stylesheet type=\"text/xsl\" href=\"collocation_stylesheet.xsl\"?>"
                + xmlContent;

        String xslContent = loadStylesheet("collocation_stylesheet.xsl");

        String transformedHtml = transformXml(xslContent, xmlContent);

        // An empty result means the transform failed or produced nothing. htmlContent then stays
        // empty and the WebView is not loaded.
        if (!transformedHtml.isEmpty()) {
            htmlContent = transformedHtml;
            loadHtml();
        }

    }

    /**
     * Concatenates every matching thesaurus row after one XML prolog and transforms the result
     * with thesaurus_stylesheet.xsl. Without a database nothing is rendered.
     */
    void loadThesaurus() {

        htmlContent = "";
        String xmlContent = String
                .format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?xml-stylesheet type=\"text/xsl\" href=\"thesaurus_stylesheet.xsl\"?>");

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            // A row matches when its id equals entryId or when its XML contains a ThesBox whose id
            // attribute begins with entryId. Boxes stored under another row's id are therefore
            // included too.
            String sql = "select thesaurus FROM thesaurus WHERE id= ? OR thesaurus like ?";
            Cursor cursor = db.rawQuery(sql, new String[]{this.entryId,
                    "%<Thesaurus><ThesBox id=\"" + this.entryId + "%"});

            // With no rows, xmlContent remains just the prolog.
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    xmlContent = xmlContent + cursor.getString(0);

                }
            }
            // Same Sense-to-Meaning heading rewrite as in loadCollocations.
            String regexSense = "(<HEADING>)(Sense )(.)(</HEADING>)";
            Pattern pSense = Pattern.compile(regexSense,
                    Pattern.CASE_INSENSITIVE);
            Matcher matcherSense = pSense.matcher(xmlContent);

            try {
                while (matcherSense.find()) {
                    xmlContent = xmlContent.replaceAll(
                            matcherSense.group(2), "Meaning ");
                }
            } catch (Exception e) {

                e.printStackTrace();

            }

            String xslContent = loadStylesheet("thesaurus_stylesheet.xsl");

            // Unlike the collocations loader, this loader shows the result even when it is empty.
            String transformedHtml = transformXml(xslContent, xmlContent);
            htmlContent = transformedHtml;
            loadHtml();
        }

    }

    /**
     * Builds the verb-table page directly as HTML, without an XSL step: inline styles, then each
     * stored row of table markup for entryId, then the closing tags.
     */
    void loadVerbTables() {
        htmlContent = "";
        // String.format gets no arguments, so its only effect is turning each %% into %, which
        // gives the widths 95% and 30%. A single % added to this text would make format throw.
        String html = String
                .format("<html>\n    <head>\n        <style>\n            body\n            {\n                font-family:'MundoSansPro';\n                background:#ECF3F8;\n                color:#275078;\n                font-size:12pt;\n            }\n\n            .popverbs\n            {\n                display:none;\n            }\n            .lemma\n            {\n                font-family:'MundoSansPro-Medium';\n                margin-left:10px;\n            }\n            table\n            {\n                border:thin solid #F1E0B9;\n                border-collapse: collapse;\n                margin:10px 10px;\n                width:95%%;\n                background: #FCFAF6;\n                font-size:12pt;\n            }\n            table tr\n            {\n                border:thin solid #F1E0B9;\n            }\n            table tr td\n            {\n                border:thin solid #F1E0B9;\n                padding:5;\n                width: 30%%;            }\n            table tr td.header\n            {\n                font-family:'MundoSansPro-Medium';\n                background:#7FA4C1;\n                color:#F1E0B9;\n                border:thin solid #7FA4C1;\n            }\n            .verb_form,.col1\n            {\n                font-family:'MundoSansPro-Medium';\n            }\n@font-face {\n font-family: 'MundoSansPro';\n src: url('../MundoSansPro.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Bold';\n src: url('../MundoSansPro-Bold.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Medium';\n src: url('../MundoSansPro-Medium.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-MediumItalic';\n src: url('../MundoSansPro-MediumItalic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-BoldItalic';\n src: url('../MundoSansPro-BoldItalic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Italic';\n src: url('../MundoSansPro-Italic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Light';\n src: url('../MundoSansPro-Light.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-LightItalic';\n src: url('../MundoSansPro-LightItalic.otf')\n}\n@font-face {\n font-family: 'CharisSILR';\n src: url('../CharisSILR.ttf')\n}\n\n@font-face {\n font-family: 'CharisSILI';\n src: url('../CharisSILI.ttf')\n            }\n        </style>\n    </head>\n    <body>");

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Without a database the method returns before htmlContent is set or the WebView is
        // touched.
        if (db == null) {
            return;
        }
        String query = "select data FROM verbtables WHERE id= ?";
        Cursor cursor = db.rawQuery(
                String.format(query), new String[]{entryId});

        // Rows are appended in cursor order; with no rows the body is empty.
        while (cursor.moveToNext()) {

            html = html + cursor.getString(0);
        }
        html = html.concat("</body>\n</html>");
        htmlContent = html;
        loadHtml();

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Builds the general-info page as HTML whose custom tags, such as SENSE, ORIGIN and LANG, are
     * styled by the inline rules.
     */
    void loadEtymology() {
        htmlContent = "";
        String html = String
                .format("<html>\n    <head>\n        <style>\nbody\n{\n    font-family:\"MundoSansPro\";\n    color:#275078;\n    font-size:18px;\n}\n\nSENSE\n{\n\tfont-family: \"MundoSansPro\";\n\tdisplay: block;\n}\n\nsensenum\n{\n\tfont-family: \"MundoSansPro-Bold\";\n\tfont-size:18px;\n}\n\nORIGIN\n{\n\tfont-family: \"MundoSansPro-Italic\";\n\tfont-size:18px;\n\n}\nCENTURY\n{\n\tfont-family: \"MundoSansPro\";\n\tfont-size:18px;\n\n}\nhey\n{\n\tfont-family:'MundoSansPro-Bold';\n\tfont-size:18px;\n\tdisplay: block;\n\tcolor:#275078;\n\n}\nLANG\n{\n\tfont-family: \"MundoSansPro\";\n\tfont-size:18px;\n}\nTRAN\n{\n\tfont-family:'MundoSansPro-Bold';\n\tfont-size:18px;\n}\nRef,REFHWD,REFHOMNUM,REFSENSENUM\n{\n\tfont-family:'MundoSansPro';\n\tfont-size:18px;\n}\nrefhom\n{\n\tvertical-align : super;\n\t\tfont-size:16px;\n\t\tfont-family:\"MundoSansPro\";\n}\nHWD\n{\n\tfont-family:'MundoSansPro-Bold';\n\tfont-size:18px;\n}\nOrigintitle\n{\n\tfont-family:'MundoSansPro-Bold';\n\tfont-size:18px;\n\tdisplay:block;\n}\n@font-face {\n font-family: 'MundoSansPro';\n src: url('../MundoSansPro.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Bold';\n src: url('../MundoSansPro-Bold.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Medium';\n src: url('../MundoSansPro-Medium.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-MediumItalic';\n src: url('../MundoSansPro-MediumItalic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-BoldItalic';\n src: url('../MundoSansPro-BoldItalic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Italic';\n src: url('../MundoSansPro-Italic.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-Light';\n src: url('../MundoSansPro-Light.otf')\n}\n@font-face {\n font-family: 'MundoSansPro-LightItalic';\n src: url('../MundoSansPro-LightItalic.otf')\n}\n@font-face {\n font-family: 'CharisSILR';\n src: url('../CharisSILR.ttf')\n}\n\n@font-face {\n font-family: 'CharisSILI';\n src: url('../CharisSILI.ttf')\n            }\n        </style>\n    </head>\n    <body>");

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        // Column 0 is the sense markup and column 1 the headword, as read below.
        String query = "select sense,hwd FROM etymology WHERE id= ?";
        Cursor cursor = db.rawQuery(
                String.format(query), new String[]{entryId});

        // Each row adds its headword, two line breaks, an "Origin:" title and its sense markup, so
        // an id with two rows shows two such blocks.
        while (cursor.moveToNext()) {
            html = html + "<hwd>" + cursor.getString(1) + "</hwd>";
            html = html + ("<BR/><BR/>");
            html = html + ("<Origintitle>Origin:</Origintitle>");
            html = html + cursor.getString(0);
        }
        html = html.concat("</body>\n</html>");
        htmlContent = html;
        loadHtml();
    }


}
