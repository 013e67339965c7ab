// Stand-in for the support library's obfuscated font-resource helper; hands on to the framework's
// Resources.getFont.
package a.h.c.b;

import android.content.Context;
import android.graphics.Typeface;

public final class h_2 {

    private h_2() {
    }

    public static Typeface a(Context context, int fontId) {
        return context.getResources().getFont(fontId);
    }
}
