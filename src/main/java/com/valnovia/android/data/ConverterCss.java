/*
 * Turns one dictionary entry's tagged markup (elements named "p:...") into HTML for an Android web
 * view, working only through string search and replace and line-by-line rewriting. processHtml and
 * processBody both pass the entry's word data through processWordData and store the result back in
 * the entry; processHtml also wraps it in a page template whose script functions handle menu
 * navigation and forward clicks to the host app. processWordData runs a fixed chain: text cleanup,
 * an optional picture, headword styling, synonym and cross-reference links, bulk tag decoration,
 * the line-based pronunciation, menu and numbering passes, box tables, and finally example audio
 * links. The instance fields carry state between these steps: the current entry, the activity used
 * for the network check, the captured hyphenation, and three box flags that processMenu reads.
 * Because of this shared state, one instance should convert one entry at a time.
 */
package com.valnovia.android.data;

import android.app.Activity;
import android.text.TextUtils;

import com.valnovia.android.ldoce5.PearsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-entry state in instance fields that every conversion call overwrites.
 */
public class ConverterCss {

    /**
     * Base path for example-sentence audio; makeSpanNoUnderlineSpeakerIcon appends the example's
     * file name with its extension changed to ".mp3".
     */
    public static final String EXAMPLE_SERVER_PATH =
            "http://media.lexicon.example/res/ldoce/audio/exa/";

    /**
     * Only processHtml sets this field. processBody leaves it as it was, so processWordData hands
     * chkStatus whatever activity an earlier processHtml call stored, or null on a new instance.
     */
    Activity activity;
    DictEntry dictEntry;
    /**
     * Captured by processWordData before the hyphenation opening tag may gain a style attribute.
     * It is null when the entry has no hyphenation element.
     */
    String hyphenation;
    public final String ASSETS = "file:///android_asset";
    /**
     * The thesaurus, collocations and grammar flags are set during processWordData. processMenu
     * reads them to lower its menu threshold and to add jump options for each box present.
     */
    boolean thesaurus = false;
    boolean collocations = false;
    boolean grammar = false;



    /**
     * Reads the raw, unconverted word data, so it finds the plain opening tag. It returns null
     * when either tag is missing.
     */
    public static String getHyphenation(DictEntry dictEntry) {
        String wordData = dictEntry.getWordData();
        return getData("<p:HYPHENATION>", "</p:HYPHENATION>", wordData, 0);
    }

    /**
     * Builds a right-floated span of flag images, with the UK image first. Clicking an image
     * passes the full audio URL to the page's openWord function. The result is an empty string
     * when the entry has neither sound, and processMenu inserts it right after the first head
     * opening tag.
     */
    private String makeSounds(  ) {
        String data = "";
        if (dictEntry.getUsaSound() != null || dictEntry.getUkSound() != null){
            data = "<span style=\"float: right;\">";
            if (dictEntry.getUkSound() != null){
                data = data + " <img onClick=\"openWord('"+ getUkSound() +"')\" src=\"file:///android_asset/images/uk.png\" alt=\"UK\">&nbsp;&nbsp;";
            }
            if (dictEntry.getUsaSound() != null){
                data = data + "<img onClick=\"openWord('" + getUsaSound() + "')\" src=\"file:///android_asset/images/us.png\" alt=\"US\">";
            }
            data = data + "</span>";
        }
        return data;
    }

    /**
     * Returns the text between the first tag1 at or after start and the first tag2 after that, or
     * null if either is missing. Example: tag1 "<a>", tag2 "</a>" and data "x<a>hi</a>" give
     * pronStart 1, startLen 4 and pronEnd 6, which yields "hi". Adjacent tags yield an empty
     * string.
     */
    private static String getData(String tag1, String tag2, String wordData, int start) {
        String data = null;
        int pronStart = wordData.indexOf(tag1, start);
        if (pronStart >= 0){
            int pronEnd = wordData.indexOf(tag2, pronStart);
            if (pronEnd >= 0){
                int startLen = pronStart + tag1.length();
                data = wordData.substring(startLen, pronEnd);
            }
        }
        return data;
    }

    public String getHyphenation() {
        return hyphenation;
    }

    /**
     * The 10000-character limit is checked on the raw data. Longer entries skip the whole
     * conversion and go into the template unchanged, which leaves hyphenation and the box flags as
     * they were from the previous entry.
     */
    public void processHtml(DictEntry dictEntry , Activity activity) {
        this.dictEntry = dictEntry;

        this.activity = activity;
        String data = loadHtml();
        String wordData;
        if (dictEntry.getWordData().length() < 10000) {
            wordData = processWordData();
        } else {
            wordData = dictEntry.getWordData();
        }
        // The template holds a single "<data/>" placeholder, and the entry's word data is then
        // replaced by the complete page.
        data = data.replace("<data/>" , wordData);
        dictEntry.setWordData(data);
    }

    /**
     * Same conversion as processHtml but without the page template. The activity field is not
     * touched here.
     */
    public void processBody(DictEntry dictEntry ) {
        this.dictEntry = dictEntry;

        String data = processWordData();
        dictEntry.setWordData(data);
    }
    /**
     * Page template. menuSelect navigates to the chosen option value, an anchor such as
     * "#grammar", and then resets the select to its first "Menu" entry. openWord forwards a word,
     * id or audio URL to a JavaScript interface object that the hosting web view must register
     * under the name used in the script.
     */
    private String loadHtml() {
        final String data = "<html>\n" +
                "<head>\n" +
                "    <meta http-equiv=\"content-type\" content=\"application/xml; charset=UTF-8\"/>\n"+
                "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" />\n"+
                "<link rel=\"stylesheet\" type=\"text/css\"\n" +
                "          href=\"file:///android_asset/css/word.css\"/>\n" +
                "    <style type=\"text/css\">\n" +
                "    </style>\n"+
                "<script language=\"javascript\" type=\"text/javascript\">\n" +
                "function menuSelect(e){\n" +
                "        if( e.value != null && e.value != \"Menu\");\n" +
                "         document.location.href = e.value;\n" +
                "         var obj=document.getElementById('menu_select');\n" +
                "         obj.selectedIndex = 0;\n" +
                "}\n" +
                "function openWord(message) {\n" +
                "        Pearson.openWord(message);\n" +
                "}\n" +
                "</script>\n"+
                "</head>\n" +
                "<body>\n" +
                "<data/>\n" +
                "<hr>\n" +
                "<div style=\"font-size:xx-small;font-style: italic;\">\n" +
                "    Longman Dictionary of Contemporary English, Fifth Edition (LDOCE5) &copy;\n" +
                "    Pearson Education Limited 2009\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        return data;
    }

    /**
     * Each step works on the output of the previous one, and several later steps look for text
     * that earlier steps inserted. Reordering them changes which patterns match.
     */
    public String processWordData() {
        String wordData = dictEntry.getWordData();
        // These cleanups drop a pipe after examples and a colon after audio file attributes. They
        // also remove the literal SYN and OPP label spans, because processSyn and processOpp
        // insert their own labels through makeSynSpan and makeOppSpan.
        wordData = wordData.replace("</p:EXAMPLE> |", "</p:EXAMPLE> ");
        wordData = wordData.replace(".wav\">: ", ".wav\"> ");
        wordData = wordData.replace("<span class=\"synopp\"> SYN </span>", "");
        wordData = wordData.replace("<span class=\"synopp\"> OPP </span>", "");
        // Must run before the FREQ step below adds a style attribute to the opening tag. After
        // that step the plain "<p:HYPHENATION>" no longer matches.
        hyphenation = ConverterCss.getData("<p:HYPHENATION>", "</p:HYPHENATION>", wordData , 0);
        // The picture is added only when chkStatus returns true and the entry names a picture. The
        // URL is the image base plus the picture name with a ".jpg" extension, all lowercased, and
        // replaceFirst puts the link right after the first head closing tag.
        boolean netUp = PearsonUtil.chkStatus(activity);
        if (netUp) {
            if (!TextUtils.isEmpty(dictEntry.getPic())) {
                final String fileName = PearsonUtil.changeExtension(dictEntry.getPic(), ".jpg");
                String url = getImageServerUrl() + fileName;
                url = url.toLowerCase();
                final String line =
                        "<p><a id=\"word_pic_link\" href=\"" + url + "\">\n" +
                                "            <img src=\"" + url + "\" " +
                                "width=\"240\" " +
                                "height=\"150\" " +
                                "align=\"center\"\n" +
                                "                 id=\"word_pic\" " +
                                "style=\"padding:4px\"\n" +
                                "                 alt=\"\"" +
                                "//>\n" + "        </a></p>";
                final String linkLine = "</p:Head>" + line;
                wordData = wordData.replaceFirst("</p:Head>", linkLine);
            }
        }

        // The homograph number is read now, before the hyphenation closing tag is rewritten below.
        // It is null when absent.
        String homnum = ConverterCss.getData("<p:HOMNUM>", "</p:HOMNUM>", wordData, 0);

        // append stays empty in this method, so the three hyphenation replacements below add only
        // the homograph span.
        String append = "";
        // Only when both FREQ and AC elements are present, a line break goes after the text of the
        // last AC element. String.replace changes every identical copy of that text.
        if (wordData.indexOf("<p:FREQ>") != -1 && wordData.indexOf("<p:AC>") != -1) {
            if (wordData.indexOf("<p:AC>") > -1){
                 final int start = wordData.lastIndexOf("<p:AC>");
                 final int end = wordData.indexOf("</p:AC>", start);
                 final String data = wordData.substring(start, "</p:AC>".length() + end);
                 wordData = wordData.replace(data, data + "<br>");
            } else {
                final int start = wordData.lastIndexOf("<p:FREQ>");
                final int end = wordData.indexOf("</p:FREQ>", start);
                final String data = wordData.substring(start, "</p:FREQ>".length() + end);
                wordData = wordData.replace(data, data + "<br>");
            }
        }

        // Any FREQ element turns the hyphenation red, and freq then picks the red superscript
        // class for the homograph number.
        boolean freq = false;
        if (wordData.indexOf("<p:FREQ>") > -1){
            wordData = wordData.replace("<p:HYPHENATION>", "<p:HYPHENATION style=\"color:red;\">");
            freq = true;
        }

        // The homograph number becomes a superscript span inside every hyphenation element, just
        // before its closing tag.
        if (homnum != null) {
            if (freq) {
                wordData = wordData.replace("</p:HYPHENATION>", "<span class=\"hom_super_red\">" + homnum + "</span></p:HYPHENATION>" + append);
            } else {
                wordData = wordData.replace("</p:HYPHENATION>", "<span class=\"hom_super\">" + homnum + "</span></p:HYPHENATION>" + append);
            }
        } else {
            wordData = wordData.replace("</p:HYPHENATION>", "</p:HYPHENATION>" + append);
        }

        // These run before the bulk decoration below. Each one skips elements whose content
        // already holds a span, so a second pass over the same data leaves them unchanged.
        wordData = processSyn(wordData);
        wordData = processOpp(wordData);
        wordData = processAmeQuiv(wordData);
        wordData = processBreQuiv(wordData);

        // These patterns contain no regex metacharacters, so each replaceAll acts as a literal
        // replace-all. The two REFSENSENUM closing rewrites stack. For example,
        // "<p:REFSENSENUM>2</p:REFSENSENUM>" becomes a 75%-size "(2)" span followed by the closing
        // tag and then "<br>". The inflection opening tags get their grammatical labels as "part"
        // spans, and processNumbering and processMenu later match those spans and tags.
        wordData = wordData.
                replaceAll("</p:Sense>", "</p:Sense>").
                replaceAll("</p:REFSENSENUM>", "</p:REFSENSENUM><br>").
                replaceAll("</p:LEXUNIT>", "</p:LEXUNIT> ").
                replaceAll("</p:LEXVAR>", "</p:LEXVAR> ").
                replaceAll("<p:REFSENSENUM>", "<p:REFSENSENUM><span style=\"font-size:75%;\">(").
                replaceAll("</p:REFSENSENUM>", ")</span></p:REFSENSENUM>").
                replaceAll("<p:FULLFORM>", "<p:FULLFORM> ").
                replaceAll("<p:PhrVbEntry", "<hr/><p:PhrVbEntry").
                replaceAll("<p:PRESPARTX>", " <p:PRESPARTX>").
                replaceAll("</p:LINKWORD>", " </p:LINKWORD>").
                replaceAll("<p:LINKWORD>", "<p:LINKWORD> ").

                replaceAll("<p:PASTPART>", "<p:PASTPART><span class=\"part\">past participle&nbsp;</span>").
                replaceAll("<p:PTandPP>", "<p:PTandPP><span class=\"part\">past tense and past participle&nbsp;</span>").
                replaceAll("<p:PASTTENSE>", "<p:PASTTENSE><span class=\"part\">past tense&nbsp;</span>").
                replaceAll("<p:T3PERSSING>", "<p:T3PERSSING><span class=\"part\">third person singular&nbsp;</span>").
                replaceAll("<p:PRESPART>", "<p:PRESPART><span class=\"part\">present participle&nbsp;</span>").

                replaceAll("<p:OBJECT>", "<p:OBJECT> ").
                replaceAll("<p:STRONG>", "<p:STRONG> ").
                replaceAll("</p:STRONG>", " </p:STRONG>").
                replaceAll("<p:DEF>", "<p:DEF> ").
                replaceAll("<p:GLOSS>", "<p:GLOSS>" + "<span style=\"font-weight:800;color:grey;\">(=</span>").
                replaceAll("</p:GLOSS>", "<span style=\"font-weight:800;color:grey;\">)</span> </p:GLOSS>").

                replaceAll("<p:REFLEX>", "<p:REFLEX>" + "&rarr;").
                replaceAll("<p:F2NBox>", "<p:F2NBox>" + "<span class=\"register\">Register</span>").
                replaceAll("<p:SpokenSect>", "<p:SpokenSect>"+"<hr><div class=\"heading\">SPOKEN PHRASES</div>");

        // The flag is reset on every call. When a GramBox exists, an anchor named "grammar" goes
        // before it, matching the "#grammar" option processMenu adds.
        grammar = false;
        if (wordData.indexOf("<p:GramBox>") > -1) {

            wordData =
            wordData.
                replaceAll("<p:GramBox>", "<br>"+makeLink("grammar")+"<p:GramBox><div class=\"gramBox\">" +
                        "<div class=\"heading\"  style=\"color:blue;\"> Grammar </div>").
                replaceAll("</p:GramBox>", "</div></p:GramBox>");
            grammar = true;
        }

        // Only a WARNING tag followed by a space matches. That space is consumed and replaced by
        // the icon plus a non-breaking space.
        wordData = wordData.replaceAll("<p:WARNING/> " ,"<p:WARNING/>" + "<img " +
                "style=\"vertical-align:text-bottom;\"" +
                "src=\"file:///android_asset/images/warning.png\"" +
                "alt=\"warning\">" +
                 "&nbsp;");

        // Inflections, GRAM and GEO contents are wrapped in grey parentheses, grey square brackets
        // and green parentheses. The GEO closing form ")</span></p:GEO>" is what processMenu later
        // looks for as "</span></p:GEO>".
        if (wordData.indexOf("<p:Inflections>") > 0) {
            wordData = wordData.replace("<p:Inflections>", "<span style=\"font-weight:800;color:grey;\">(</span><p:Inflections>")
                    .replace("</p:Inflections>", "<span style=\"font-weight:800;color:grey;\">)</span></p:Inflections>");
        }

        if (wordData.indexOf("<p:GRAM>") > 0) {
            wordData = wordData.replace("<p:GRAM>", "<p:GRAM> <span style=\"font-weight:800;color:grey;\">[")
                    .replace("</p:GRAM>", "]</span> </p:GRAM>");
        }

        if (wordData.indexOf("<p:GEO>") > 0) {
            wordData = wordData.replace("<p:GEO>", "<p:GEO> <span style=\"font-weight:800;color:green;\">(")
                    .replace("</p:GEO>", ")</span>" + "" + "</p:GEO> ");
        }

        // Variant elements get a green (AmE) or (BrE) label after their closing tag.
        if (wordData.indexOf("</p:AmEVariant>") > 0) {
            wordData = wordData.replace("</p:AmEVariant>", "</p:AmEVariant> <span style=\"font-weight:800;color:green;\">(AmE)</span>");
        }
        if (wordData.indexOf("</p:BrEVariant>") > 0) {
            wordData = wordData.replace("</p:BrEVariant>", "</p:BrEVariant> <span style=\"font-weight:800;color:green;\">(BrE)</span>");
        }
        // processMenu reads the three box flags, so the collocations and thesaurus flags are set
        // for this entry before it runs.
        collocations = wordData.indexOf("<p:ColloBox>") != -1;
        thesaurus = wordData.indexOf("<p:ThesBox>") != -1;
        // processMenu and processNumbering read lines through BufferedReader. On failure the
        // stack trace is printed and the text from the last successful step is kept.
        try {
            // processPronCodes runs first so its slash and semicolon markup is already in place,
            // and each pronunciation block is joined onto one line, before processMenu reads the
            // data line by line. processNumbering runs last so it also sees the menu lines
            // processMenu inserts.
            wordData = processPronCodes(wordData);
            wordData = processMenu(wordData);
            wordData = processNumbering(wordData);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The box rewrites below add anchors named "collocations" and "thesaurus", which match the
        // option values processMenu built from the flags set earlier.
        wordData = processRelated(wordData);
        if (wordData.indexOf("<p:ColloBox>") != -1) {
            wordData = processCollocations(wordData);
            collocations = true;
        }
        if (wordData.indexOf("<p:ThesBox>") != -1) {
            wordData = processThesaurus(wordData);
            thesaurus = true;
        }
        // Examples are converted last. The final tidy removes the space that the LINKWORD rewrite
        // put before "also" and deletes any space directly before a closing parenthesis.
        return processExamples(wordData).replaceAll("<p:LINKWORD> also", "<p:LINKWORD>also").replace(" )", ")");
    }

    /**
     * The audio helpers put US sounds under "ame/" and UK sounds under "bre/" below this base,
     * followed by the entry's raw sound file name.
     */
    private String getSoundServerUrl() {
        return "http://media.lexicon.example/res/ldoce/audio/hwd/";
    }

    private String getImageServerUrl(){
        return "http://media.lexicon.example/res/ldoce/images/mobile/fullsize/";
    }

    private String getUsaSound() {
        return getSoundServerUrl() + "ame/" + dictEntry.getUsaSound();
    }

    private String getUkSound() {
        return getSoundServerUrl() + "bre/" + dictEntry.getUkSound();
    }

    /**
     * Leaving the tag without its closing '>' lets both bare "<p:SYN>" and forms carrying
     * attributes match.
     */
    private String processSyn(String wordData) {
        return  processSyn(wordData, "<p:SYN", "</p:SYN>", null);
    }

    private String processAmeQuiv(String wordData) {
        return  processSyn(wordData, "<p:AMEQUIV>", "</p:AMEQUIV>", true);
    }

    /**
     * Follows the same scan as processSyn but for OPP elements. A bare tag makes the word
     * clickable; a tag with attributes gives plain text, because useDb is then false and start
     * moves past that tag's closing '>'. The rebuilt text carries its own opening and closing
     * tags. Because String.replace changes every identical copy, repeated opposites are rebuilt in
     * one step.
     */
    private String processOpp(String wordData) {
        boolean useDb = false;
        char ch;
        int start = 0;
        while (true) {
            start = wordData.indexOf("<p:OPP", start);
            if (start > 0) {
                useDb = true;
                ch = wordData.charAt(start + "<p:OPP".length());
                if (ch == '>') {
                    start += "<p:OPP".length() + 1;
                } else {
                    start = wordData.indexOf(">", start) + 1;
                    useDb = false;
                }

                // Writes the character after the tag name to standard output.
                System.out.println("ch = " + ch);

                int end = wordData.indexOf("</p:OPP>", start);
                String word = wordData.substring(start, end);
                if (word.indexOf("<span") > -1) {
                    start = start + end + 2;
                    continue;
                }
                String toReplace = wordData.substring(start, end + "</p:OPP>".length());
                String replacement = "<p:OPP>" + "<span class=\"syn-div\">" + makeOppSpan(word, useDb) + " </span></p:OPP>";
                wordData = wordData.replace(toReplace, replacement);
                // Moves past the inserted text so the scan does not revisit it.
                start = end + "</p:OPP>".length() + replacement.length();

            } else {
                break;
            }
        }
        return wordData;
    }

    /**
     * toReplace runs from the first character of the content through the closing tag, and the
     * replacement brings back tag plus a labelled span plus tag1. Example: "<p:SYN>big</p:SYN>"
     * has '>' after the tag, so useDb is true, word is "big", and the content becomes "<p:SYN>"
     * plus a syn-div holding the SYN label and a clickable "big", then "</p:SYN>". With "<p:SYN
     * x>big</p:SYN>", useDb is false and the word stays plain text after "SYN&nbsp;". The search
     * starts at 0 but only hits with start > 0 are processed.
     */
    private String processSyn(String wordData, String tag, String tag1, Boolean ame) {
        boolean useDb = false;
        char ch;
        int start = 0;
        while (true) {
            start = wordData.indexOf(tag, start);
            if (start > 0) {
                useDb = true;
                ch = wordData.charAt(start + tag.length());
                System.out.println("ch = " + ch);
                if (ch == '>') {
                    start += tag.length() + 1;
                } else {
                    start = wordData.indexOf(">", start) + 1;
                    useDb = false;
                }
                int end = wordData.indexOf(tag1, start);
                String word = wordData.substring(start, end);
                // Content that already holds a span was rebuilt before, for example as an
                // identical copy replaced in an earlier iteration, so the scan jumps forward and
                // continues.
                if (word.indexOf("<span") > -1) {
                    start = start + end + 2;
                    continue;
                }
                String toReplace = wordData.substring(start, end + tag1.length());
                String replacement = tag + "<span class=\"syn-div\">" + makeSynSpan(word, useDb) + " </span>";
                replacement = replacement + tag1;
                wordData = wordData.replace(toReplace, replacement);
                start = end + tag1.length() + replacement.length();


            } else {
                break;
            }
        }
        return wordData;
    }

    /**
     * The linked form passes the word itself to openWord and shows it underlined. The other form
     * shows the word as plain text after the label.
     */
    private String makeSynSpan(String word, boolean useDb) {
        return useDb == true ? "<span class=\"syn\">SYN</span> <span style=\"text-decoration:underline;\" onClick=\"openWord('" +
                word + "')\">" + word + "</span>" : "<span class=\"syn\">SYN</span>&nbsp;" + word;
    }

    /**
     * Matches makeSynSpan but with the OPP label, and the linked form puts a space before the
     * word.
     */
    private String makeOppSpan(String word, boolean useDb) {
        return useDb == true ? "<span  class=\"syn\">OPP</span> <span style=\"text-decoration:underline;\"onClick=\"openWord('" +
                word + "')\"> " + word + "</span>" : "<span class=\"syn\">OPP</span>&nbsp;" + word;
    }


    private String processBreQuiv(String wordData) {
        return  processSyn(wordData, "<p:BREQUIV>", "</p:BREQUIV>", false);
    }

    /**
     * For each REFHWD without a span, looks at the 30 characters starting one past its closing tag
     * for a SUFFIX element, and puts that suffix text inside the rebuilt link element. It uses an
     * empty string when no suffix is found there.
     */
    private String processRefHwd(String wordData) {
        int start = 0;
        while (true) {
            start = wordData.indexOf("<p:REFHWD>", start);
            if (start > 0) {
                int end = wordData.indexOf("</p:REFHWD>", start);
                String word = wordData.substring(start + "<p:REFHWD>".length(), end);
                final int startSuffix = end + "</p:REFHWD>".length() + 1;
                final int endSuffix = end + "</p:REFHWD>".length() + 31;
                String suffixTag = wordData.substring(startSuffix, endSuffix);
                String suffix = ConverterCss.getData("<p:SUFFIX>", "</p:SUFFIX>", suffixTag, 0);
                if (suffix == null) {
                    suffix = "";
                }
                String toReplace = wordData.substring(start, end + "</p:REFHWD>".length());
                if (toReplace.contains("<span")) {
                    start = end + "</p:REFHWD>".length();
                    continue;
                }

                String replacement = "<p:REFHWD>" + makeSpanRef(word) + suffix + "</p:REFHWD>";
                wordData = wordData.replace(toReplace, replacement);
                start = end + "</p:REFHWD>".length() + replacement.length();
            } else {
                break;
            }
        }
        return wordData;
    }

    /**
     * Rewrites only the first REFHWD in the given string, since processMenu calls it one line at a
     * time. A null id makes the word itself the openWord argument; otherwise makeSpan links the
     * id. In processMenu a label span is inserted before the tag first, so the tag never sits at
     * index 0 there.
     */
    private String processRefHwdNew(String wordData, String pearsonId) {

        int start = 0;
        String replacement;
        int end;

        start = wordData.indexOf("<p:REFHWD>", start);
        if (start > 0) {
            end = wordData.indexOf("</p:REFHWD>", start);
            String word = wordData.substring(start + "<p:REFHWD>".length(), end);
            String suffix = null;
                // suffix is always empty at this point, so the replacement holds only the link.
                if (suffix == null) {
                    suffix = "";
                }
                String toReplace = wordData.substring(start, end + "</p:REFHWD>".length());

                if (toReplace.contains("<span")) {
                    start = end + "</p:REFHWD>".length();
                } else {

                    if (pearsonId == null) {
                        replacement = "<p:REFHWD>" + makeSpanRef(word) + suffix + "</p:REFHWD>";
                    } else {
                        replacement = "<p:REFHWD>" + makeSpan(word, pearsonId) + suffix + "</p:REFHWD>";
                    }
                    wordData = wordData.replace(toReplace, replacement);
                    start = end + "</p:REFHWD>".length() + replacement.length();
                }
            }

        return wordData;
    }

    /**
     * The clicked word itself is the openWord argument.
     */
    private String makeSpanRef(String word) {

        return "<span style=\"text-decoration:underline;\" onClick=\"openWord('" +
                word + "')\">" + word + "</span>";
    }

    /**
     * Inside each Inflections element, removes the first PronCodes block and leaves the rest of
     * the element as it was.
     */
    private String fixInflections(String wordData) {
        //<p:Inflections><p:PronCodes><p:PRON>/ɪˈləʊd/</p:PRON><span style="font-weight:800;color:grey;">; </span><p:AMEVARPRON>ɪˈlɒd</p:AMEVARPRON><span style="font-weight:800;color:grey;">/</span></p:PronCodes>, <p:PastTense>exploded</p:PastTense> <span class="part">past tense and past participle&nbsp;</span><p:PastPart>exploded</p:PastPart><p:PresentPart>exploding</p:PresentPart></p:Inflections>
        int start = 0;
        while (true) {
            start = wordData.indexOf("<p:Inflections>", start);
            if (start > 0) {
                int end = wordData.indexOf("</p:Inflections>", start);
                String toReplace = wordData.substring(start, end + "</p:Inflections>".length());
                String replacement = "";
                int start2 = toReplace.indexOf("<p:PronCodes>");
                if (start2 > 0) {
                    int end2 = toReplace.indexOf("</p:PronCodes>");
                    String toReplace2 = toReplace.substring(start2, end2 + "</p:PronCodes>".length());
                    replacement = toReplace.replace(toReplace2, "");
                    wordData = wordData.replace(toReplace, replacement);
                }

                start = end + "</p:Inflections>".length() + replacement.length();
            } else {
                break;
            }
        }
        return wordData;
    }

    /**
     * numCount starts at 1 and grows by one per Sense opening tag, so numCount <= 2 means at most
     * one sense. Example: three senses give numCount 4, which takes the numbering branch. The
     * first line read is always copied through with its newline.
     */
    private String processNumbering(String wordData) throws IOException {
        String tag = "<p:Sense";
        int numCount = 1;
        int start2 = 0;
        while (true) {
            start2 = wordData.indexOf(tag, start2);
            if (start2 > 0) {
                int end2 = wordData.indexOf(">", start2 + tag.length());
                start2 = end2 + ">".length();
                numCount++;
            } else {
                break;
            }
        }
        StringReader sr = new StringReader(wordData);

        BufferedReader br = new BufferedReader(sr, 8192);
        String line;
        line = br.readLine();
        StringWriter sw = new StringWriter();
        sw.write(line + "\n");
        // In the single-sense branch nothing is numbered. Lines carrying the listed inline tags
        // are written without a newline, so they join the next line, and blank lines are dropped.
        if (numCount <= 2) {
            while ((line = br.readLine()) != null) {
                if (line.indexOf("</p:PLURALFORM>") > -1 ||
                        line.indexOf("p:Variant") > -1 ||
                        line.indexOf("</p:REFHWD>") > -1 ||
                        line.indexOf("</p:POS>") > -1 ||
                        line.indexOf("</p:ORTHVAR>") > -1 ||
                        line.indexOf("</p:AMEVARPRON>") > -1 ||
                        line.indexOf("</p:GEO>") > -1 ||
                        line.indexOf("</p:LINKWORD") > -1 ||
                        line.indexOf("</p:T3PERSSING>") > -1 ||
                        line.indexOf("</p:PTandPP>") > -1 ||
                        line.indexOf("</p:PTandPP>") > -1 ||
                        line.indexOf("</p:LEXVAR>") > -1 ||
                        line.indexOf("</p:GRAM>") > -1 ||
                        line.indexOf("</p:GLOSS>") > -1 ||
                        line.indexOf("<p:PASTPART>") > -1 ||
                        line.indexOf("p:PASTTENSE>") > -1 ||
                        line.indexOf("<p:Inflections>") > -1 ||
                        line.indexOf("<p:PRESPART>") > -1 ||
                        line.indexOf("<p:PronCodes>") > -1
                        ) {
                    sw.write(line);
                } else {
                    if (!TextUtils.isEmpty(line.trim())) {
                        sw.write(line + "\n");
                    }
                }
            }
        } else {
            // counter numbers senses "1)", "2)" and so on while it is above 0. ch letters
            // subsenses from 'a' and goes back to 'a' at each line holding a Sense closing tag.
            int counter = 1;
            char ch = 'a';
            while ((line = br.readLine()) != null) {

                int start = line.indexOf("<p:Sense");
                String toReplace;
                String replacement;

                if (start > -1) {
                    int end = line.indexOf(">", start + "<p:Sense".length());
                    toReplace = line.substring(start, end + ">".length());
                    String number = "";
                    if (counter > 0) {
                        number = counter++ + ")";
                    }

                    // The Sense tag on its line is preceded by "<p>" and followed by the grey
                    // number. When counter is 0 the number is empty.
                    replacement = "<p>" + toReplace + "<span style=\"font-weight:800;color:grey;\">" + number + " </span>";
                    line = line.replace(toReplace, replacement);
                    sw.write(line + "\n");
                } else if (line.indexOf("<p:Subsense>") > -1) {
                    // A subsense line is written out as "<p><p:Subsense>" plus its grey letter.
                    String number = ch++ + ")";
                    replacement = "<p><p:Subsense><span style=\"font-weight:800;color:grey;\">" + number + " </span>";
                        sw.write(replacement + "\n");
                } else {
                    if (line.indexOf("</p:Sense>") > -1) {
                        ch = 'a';
                    }
                    // A phrasal-verb head counts the Sense tags from where this line first appears
                    // up to the next PhrVbEntry closing tag. Example: a single sense gives count
                    // 1, so counter becomes 0 and that sense gets no number.
                    int phrStart = line.indexOf("<p:PHRVBHWD>");
                    if (phrStart > -1) {
                        // number the senses of a phrasal verb only when it has more than one
                        int first = wordData.indexOf(line);
                        int last = wordData.indexOf("</p:PhrVbEntry>" , first);
                        String test = wordData.substring(first , last);
                        int start7 = 0;
                        int count = 0;
                        while ((start7 != -1)){
                            start7 = test.indexOf("<p:Sense" , start7 );
                            if (start7 != -1) {
                                count++;
                            }
                            if (start7 != -1){
                                start7 = start7 + "<p:Sense".length();
                            }
                        }

                        if (count > 1){
                            counter = 1;
                        } else {
                            counter = 0;
                        }
                    }
                    // Like the single-sense branch, these lines are written without a newline so
                    // they join the following line.
                    if (line.indexOf("</p:PLURALFORM>") > -1 ||
                            line.indexOf("p:Variant") > -1 ||
                            line.indexOf("</p:ORTHVAR>") > -1 ||
                            line.indexOf("</p:REFHWD>") > -1 ||
                            line.indexOf("</p:T3PERSSING>") > -1 ||
                            line.indexOf("</p:AMEVARPRON>") > -1 ||
                            line.indexOf("</p:PTandPP>") > -1 ||
                            line.indexOf("</p:LEXVAR>") > -1 ||
                            line.indexOf("</p:GRAM>") > -1 ||
                            line.indexOf("<p:Inflections>") > -1 ||
                            line.indexOf("<p:PronCodes>") > -1 ||
                            line.indexOf("</p:LINKWORD") > -1 ||
                            line.indexOf("<p:PRESPART>") > -1 ||
                            line.indexOf("<p:PASTPART>") > -1 ||
                            line.indexOf("</p:GLOSS>") > -1 ||
                            line.indexOf("</p:POS>") > -1 ||
                            line.indexOf("</p:GEO>") > -1 ||
                            line.indexOf("p:PASTTENSE>") > -1) {
                        sw.write(line);
                    } else {
                        if (!TextUtils.isEmpty(line.trim())) {
                            sw.write(line + "\n");
                        }

                    }

                }


            }
        }

        wordData = sw.toString();

        return wordData;
    }

    /**
     * Scans lines up to the first line starting with the head closing tag. It puts ", " before the
     * part span on every part line except the first, and ",&nbsp;" before the POS closing tag on
     * every POS line except the last. Example: three POS lines give commas on the first two.
     */
    private String processCommas(String wordData) throws IOException {
        StringReader sr = new StringReader(wordData);

        BufferedReader br = new BufferedReader(sr, 8192);
        String line;
        List<String> pos = new ArrayList<String>();
        List<String> part = new ArrayList<String>();
        while ((line = br.readLine()) != null) {
            if (line.indexOf("<span class=\"part\">") > -1) {
                part.add(line);
            }
            if (line.startsWith("<p:POS>")) {
                pos.add(line);

            }
            if (line.startsWith("</p:Head>")){
                break;
            }

        }
        if (part.size() > 1) {
            for (int x = 1; x < part.size(); x++) {
                String data = part.get(x).replace("<span class=\"part\">", ", <span class=\"part\">");
                wordData = wordData.replace(part.get(x), data);
            }
        }

        if (pos.size() > 1) {
            for (int x = 0; x < pos.size() - 1; x++) {
                String data = pos.get(x).replace("</p:POS>", ",&nbsp;</p:POS>");
                wordData = wordData.replace(pos.get(x), data);
            }
        }
        return wordData;
    }

    /**
     * For each Crossref, the id is read from the href of the next Crossrefto, and the next REFHWD
     * word is linked to that id through makeSpan.
     */
    private String processCrossRef(String wordData) {
        String tag = "<p:Crossref>";

        int start = 0;
        String replacement;

        while (true) {
            start = wordData.indexOf(tag, start);
            if (start > 0) {
                String tagRefHref = "<p:Crossrefto href=\"";
                start = wordData.indexOf(tagRefHref, start);
                int crossEnd = wordData.indexOf("\"", start + tagRefHref.length());
                String pearsonId = wordData.substring(start + tagRefHref.length(), crossEnd);

                start = wordData.indexOf("<p:REFHWD>", start);
                int end = wordData.indexOf("</p:REFHWD>", start);

                String word = wordData.substring(start + "<p:REFHWD>".length(), end);

                String toReplace = wordData.substring(start, end + "</p:REFHWD>".length());
                replacement = "<p:REFHWD>" + makeSpan(word, pearsonId) + "</p:REFHWD>";
                wordData = wordData.replace(toReplace, replacement);
                start = end + "</p:REFHWD>".length() + replacement.length();
            } else {
                break;
            }
        }

        return wordData;
    }

    /**
     * Returns only the rebuilt REFHWD element, so any other text on the line is left out of the
     * result. When no REFHWD is found it returns the input unchanged. It also prints to standard
     * output.
     */
    private String processCrossRefStandAlone(String wordData) {
        String replacement;
        final String tag = "<p:REFHWD>";

        System.out.println("wordData = " + wordData);
        int start = wordData.indexOf(tag, 0);
        if (start > -1) {
            int end = wordData.indexOf("</p:REFHWD>", start);

            String word = wordData.substring(start + "<p:REFHWD>".length(), end);
            replacement = "<p:REFHWD>" + makeSpanRef(word) + "</p:REFHWD>";
            System.out.println("replacement = " + replacement);
        } else {
            System.out.println("NOT IN replacement = " + start);
            return wordData;
        }

        return replacement;
    }

    /**
     * An id starting with "u2fc" gives the plain word. Any other id becomes the openWord argument
     * of an underlined span.
     */
    private String makeSpan(String word, String pearsonId) {
        return pearsonId.startsWith("u2fc") ? word : "<span style=\"text-decoration:underline;\" onClick=\"openWord('" +
                pearsonId + "')\">" + word +
                "</span>";

    }

    /**
     * For each RELATEDWD whose content has no span yet, the first parenthesised part is split off
     * and placed after the link. Example: "run (away)" gives paren " (away)" and word "run",
     * producing an arrow, a link on "run", then " (away)". The search resumes at the old end
     * index; the rebuilt element starts before that index, and processed copies hold a span, so
     * they are not converted again.
     */
    private String processRelated(String wordData) {
        String tag = "<p:RELATEDWD>";

        int start = 0;
        String replacement;

        while (true) {
            start = wordData.indexOf(tag, start);
            if (start > 0) {
                int end = wordData.indexOf("</p:RELATEDWD>", start);

                String word = wordData.substring(start + "<p:RELATEDWD>".length(), end);
                System.out.println("word = " + word);
                if (word.indexOf("<span") > -1) {
                    start = end + 1;
                    continue;
                }
                String paren = "";
                if (word.indexOf("(") > -1) {
                    int cStart = word.indexOf("(");
                    int cEnd = word.indexOf(")");
                    paren = " " + word.substring(cStart, cEnd + 1);
                    word = word.replace(paren, "").trim();
                    System.out.println("paren = " + paren);
                }
                String toReplace = wordData.substring(start, end + "</p:RELATEDWD>".length());
                replacement = "<p:RELATEDWD>" + makeSpanRelated(word) + paren + "</p:RELATEDWD>";
                wordData = wordData.replace(toReplace, replacement);
                start = end;
            } else {
                break;
            }
        }

        return wordData;
    }

    /**
     * Grey arrow followed by an underlined word that opens itself when clicked.
     */
    private String makeSpanRelated(String word) {
        return "<span style=\"font-weight:800;color:grey;\">&rarr;</span> <span style=\"text-decoration:underline;\"onClick=\"openWord('" +
                word + "')\">" + word + "</span>";
    }

    /**
     * Puts the "collocations" anchor before the box, wraps the box in a one-cell table with a
     * header row, and encloses COLLGLOSS text in a grey "(=" and ")".
     */
    private String processCollocations(String wordData) {

        return wordData.replace("<p:ColloBox>", "<br><br>"+makeLink("collocations")+"<p:ColloBox><table class=\"collocations\">" +
                "<tr><td class=\"colloHeader\">COLLOCATIONS</td></tr><td>")
                .replace("</p:ColloBox>", "</td></table></p:ColloBox>")
                .replaceAll("<p:COLLGLOSS>", "<p:COLLGLOSS>" + "<span style=\"font-weight:800;color:grey;\">(=</span>")
                .replaceAll("</p:COLLGLOSS>", "<span style=\"font-weight:800;color:grey;\">)</span>" + "</p:COLLGLOSS>");
    }

    /**
     * Same table layout as collocations under a "thesaurus" anchor, with two line breaks added
     * before every Exponent closing tag.
     */
    private String processThesaurus(String wordData) {
        return wordData.replace("<p:ThesBox>", "<br/>"+makeLink("thesaurus")+"<p:ThesBox><table class=\"collocations\">" +
                "<tr><td class=\"colloHeader\">Thesaurus</td></tr><td>")
                .replace("</p:ThesBox>", "</td></table><br/></p:ThesBox>").
                replaceAll("</p:Exponent>","<br/><br/>" +
                        "</p:Exponent>");
    }

    /**
     * For each PronCodes block, counts the lines with PRON and with AMEVARPRON, then rebuilds the
     * block with its lines joined and no newlines. The loop searches head, an untouched copy, so
     * its indices stay valid while wordData is being changed.
     */
    private String processPronCodes(String wordData) {
        String tag1 = "<p:PronCodes>";
        String tag2 = "</p:PronCodes>";
        int start = 0;
        int end;
        int pronCodeCounter;
        int pronCodeTotal;
        int americanPronTotal;
        String pronString;

        String[] data;

        String newPronString;
        String head = wordData;
        for (start = head.indexOf(tag1, 0); start > -1; start = head.indexOf(tag1, end)) {
            end = head.indexOf(tag2, start + 1);
            pronString = head.substring(start, end + tag2.length());

            pronCodeTotal = 0;
            americanPronTotal = 0;
            data = pronString.split("\n");
            for (String s : data) {
                if (s.indexOf("<p:PRON>") > -1) {
                    pronCodeTotal++;
                }
                if (s.indexOf("<p:AMEVARPRON>") > -1) {
                    americanPronTotal++;
                }
            }

            // Example with two PRON lines and no AmE line: the first becomes "/" text ";" and the
            // last text "/", so two forms read "/a; b/". A single PRON also gets its closing slash
            // only when the block has no AmE variant, since that variant then closes it.
            pronCodeCounter = 0;

            data = pronString.split("\n");
            newPronString = "";
            for (String line : data) {
                if (line.indexOf("<p:PRON>") > -1) {
                    if (pronCodeTotal == 1) { // just one
                        line = line.replaceAll("<p:PRON>", "<p:PRON>" + " <span style=\"font-weight:800;color:grey;\">/</span>");

                        if (americanPronTotal < 1) {
                            line = line.replaceAll("</p:PRON>", "<span style=\"font-weight:800;color:grey;\">/</span>" + " </p:PRON>");
                        }
                    } else if (pronCodeTotal > 1 && pronCodeCounter == 0) {
                        line = line.replaceAll("<p:PRON>", "<p:PRON>" + " <span style=\"font-weight:800;color:grey;\">/</span>");
                        line = line.replaceAll("</p:PRON>", "<span style=\"font-weight:800;color:grey;\">;</span>" + " </p:PRON>");
                    } else if (pronCodeTotal > 1 && (pronCodeCounter + 1) < pronCodeTotal) {
                         line = line.replaceAll("</p:PRON>", "<span style=\"font-weight:800;color:grey;\">;</span>" + " </p:PRON>");
                    } else if (pronCodeTotal > 1 && ((pronCodeCounter + 1) >= pronCodeTotal)) {
                        line = line.replaceAll("</p:PRON>", "<span style=\"font-weight:800;color:grey;\">/</span>" + " </p:PRON>");
                    } else {
                        line = line.replaceAll("</p:PRON>", "<span style=\"font-weight:800;color:grey;\">/</span>" + " </p:PRON>");
                    }
                    pronCodeCounter++;
                }

                // The AmE variant gets a closing slash, an opening slash only when the block has
                // no PRON, and a grey "&#36;" marker at its start.
                if (line.indexOf("<p:AMEVARPRON>") > -1) {
                    line = line.replace("</p:AMEVARPRON>", "<span style=\"font-weight:800;color:grey;\">/</span>" + "</p:AMEVARPRON>");
                    if (pronCodeTotal < 1) {
                        line = line.replace("<p:AMEVARPRON>", "<p:AMEVARPRON>" + "<span style=\"font-weight:800;color:grey;\">/</span>");
                    }
                    line = line.replace("<p:AMEVARPRON>", "<p:AMEVARPRON> <span style=\"font-weight:800;color:grey;\">&#36;</span> ");
                }
                newPronString = newPronString + line;
            }

            wordData = wordData.replace(pronString , newPronString);
        }

        return wordData;
    }

    /**
     * Single pass over lines with flag state that carries across lines, followed by an optional
     * second pass that inserts the jump menu. It assumes a head element exists, since head is cut
     * out between its tags.
     */
    private String processMenu(String wordData) throws IOException {
        //builds menu
        int start = wordData.indexOf("<p:Head>", 0);
        int end = wordData.indexOf("</p:Head>", start);
        String head = wordData.substring(start, end);

        // Pre-pass: haveGeoHyphenation becomes true when a line holding "</span></p:GEO>", as
        // produced by the GEO rewrite, directly follows a line with the hyphenation opening tag.
        boolean lastLineHyphenationHead = false;
        boolean haveGeoHyphenation = false;
        StringReader srHead = new StringReader(wordData);
        BufferedReader brHead = new BufferedReader(srHead, 8192);
        String headLine;
        while((headLine = brHead.readLine()) != null){
            if (lastLineHyphenationHead && (headLine.indexOf("</span></p:GEO>") > -1)) {
                haveGeoHyphenation = true;
            }
            if (headLine.indexOf("<p:HYPHENATION>") > -1) {
                lastLineHyphenationHead = true;
            } else {
                lastLineHyphenationHead = false;
            }

        }
        boolean haveGeo;
        haveGeo = head.indexOf("<p:GEO>") > -1;
        // totalPOS counts POS tags in the head only. The POS step below uses it to put commas
        // between labels.
        int totalPOS = PearsonUtil.countMatches(head, "<p:POS>");
        int numPOS = 0;
        String pronCodes = ConverterCss.getData("<p:PronCodes>", "</p:PronCodes>", wordData, 0);
        int pronCodeTotal = 0;
        int americanPronTotal = 0;
        if (pronCodes != null) {
            String[] data = pronCodes.split("\n");
            for (String s : data) {
                if (s.indexOf("<p:PRON>") > -1) {
                    pronCodeTotal++;
                }
                if (s.indexOf("<p:AMEVARPRON>") > -1) {
                    americanPronTotal++;
                }
            }
        }

        StringReader sr = new StringReader(wordData);
        BufferedReader br = new BufferedReader(sr, 8192);
        String line;
        StringWriter sw = new StringWriter();
        String newPosWord;
        int start2;
        // Collects LEXUNIT and SIGNPOST words. Each one becomes a menu option pointing at an
        // anchor placed before it.
        List<String> list = new ArrayList<String>();
        boolean firstPronCodes = false;
        boolean thesaurusBox = false;
        boolean havePluralForm = false;
        boolean pastHead = false;
        boolean pastPronCodes = false;
        boolean inVariant = false;
        boolean inCrossRef = false;
        boolean haveReflex = false;
        boolean lastLineHyphenation = false;
        String pearsonId = null;
        while ((line = br.readLine()) != null) {

            // From the thesaurus box onward, firstPronCodes is cleared and cannot be set again.
            if (line.indexOf("<p:ThesBox>") > -1) {
                thesaurusBox = true;
                firstPronCodes = false;
            }
            // The id is read from the href on the same line as the opening Crossrefto and stays in
            // place until the closing tag.
            if (line.indexOf("<p:Crossrefto") > -1) {
                inCrossRef = true;
                start2 = line.indexOf("<p:Crossrefto href=\"", 0);
                int end3 = line.indexOf("\"", start2 + "<p:Crossrefto href=\"".length());
                pearsonId = line.substring(start2 + "<p:Crossrefto href=\"".length(), end3);
            }
            if (line.indexOf("<p:REFLEX>") > -1) {
                haveReflex = true;
            }
            // Adds a line break after the cross-reference unless it contained a REFLEX, then
            // clears all cross-reference state.
            if (line.indexOf("</p:Crossrefto>") > -1) {

                if (!haveReflex) {
                    line = line.replaceAll("</p:Crossrefto>", "</p:Crossrefto><br>");
                }

                inCrossRef = false;
                haveReflex = false;
                pearsonId = null;
            }
            // Inside a cross-reference, the word is labelled "at" when a REFLEX was seen and gets
            // an arrow otherwise. processRefHwdNew then links it to the recorded id.
            if (inCrossRef && haveReflex && (line.indexOf("<p:REFHWD>") > -1)) {
                line = line.replaceAll("<p:REFHWD>", "<span style=\"color:grey;\"> at </span>" + "<p:REFHWD>");
                line = processRefHwdNew(line, pearsonId);
            }

            if (inCrossRef && !(haveReflex)  && (line.indexOf("<p:REFHWD>") > -1)) {
                line = line.replaceAll("<p:REFHWD>", "<span style=\"color:grey;\"> &rarr; </span>" + "<p:REFHWD>");
                line = processRefHwdNew(line, pearsonId);
            }

            // A line starting with REFHWD outside any cross-reference is replaced by just its
            // linked element.
            if (!inCrossRef && line.startsWith("<p:REFHWD>")) {
                System.out.println("REFHWD line = " + line);
                line = processCrossRefStandAlone(line);
                System.out.println("AFtER REFHWD line = " + line);
            }


            // Sound icons go into the first head line, before pastHead turns true.
            if (!pastHead && line.indexOf("<p:Head>") > -1) {
                line = line.replaceAll("<p:Head>", "<p:Head>" + makeSounds());
            }

            // Worked order: when the head's hyphenation line is followed by a GEO line, the check
            // further down sees the flag still set and adds no break after the hyphenation. The
            // GEO line then gets "," plus one "<br>" and clears the flag.
            if (lastLineHyphenation && !pastHead && line.indexOf("</span></p:GEO>") > -1){
                String extra = "";
                if (haveGeoHyphenation) {
                    haveGeoHyphenation = false;
                    extra = "<br>";
                }
               line = line.replaceAll("</span></p:GEO>", "</span></p:GEO>" + "," + extra);
            }
            if (!haveGeoHyphenation && line.indexOf("</p:HYPHENATION>") > -1) {
                line = line.replaceAll("</p:HYPHENATION>", "</p:HYPHENATION>" + "<br>");
            }
            if (line.indexOf("<p:HYPHENATION>") > -1){
                lastLineHyphenation = true;
            } else {
                lastLineHyphenation = false;
            }


            if (line.indexOf("</p:Head>") > -1) {
                pastHead = true;
            }
            // Register labels get parentheses outside variants and only a leading space inside
            // them.
            if (line.indexOf("<p:Variant>") > -1) {
                inVariant = true;
            }
            if (line.indexOf("<p:Variant>") > -1) {
                inVariant = true;
            }
            if (line.indexOf("</p:Variant>") > -1) {
                inVariant = false;
            }
            if (!inVariant && line.indexOf("<p:REGISTERLAB>") > -1) {
                line = line.replaceAll("<p:REGISTERLAB>", "<p:REGISTERLAB>" + " (");
            }
            if (inVariant && line.indexOf("<p:REGISTERLAB>") > -1) {
                line = line.replaceAll("<p:REGISTERLAB>", "<p:REGISTERLAB>" + " ");
            }
            if (!inVariant && line.indexOf("</p:REGISTERLAB>") > -1) {
                line = line.replaceAll("</p:REGISTERLAB>", ")" + " </p:REGISTERLAB>");
            }

            // Lines starting with a RunOn tag end with an em dash.
            if (line.startsWith("<p:RunOn")) {
                line = line + "&mdash;";
            }

            // haveGeo starts from the head and is cleared at each Variant closing tag. Head
            // variants get grey parentheses only while no GEO has been seen.
            if (line.indexOf("<p:GEO>") > -1) {
                haveGeo = true;
            }
            // pastPronCodes is true between a PronCodes closing tag and the next opening tag. PRON
            // lines in that gap get slashes on both sides below.
            if (line.indexOf("</p:PronCodes>") > -1) {
                pastPronCodes = true;
            }
            if (line.indexOf("<p:PronCodes>") > -1) {
                pastPronCodes = false;
            }
            if (!pastHead && !haveGeo && line.indexOf("<p:Variant>") > -1){
                line = line.replaceAll("<p:Variant>", "<p:Variant>" + " <span style=\"font-weight:800;color:grey;\">(</span>");
            }

            if (!pastHead && !haveGeo) {
                if (line.indexOf("</p:Variant>") > -1) {
                    line = line.replaceAll("</p:Variant>", "<span style=\"font-weight:800;color:grey;\">)" + " </span></p:Variant>");
                }
            }
            if (line.indexOf("</p:Variant>") > -1) {
                haveGeo = false;
            }

            if (!pastHead && line.indexOf("<p:LEXVAR>") > -1){
                line = line.replace("<p:LEXVAR>" , " <p:LEXVAR class=\"head_var\">");
            }
            if (!pastHead && line.indexOf("<p:ORTHVAR>") > -1){
                line = line.replace("<p:ORTHVAR>" , "<p:ORTHVAR class=\"head_var\">");
            }
            // Only the first plural form in the head gets the "plural" label, but every plural
            // form after the head does.
            if (!pastHead && line.indexOf("<p:PLURALFORM>") > -1 && !havePluralForm){
                line = line.replaceAll("<p:PLURALFORM>"
                        , "<p:PLURALFORM>" + "<span class=\"part\">plural&nbsp;</span>");
                havePluralForm = true;
            }
            if (pastHead && line.indexOf("<p:PLURALFORM>") > -1){
                line = line.replaceAll("<p:PLURALFORM>"
                        , "<p:PLURALFORM>" + "<span class=\"part\">plural&nbsp;</span>");
            }

            if (pastPronCodes && line.indexOf("<p:PRON>") > -1) {
                line = line.replaceAll("<p:PRON>", "<p:PRON>" + " <span style=\"font-weight:800;color:grey;\">/</span>");
                line = line.replaceAll("</p:PRON>", "<span style=\"font-weight:800;color:grey;\">/</span>" + " </p:PRON>");
            }

            // In the head after the first pronunciation block, lines with a part span lose the
            // space before the LINKWORD closing tag.
            if (!pastHead && firstPronCodes && line.indexOf("<span class=\"part\">") > -1) {
                 line = line.replace(" </p:LINKWORD>" , "</p:LINKWORD>");
            }

            if (!firstPronCodes && line.startsWith("<p:PronCodes>") && !thesaurusBox) {
                firstPronCodes = true;
            }

            // The word is the text after the tag up to the next '<'. An anchor named by its hash
            // code goes right before it, matching the "#"+hashCode option value in the menu.
            if (line.startsWith("<p:LEXUNIT>")) {
                String word = getWord("<p:LEXUNIT>".length() ,line);
                list.add(word);
                line = line.replace(word, makeLinkHash(word) + word);
            }

            if (line.startsWith("<p:SIGNPOST>")) {
                String word = getWord("<p:SIGNPOST>".length() ,line);
                list.add(word);
                line = line.replace(word, makeLinkHash(word) + word);
            }

            // In a phrasal-verb head line, OBJECT tags become spaces.
            if (line.startsWith("<p:PHRVBHWD>")){
                line = line.replaceAll("<p:OBJECT>", " ");
                line = line.replaceAll("</p:OBJECT>", " ");
            }

            // The whole line becomes a POS element with the expanded label. Example with totalPOS
            // 2: the first label gets a trailing comma, and the last gets a trailing space
            // instead.
            if (line.indexOf("</p:POS>") > -1) {
                newPosWord = PosExpanded.get(ConverterCss.getData("<p:POS>", "</p:POS>", line, 0));
                if (totalPOS > 0 && numPOS + 1 < totalPOS) {
                    newPosWord = newPosWord + ",";
                }
                if (totalPOS == 1 || numPOS + 1 >= totalPOS) {
                    line =  "<p:POS>" + newPosWord + "</p:POS> ";
                } else {
                    line = "<p:POS>" + newPosWord + "</p:POS>";
                }

                numPOS++;
            }

            // Head lines with a PronCodes tag are written without a newline and join the next
            // line.
            if (!pastHead && line.indexOf("p:PronCodes>") > -1) {
                sw.write(line);
            } else {
                sw.write(line + "\n");
            }
        }
        // Reads the grammar, collocations and thesaurus flags set earlier in processWordData.
        // processMenu must therefore run after the GramBox step and the box flags.
        int test = 3;
        if (grammar) test--;
        if (collocations) test--;
        if (thesaurus) test--;
        if (list.size() > test) {
            // Options list the collected words first, then the thesaurus, collocations and grammar
            // boxes. Each value is an anchor made by makeLinkHash or makeLink.
            StringBuilder menuData = new StringBuilder("<p><select id=\"menu_select\" class=\"drop\" onChange=\"menuSelect(this)\">\n");
            menuData.append("<option  class=\"drop\">").append("Menu");
            for (String name : list) {
                menuData.append("<option VALUE=\"").
                        append("#").
                        append(name.hashCode()).
                        append("\">")
                        .append(name).append("\n");

            }
            if (thesaurus){
                menuData.append("<option VALUE=\"").
                        append("#").
                        append("thesaurus").
                        append("\">")
                        .append("Thesaurus"+"  &darr;").append("\n");
            }

            if (collocations) {
                menuData.append("<option VALUE=\"").
                        append("#").
                        append("collocations").
                        append("\">")
                        .append("Collocations"+"  &darr;").append("\n");
            }

            if (grammar){
                 menuData.append("<option VALUE=\"").
                        append("#").
                        append("grammar").
                        append("\">")
                        .append("Grammar"+"  &darr;").append("\n");
            }

            menuData.append("</select></p>\n");
            // Second pass: the menu goes right after the first line starting with the head closing
            // tag. With no such line, the output is the same text without a menu.
            sr = new StringReader(sw.toString());
            br = new BufferedReader(sr, 8192);
            sw = new StringWriter();

            boolean found = false;
            while ((line = br.readLine()) != null) {
                if (!found && line.startsWith("</p:Head>")) {
                    line = line.replace("</p:Head>", "</p:Head>" + menuData);
                    found = true;
                }

                sw.write(line + "\n");
            }
        }
        wordData = sw.toString();

        return wordData;
    }

    /**
     * Returns the text from start up to the next '<' found after start. Example: "<p:LEXUNIT>take
     * off</p:LEXUNIT>" with start 11 gives "take off".
     */
    private String getWord(int start, String line){
        int end = line.indexOf("<" , start + 1);
        String word = line.substring(start , end);
        return word;
    }

    /**
     * Two different words can share a hash code, and then both point to the same anchor name. The
     * name may also be negative.
     */
    private String makeLinkHash(String word){
        return "<a name=\"" + word.hashCode() + "\"></a>";
    }

    private String makeLink(String word){
        return "<a name=\"" + word + "\"></a>";
    }


    /**
     * For each EXAMPLE element without a span, the file name is the first quoted value in the
     * element. Names starting with "u2fc" are skipped. The text between the first '>' and the
     * closing tag is rebuilt as a bare EXAMPLE element holding a speaker-icon span.
     */
    private String processExamples(String wordData) {
        String tag = "<p:EXAMPLE";

        int start = 0;
        String newString;
        while (true) {
            start = wordData.indexOf(tag, start);
            if (start > 0) {
                int end = wordData.indexOf("</p:EXAMPLE>", start + tag.length());

                String toReplace = wordData.substring(start, end + "</p:EXAMPLE>".length());
                // Elements that already hold a span are stepped over whole rather than converted
                // again.
                if (toReplace.indexOf("<span") > -1) {
                    start += toReplace.length();
                    continue;
                }

                int fileStart = toReplace.indexOf("\"" , 0);
                int fileEnd = toReplace.indexOf("\"" , fileStart + 1);
                String fileName = toReplace.substring(fileStart + 1 , fileEnd);
                if (fileName.startsWith("u2fc")){
                    start += toReplace.length();
                    continue;
                }

                int startTag = toReplace.indexOf(">" , 0);
                int endTag = toReplace.indexOf("</p:EXAMPLE>" , 0);
                String text = toReplace.substring(startTag + 1 , endTag);

                String span = makeSpanNoUnderlineSpeakerIcon(text , fileName);
                newString = "<p:EXAMPLE>" + span + "</p:EXAMPLE>";
                wordData = wordData.replace(toReplace, newString);
                start += toReplace.length() + 10 ;
            } else {
                break;
            }
        }

        return wordData;
    }


    /**
     * The click passes the full ".mp3" URL under EXAMPLE_SERVER_PATH to openWord, and the speaker
     * icon sits before the text. A sound starting with "u2fc" gives the plain text.
     */
    private String makeSpanNoUnderlineSpeakerIcon(String word, String sound) {
        String span =
                sound.startsWith("u2fc") ? word :
                "<span" +
                " onClick=\"openWord('" + EXAMPLE_SERVER_PATH +
                PearsonUtil.changeExtension(sound , ".mp3")+
                "')\">"+
                        "<img style=\"vertical-align:text-bottom;\" " +
                        "src=\"file:///android_asset/images/speaker.png\">" +
                        word +
                        "</span>";

        return span;
    }
}
