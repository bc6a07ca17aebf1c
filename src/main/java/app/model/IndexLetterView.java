/*
 * A TextView carrying one extra public int, position, which stays 0 until the code that builds the
 * index assigns it.
 */
package app.model;

import android.content.Context;
import android.widget.TextView;

/** Letter label of a side index; position is the list position the letter jumps to. */
public class IndexLetterView extends TextView {

    public int position;

    public IndexLetterView(Context context) {
        super(context);
    }
}
