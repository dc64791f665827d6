// Stand-in for the maker's locale config: the app's locale provider.
package com.bytedance.locale;

public class LocaleConfig {
    public static final LocaleProvider localeProvider = new LocaleProvider();
}
