package com.bytedance.wksearch

import android.os.Looper
import com.bytedance.mobsec.metasec.ec.c_2
import com.bytedance.platform.thread.PlatformHandlerThread
import com.ss.android.base.baselib.util.HomePageLocalSettings
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.common.app.AbsApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * With the current version code stored before consent, consent yields only cold_start, with no
 * did-iid-update or mode_change_1 scene. Background work is drained first. Then the version is set
 * and consent is given directly through PrivacyManager, with no activity.
 */
@RunWith(RobolectricTestRunner::class)
class SecuritySameVersionTest {
    @Test
    fun requestedIdUpdateIsNotReReportedWhenTheStoredVersionIsCurrent() {
        shadowOf(PlatformHandlerThread.getBackgroundHandler().looper).idle()
        HomePageLocalSettings.getInstance().lastVersionCode = AbsApplication.getInst().versionCode
        PrivacyManager.onPrivacyResult(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cold_start"), c_2.a("10086")!!.scenes)
    }
}
