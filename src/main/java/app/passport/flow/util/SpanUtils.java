/*
 * Builds spannable text coloured with a colour resource.
 */
package app.passport.flow.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public final class SpanUtils {
    /**
     * Public and not final, so each later colorize call uses whatever flags this holds at that
     * moment. With exclusive ends, text inserted at either edge does not take the colour.
     */
    public static int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    private SpanUtils() {
    }

    /**
     * @return the whole text in the colour resource colorId
     */
    public static SpannableStringBuilder colorize(Context context, String text, int colorId) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Context.getColor resolves the resource id to a colour value, and the span covers the
        // whole text, from 0 to its length.
        spannable.setSpan(new ForegroundColorSpan(context.getColor(colorId)), 0, text.length(), spanFlags);
        return spannable;
    }
}
