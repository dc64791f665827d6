/*
 * Activity that builds its content in code as a single FrameLayout and adds the home fragment to
 * it once. After the first frame it runs the main-activity check and ends launch tracking.
 */
package com.bytedance.wksearch

import android.os.Bundle
import android.widget.FrameLayout
import com.ss.android.base.baselib.LocaleActivity
import com.ss.android.base.launch.LaunchTimer
import com.ss.android.base.launch.MainActivityCheck
import com.ss.android.gpt.R
import com.ss.android.gpt.chat.ui.HomeFragment

/** The launcher: hosts the home page and hands permission results on to it. */
class NSMainActivity : LocaleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.chathome_container })
        // After recreation the fragment manager has already restored the tagged fragment, so this
        // check keeps a second HomeFragment from being added.
        if (supportFragmentManager.findFragmentByTag(HOME_TAG) == null) {
            supportFragmentManager.beginTransaction().add(R.id.chathome_container, HomeFragment(), HOME_TAG).commitNow()
        }
        // Runs once the window shows the page.
        window.decorView.post {
            MainActivityCheck.checkMainActivity()
            LaunchTimer.finishTracking()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The fragment is looked up by tag, so nothing is forwarded when it is absent.
        supportFragmentManager.findFragmentByTag(HOME_TAG)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private companion object {
        const val HOME_TAG = "home"
    }
}
