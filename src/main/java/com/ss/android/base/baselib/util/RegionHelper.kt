package com.ss.android.base.baselib.util

import androidx.core.os.ConfigurationCompat
import com.ss.android.common.app.AbsApplication

object RegionHelper {
    /** True unless the app's locale names the home region, CN. */
    fun isOverseas(): Boolean {
        val locale = ConfigurationCompat.getLocales(AbsApplication.getInst().resources.configuration)[0]
        return locale == null || !locale.country.equals("CN", ignoreCase = true)
    }
}
