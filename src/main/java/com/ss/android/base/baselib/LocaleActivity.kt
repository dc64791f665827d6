/*
 * Applies the locale from the shared locale provider to the base context before the activity
 * attaches it, then wraps that context with AppCompat's empty theme and the localized
 * configuration. On create, ActivityRestoreHelper.onPreCreate runs before the superclass create,
 * and fits-system-windows is turned off on the immersed status bar helper.
 */
package com.ss.android.base.baselib

import android.content.Context
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import com.bytedance.android.gaia.activity.SSActivity
import com.bytedance.locale.LocaleConfig
import com.bytedance.locale.LocaleContextUtils
import com.bytedance.locale.LocaleProvider
import com.ss.android.base.baselib.util.ActivityRestoreHelper

open class LocaleActivity : SSActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityRestoreHelper.onPreCreate(this, savedInstanceState)

        super.onCreate(savedInstanceState)
        immersedStatusBarHelper.setFitsSystemWindows(false)
    }

    override fun attachBaseContext(base: Context) {
        // The locale is read before super.attachBaseContext and assigned back afterward, so the
        // provider ends up holding the value it had on entry, whatever the superclass call does.
        val locale = (LocaleConfig.localeProvider as LocaleProvider).locale

        super.attachBaseContext(wrapContext(LocaleContextUtils.applyLocale(base, locale)))

        (LocaleConfig.localeProvider as LocaleProvider).locale = locale
    }

    /**
     * A null context gives null. Otherwise the returned wrapper keeps the localized context's own
     * configuration.
     */
    private fun wrapContext(context: Context?): ContextThemeWrapper? {
        if (context == null) {
            return null
        }
        val config = context.resources.configuration
        val customTheme = androidx.appcompat.R.style.Theme_AppCompat_Empty
        return LocaleContextWrapper(context, config, customTheme)
    }
}
