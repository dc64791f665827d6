// Stand-in for the maker's locale manager: keeps locale listeners and tells them of a change.
package com.bytedance.locale;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocaleManager {
    private static final List<LocaleChange.Listener> sListeners = new CopyOnWriteArrayList<>();

    public static void addListener(LocaleChange.Listener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(LocaleChange.Listener listener) {
        sListeners.remove(listener);
    }

    static void notifyLocaleChanged(Locale locale) {
        for (LocaleChange.Listener listener : sListeners) {
            listener.onLocaleChanged(locale);
        }
    }
}
