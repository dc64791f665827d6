/*
 * Holds app startup until the user accepts the privacy terms. If consent is already stored, init
 * reports ready at once. Otherwise it registers lifecycle callbacks that record each created
 * activity and show a privacy dialog when a non-schema activity starts. Code that needs consent
 * queues through whenReady, and onPrivacyResult settles the outcome and hands that result to the
 * queued callbacks. isReady and the pending list are guarded by lock, while the activity lists are
 * touched only from lifecycle callbacks on the main thread.
 */
package com.ss.android.base.dialog

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.text.format.DateUtils

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.base.baselib.util.ActivityLifecycleAdapter
import com.ss.android.base.baselib.util.EventReporter
import com.ss.android.base.baselib.util.getMainHandler
import com.ss.android.base.launch.LaunchTimer
import com.ss.android.gpt.schema.api.SchemaService

object PrivacyManager {
    private lateinit var application: Application
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private var activities: MutableList<Activity>? = null
    var schemaActivities: MutableList<Activity?>? = null
        private set
    private var privacyDialog: Dialog? = null
    private val lock = Any()

    @Volatile
    var isReady: Boolean = false
        private set
    private var pendingCallbacks: MutableList<(Boolean) -> Unit>? = null
    private var pendingSchemaOpen = false

    fun init(application: Application) {
        PrivacyManager.application = application
        EventReporter.recordActivation()
        ColdStartTracker.markLaunch()
        if (PrivacyPrefs.isPrivacyOk) {
            dispatchReady(true)
            PrivacyPrefs.markPrivacyTimestampIfUnset()
        } else {
            activities = ArrayList<Activity>()
            val callbacks: Application.ActivityLifecycleCallbacks = PrivacyLifecycleCallbacks(activities!!)
            lifecycleCallbacks = callbacks
            application.registerActivityLifecycleCallbacks(callbacks)
        }
    }

    /**
     * The action runs outside the lock, so it may call back into this object. Queued actions wait
     * for dispatchReady, which passes them true on agreement or false on rejection.
     */
    fun whenReady(action: (Boolean) -> Unit) {
        var ready = false
        synchronized(lock) {
            if (!isReady) {
                if (pendingCallbacks == null) {
                    pendingCallbacks = ArrayList()
                }
                pendingCallbacks!!.add(action)
            } else {
                ready = true
            }
        }
        if (ready) {
            action(true)
        }
    }

    val privacyOkTime: Long
        get() = PrivacyPrefs.privacyOkTimestamp

    fun openSchema(uri: String) {
        // Marks the next activity to start as the schema target, so trackActivity records it
        // instead of covering it with a privacy dialog.
        pendingSchemaOpen = true
        ServiceManager.getService(SchemaService::class.java).open(uri)
    }

    private fun trackActivity(activity: Activity) {
        // There are three cases. The first start after openSchema joins schemaActivities. A start
        // of an activity already in that list is left alone. Any other start shows the dialog
        // while consent is still missing.
        if (pendingSchemaOpen) {
            pendingSchemaOpen = false
            if (schemaActivities == null) {
                schemaActivities = ArrayList<Activity?>()
            }
            schemaActivities!!.add(activity)
        } else if (schemaActivities == null || !schemaActivities!!
                .contains(activity)
        ) {
            if (!isReady) {
                showPrivacyDialog(activity)
            }
        }
    }

    fun showPrivacyDialog(activity: Activity) {
        // Dismissing first keeps at most one dialog referenced, since each start of a tracked
        // activity can call this again.
        privacyDialog?.dismiss()
        val dialog: PrivacyDialogBase
        // For example, a rejection 5 hours ago yields AgeRestrictionDialog, while one 25 hours ago
        // falls back to PrivacyDialog.
        if (isRejectedRecently) {
            dialog = AgeRestrictionDialog(activity)
        } else {
            dialog = PrivacyDialog(activity)
        }
        dialog.show()
        privacyDialog = dialog
    }

    // True when the user rejected within the last 24 hours
    private val isRejectedRecently: Boolean
        get() {
            val rejectTime = PrivacyPrefs.getRejectTime()
            // The unset value -1 fails the first test, so it counts as never rejected.
            return rejectTime > 0 && System.currentTimeMillis() - rejectTime < DateUtils.DAY_IN_MILLIS
        }

    fun onPrivacyResult(agreed: Boolean) {
        dismissPrivacyDialog()
        // Agreement resumes LaunchTimer so the dialog time is left out of launch durations. It
        // also stops activity tracking and persists consent before any callback runs.
        if (agreed) {
            LaunchTimer.markResume()
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            PrivacyPrefs.setPrivacyOk()
            schemaActivities = null
        }
        if (agreed) {
            dispatchReady(agreed)
        }
        dispatchReady(agreed)
        if (!agreed) {
            PrivacyPrefs.setRejectTime(System.currentTimeMillis())
            closeActivitiesAndExit(false)
        }
    }

    private fun dispatchReady(value: Boolean) {
        // The list is swapped out under the lock and run outside it. After a false result isReady
        // stays false, so later whenReady calls queue again.
        val callbacks: MutableList<(Boolean) -> Unit>? = synchronized(lock) {
            isReady = value
            val pending = pendingCallbacks
            pendingCallbacks = null
            pending
        }
        if (callbacks != null) {
            for (callback in callbacks) {
                callback(value)
            }
        }
    }

    fun closeActivities() {
        closeActivitiesAndExit(false)
    }

    private fun dismissPrivacyDialog() {
        val dialog = privacyDialog
        if (dialog != null) {
            privacyDialog = null
            dialog.dismiss()
        }
    }

    private fun closeActivitiesAndExit(exitProcess: Boolean) {
        dismissPrivacyDialog()
        if (activities != null) {
            for (activity in activities!!) {
                activity.finish()
            }
        }
        if (!exitProcess) {
            return
        }
        // When exitProcess is true, the exit is posted to the main handler 300 ms later, after the
        // finish calls above have been issued.
        getMainHandler().postDelayed({ exitProcess() }, 300L)
    }

    private fun exitProcess() {
        kotlin.system.exitProcess(0)
    }

    private class PrivacyLifecycleCallbacks(private val activityList: MutableList<Activity>) :
        ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityList.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            trackActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityList.remove(activity)
            schemaActivities?.remove(activity)
        }
    }
}
