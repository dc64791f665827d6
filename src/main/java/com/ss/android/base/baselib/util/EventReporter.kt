/*
 * Sends named events with JSON parameters to the event report endpoint. recordActivation loads or
 * creates the activation timestamp that each report later carries. report moves the work to the IO
 * pool. There, reportAsync adds version ids, activation time and vid, and sendReport builds a
 * query-string URL through appendParam. That URL holds the event, its parameters, a time check,
 * the client udid and device fields. The URL is posted with a NetworkClient created on first use,
 * and true comes back only for a "success" reply.
 */
package com.ss.android.base.baselib.util

import android.content.Context
import android.net.Uri
import android.os.Build
import com.bytedance.article.common.network.NetworkClient
import com.bytedance.bdinstall.InstallManager
import com.bytedance.bdinstall.TimeCheckProvider
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.exposed.ExposedManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.base.baselib.model.baseUrl
import com.ss.android.base.dialog.PrivacyPrefs
import com.ss.android.base.launch.LaunchTimer
import com.ss.android.common.app.AbsApplication
import com.ss.android.usergrowth.UserGrowth
import org.json.JSONObject

//事件实时上报
object EventReporter {

    /**
     * Stays 0 until recordActivation runs, so events reported earlier carry 0.
     */
    private var activationTime: Long = 0L
    /**
     * Created by the first send and reused by later ones.
     */
    private var networkClient: NetworkClient? = null

    fun recordActivation() {
        activationTime = PrivacyPrefs.getActivationTimestamp()
        // A negative stored value counts as no timestamp: the current time is saved and the launch
        // is marked as the first.
        if (activationTime < 0) {
            activationTime = System.currentTimeMillis()
            PrivacyPrefs.setActivationTimestamp(activationTime)
            LaunchTimer.setFirstLaunch(true)
        }
    }

    //异步进行网络请求
    fun report(event: String, params: JSONObject) {
        val context = AbsApplication.getAppContext()

        // The request runs on the IO pool so the caller is not blocked, and the Boolean from
        // sendReport is dropped.
        TTExecutors.getIOThreadPool().execute { reportAsync(params, context, event) }
    }

    private fun reportAsync(params: JSONObject, context: Context, event: String) {
        // These keys are put into the caller's own JSONObject, so the caller sees them after the
        // task runs.
        params.put("version_id", getExposedVids(context))
        params.put("activation_time", activationTime)
        params.put("vid", 0)
        sendReport(event, params, context)
    }

    private fun sendReport(key: String, params: JSONObject, context: Context): Boolean {
        val url = "${baseUrl}api/event/report"
        val builder = StringBuilder(url)

        // An exception here is logged and stops further parameters, but the request is still sent
        // with whatever was appended so far.
        try {
            val timestamp = System.currentTimeMillis()

            //参数列表
            appendParam(builder, "key", key)
            // The whole parameter JSON becomes one URL-encoded query value.
            appendParam(builder, "value", params.toString())
            appendParam(builder, "timestamp", timestamp.toString())

            //timeCheck（需要请求参数编码）
            val timeCheck = TimeCheckProvider.get(InstallManager.getInstance().getInstallOptions())
            appendParam(builder, "timeCheck", timeCheck)
            appendParam(builder, "cud", getClientUdid(context))

            //辅助参数
            val appCommonContext = ServiceManager.getService(AppCommonContext::class.java)
            appendParam(builder, "app_name", appCommonContext.getAppName())
            appendParam(builder, "channel", appCommonContext.getChannel())
            appendParam(builder, "platform", "android")
            appendParam(builder, "version_code", appCommonContext.getVersionCode().toString())
            appendParam(builder, "os_api", Build.VERSION.SDK_INT.toString())
            appendParam(builder, "device_type", Build.MODEL)
            appendParam(builder, "device_brand", Build.BRAND)

            var osVersion = Build.VERSION.RELEASE
            // Long release strings are cut to 10 characters, e.g. "12.1.0-alpha" becomes
            // "12.1.0-alp".
            if (osVersion != null && osVersion.length > 10) {
                osVersion = osVersion.substring(0, 10)
            }

            appendParam(builder, "os_version", osVersion.toString())
            appendParam(builder, "update_version_code", appCommonContext.getUpdateVersionCode().toString())
            appendParam(builder, "manifest_version_code", appCommonContext.getManifestVersionCode().toString())

            //真实上报参数
            UserGrowth.addCommonParamsToUrl(context, builder)
        } catch (e: Exception) {
            Logger.w("RealTimeReportUtils", "success get and return message:", e)
        }

        // Appended outside the try, so it is present even when building the parameters failed.
        appendParam(builder, "req_id", "null")
        val finalUrl = builder.toString()
        try {
            var client = networkClient
            if (client == null) {
                client = NetworkClient()
                networkClient = client
            }
            val response = client.post(finalUrl, null)
            // An empty reply returns false. A reply that is not JSON throws, is logged, and also
            // ends in false.
            if (response.isNotEmpty() && JSONObject(response)?.optString("message") == "success") {
                return true
            }
        } catch (e: Exception) {
            Logger.e("RealTimeReportUtils", "NetworkClient.getDefault().get exception:", e)
        }

        return false
    }

    /**
     *  append param元素，要保证不为null
     *
     * @param builder
     * @param key
     * @param value
     * @param encode 是否需要encode
     */
    private fun appendParam(builder: StringBuilder, key: String, value: String, encode: Boolean = true) {
        // Empty keys or values are skipped entirely, so a missing client udid or version id leaves
        // that parameter out.
        if (key.isEmpty()) {
            return
        }
        if (value.isEmpty()) {
            return
        }

        // The first parameter gets '?' and later ones get '&'. Values cannot add a stray '?'
        // because Uri.encode escapes it, e.g. ".../report" then "?key=a" then "&value=...".
        if (builder.contains('?')) {
            builder.append("&")
        } else {
            builder.append("?")
        }

        builder.append(key)
        builder.append("=")
        builder.append(if (encode) Uri.encode(value) else value)
    }

    private fun getClientUdid(context: Context): String {
        val sharedPreference = context.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE)
        // A missing key yields the "" default, which appendParam then drops.
        return sharedPreference.getString("clientudid", "")!!
    }

    private fun getExposedVids(context: Context): String {
        var versionId = ""
        try {
            // Any failure here is swallowed and leaves the id empty.
            val exposedVids = ExposedManager.getInstance(context).exposedVids
            if (exposedVids != null) {
                versionId = exposedVids
            }
        } catch (e: Exception) {
        }

        // Capped at 1000 characters to bound the URL length.
        if (versionId.length > 1000) {
            versionId = versionId.substring(0, 1000)
        }
        return versionId
    }
}
