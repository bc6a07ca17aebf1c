package com.valnovia.android.ldoce5.Util;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * A class to transform XML into HTML using the provided XSLT (XSL Transformation) stylesheet.
 */
public abstract class XsltTransformer {

    /**
     * Transforms XML to HTML.
     *
     * @param xml XML string to transform.
     * @param ctx Current context.
     * @return Transformed string.
     */
    public static String transformXml(String xml, Context ctx) throws IOException, TransformerException {
        StreamSource xmlDoc = new StreamSource(new StringReader(xml));
        // The stylesheet is chosen by device class, so phone and tablet get different HTML from
        // the same XML. A missing asset throws IOException.
        StreamSource xsl = DictionaryHelper.isTablet(ctx) ?
                new StreamSource(ctx.getAssets().open("www/masterxsltablet.xsl")) :
                new StreamSource(ctx.getAssets().open("www/masterxslphone.xsl"));

        // A fresh factory and transformer are built on every call, so concurrent calls share no
        // transformer state.
        TransformerFactory transFactory = TransformerFactory.newInstance();
        // masterxsltablet.xsl imports masterxslphone.xsl, which is opened from the same assets folder.
        transFactory.setURIResolver((href, base) -> {
            try {
                return new StreamSource(ctx.getAssets().open("www/" + href));
            } catch (IOException e) {
                throw new TransformerException(e);
            }
        });
        Transformer transformer;
        try {
            transformer = transFactory.newTransformer(xsl);
        } finally {
            // The stylesheet is read in full while the transformer is built.
            xsl.getInputStream().close();
        }
        StringWriter buffer = new StringWriter();
        transformer.transform(xmlDoc, new StreamResult(buffer));

        return buffer.toString();
    }
}
