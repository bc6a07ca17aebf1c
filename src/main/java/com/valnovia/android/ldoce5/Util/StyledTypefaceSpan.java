/*
 * Text span that draws and measures its text in a given Typeface, imitating any bold or italic the
 * paint already had that the new face lacks.
 */
package com.valnovia.android.ldoce5.Util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {

        int oldStyle = 0;
        Typeface old = paint.getTypeface();

        if (old != null) {
            oldStyle = old.getStyle();
        }

        // Style bits the old face had and the new one lacks: old BOLD_ITALIC with a BOLD face
        // leaves ITALIC, so only the skew is applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

}
