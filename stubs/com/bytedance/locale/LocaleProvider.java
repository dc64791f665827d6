// Stand-in for the maker's locale provider: the app locale (null follows the system); a change notifies LocaleManager.
package com.bytedance.locale;

import java.util.Locale;

public class LocaleProvider {
    private volatile Locale mLocale;

    public Locale getLocale() {
        return mLocale;
    }

    public void setLocale(Locale locale) {
        Locale old = mLocale;
        mLocale = locale;
        if (old == null ? locale != null : !old.equals(locale)) {
            LocaleManager.notifyLocaleChanged(locale);
        }
    }
}
