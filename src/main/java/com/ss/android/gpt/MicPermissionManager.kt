/*
 * Checks for and requests the RECORD_AUDIO permission through the shared PermissionsManager
 * instance. Each request gets a new MicPermissionCallback, so its dialogs and results are logged
 * with the given info.
 */
package com.ss.android.gpt

import android.Manifest
import android.app.Activity
import android.content.Context
import com.ss.android.common.app.permission.PermissionsManager
import com.ss.android.gpt.speech.log.MicLogParams

object MicPermissionManager {

    fun hasMicPermission(context: Context): Boolean {
        return PermissionsManager.getInstance()
            .hasPermission(context, Manifest.permission.RECORD_AUDIO)
    }

    fun requestMicPermission(activity: Activity, info: MicLogParams?) {
        PermissionsManager.getInstance()
            .requestPermissionsIfNecessaryForResultHandleInFragment(
                activity,
                arrayOf<String>(Manifest.permission.RECORD_AUDIO),
                MicPermissionCallback(info),
                booleanArrayOf(true),
                null
            )
    }

}
