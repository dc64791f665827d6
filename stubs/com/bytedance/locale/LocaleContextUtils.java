// Stand-in for the maker's locale context tools: a context whose configuration carries the locale.
package com.bytedance.locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleContextUtils {
    /** The context itself when locale is null. */
    public static Context applyLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }
}
