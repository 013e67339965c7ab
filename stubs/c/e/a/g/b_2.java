// Stand-in for the locale library's obfuscated locale store. Nothing here chooses a locale, so the
// chosen one is the default at start.
package c.e.a.g;

import java.util.Locale;

public final class b_2 {
    private final Locale locale = Locale.getDefault();

    /** The chosen locale. */
    public Locale a() {
        return locale;
    }
}
