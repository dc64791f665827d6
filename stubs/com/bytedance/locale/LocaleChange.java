// Stand-in for the maker's locale change holder: the listener type told of a new locale.
package com.bytedance.locale;

import java.util.Locale;

public class LocaleChange {
    public interface Listener {
        void onLocaleChanged(Locale locale);
    }
}
