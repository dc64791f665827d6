/*
 * Holds the process-wide on/off state of internet search and decides when to show the GuidePopup
 * for it. The state is read once at init, from the user's stored choice or else the server
 * default, and setInternetSearchEnabled writes the in-memory field and the local settings
 * together. Entering a chat only sets a pending flag. checkPendingGuide later shows the guide only
 * if search is off, the guide was never marked as seen, and the top activity contains a view
 * tagged "CHAT_MORE_BUTTON". Only one GuidePopup is referenced at a time, and the popup clears
 * that reference when it is dismissed.
 */
package com.ss.android.gpt.chat.search

import android.text.format.DateUtils
import android.view.View
import com.bytedance.android.gaia.activity.slideback.ActivityStack
import com.bytedance.article.common.monitor.TLog
import com.bytedance.news.common.settings.SettingsManager
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.gpt.chat.vm.ChatViewModel
import com.ss.android.gptapi.ChatAppSettings
import com.ss.android.gptapi.ChatLocalSettings

object InternetSearchManager {

    /**
     * Obtained on first use, then reused for every later read and write.
     */
    private var localSettings: ChatLocalSettings? = null
    private val localSettingsInstance: ChatLocalSettings
        get() {
            if (localSettings == null) {
                localSettings = SettingsManager.obtain(ChatLocalSettings::class.java)
            }
            return localSettings!!
        }

    /**
     * Assigned in the init block from the stored choice or the server default.
     */
    private var internetSearchEnabled: Boolean
    /**
     * The pending flags stay set until clearPendingGuides runs, so every checkPendingGuide call
     * tries again.
     */
    private var pendingMainChatGuide = false
    private var pendingTimedGuide = false
    private var guidePopup: GuidePopup? = null

    val isInternetSearchEnabled: Boolean
        get() = internetSearchEnabled

    fun setInternetSearchEnabled(enabled: Boolean) {
        internetSearchEnabled = enabled
        val settings = localSettingsInstance
        // Changing the setting in either direction counts as having seen the guide, so
        // showGuideIfNeeded never shows it afterwards.
        if (!settings.hasInternetSearchGuideShown) {
            settings.hasInternetSearchGuideShown = true
        }
        // The stored 1 or 0 is the value init reads when this object is first used in a later run.
        settings.internetSearchAbility = if (enabled) 1 else 0
    }

    fun onTimedChatEntered(viewModel: ChatViewModel) {
        if (isMainChat(viewModel)) {
            pendingTimedGuide = true
        }
    }

    fun onMainChatEntered(vm: ChatViewModel) {
        if (isMainChat(vm)) {
            pendingMainChatGuide = true
        }
    }

    private fun isMainChat(vm: ChatViewModel): Boolean {
        val toolId = vm.chatPromptData.baseData.toolId
        TLog.i("InternetSearchManager", "isMainChat: toolId = $toolId")
        // The main chat uses tool id "1"
        return toolId == "1"
    }

    fun checkPendingGuide() {
        // When both flags are set, the guidePopup check in showGuideIfNeeded stops a second popup
        // from appearing.
        if (pendingMainChatGuide) {
            showGuideIfNeeded()
        }
        if (pendingTimedGuide) {
            val last = PrivacyManager.privacyOkTime
            // Only once more than a day has passed
            if (System.currentTimeMillis() - last > DateUtils.DAY_IN_MILLIS) {
                showGuideIfNeeded()
            }
        }
    }

    fun clearPendingGuides() {
        pendingMainChatGuide = false
        pendingTimedGuide = false
    }

    private fun showGuideIfNeeded() {
        // One guide at a time, so dismissGuide can always reach the one that shows.
        if (guidePopup != null) {
            return
        }
        if (isInternetSearchEnabled) {
            return
        }
        if (localSettingsInstance.hasInternetSearchGuideShown) {
            return
        }
        val topActivity = ActivityStack.getTopActivity() ?: return
        // The anchor is looked up by its view tag anywhere in the top activity's view tree.
        val anchor = topActivity.window.decorView.findViewWithTag<View>("CHAT_MORE_BUTTON")
        if (anchor == null) {
            TLog.e("InternetSearchManager", "showGuideIfNeeded: anchor == null, activity = $topActivity")
            return
        }
        showGuide(anchor)
    }

    fun markGuideShown() {
        localSettingsInstance.hasInternetSearchGuideShown = true
    }

    fun clearGuidePopup() {
        guidePopup = null
    }

    /**
     * Passing keep = true leaves the popup open. Otherwise the reference is cleared before
     * dismiss, so the clearGuidePopup call from the dismiss listener finds nothing left to clear.
     */
    fun dismissGuide(keep: Boolean) {
        if (!keep) {
            val popup = guidePopup
            if (popup != null) {
                guidePopup = null
                popup.dismiss()
            }
        }
    }

    private fun showGuide(view: View) {
        guidePopup = GuidePopup()
        guidePopup!!.show(view)
    }

    init {
        // 0: turned off by the user, 1: turned on by the user, otherwise the server default
        var enabled: Boolean
        // Runs once, when the object is first accessed. Only an exact 0 or 1 counts as the user's
        // choice.
        when (localSettingsInstance.internetSearchAbility) {
            0 -> {
                enabled = false
            }
            1 -> {
                enabled = true
            }
            else -> {
                enabled = SettingsManager.obtain(ChatAppSettings::class.java)
                        .chatCommonConfig.isInternetSearchEnabledByDefault()
            }
        }
        internetSearchEnabled = enabled
    }
}
