package com.ss.android.base.baselib

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.view.ContextThemeWrapper

/** A themed context that carries the given (locale) configuration. */
class LocaleContextWrapper(base: Context, configuration: Configuration, themeRes: Int) :
    ContextThemeWrapper(base, themeRes) {
    init {
        applyOverrideConfiguration(configuration)
    }
}
