// Stand-in for the locale library's obfuscated main class: one instance, its store of the chosen
// locale, and applying a locale to a context's resources through the framework.
package c.e.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import c.e.a.g.b_2;

public final class a_2 {
    private static final a_2 instance = new a_2();
    /** The store of the chosen locale. */
    public final b_2 e = new b_2();

    private a_2() {
    }

    public static a_2 a() {
        return instance;
    }

    /** Applies the locale to the context's resources. */
    public void d(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
