/*
 * Builds an InitConfig for the AppLog SDK from the app's AppCommonContext and the AbsApplication
 * version fields, then passes it to AppLog.init, but only when the caller asks for autoStart;
 * otherwise nothing is configured. On the "local_test" channel the same call also turns on dev
 * tools before init, sends events without encryption or compression, and enables the event sender
 * after init. Endpoint overrides are attached through a UriConfig when isI18n holds.
 */
package com.ns.applogapi

import android.content.Context

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.bdinstall.al
import com.bytedance.bdinstall.s
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.common.app.AbsApplication

object AppLogInitializer {
    /**
     * Order matters here: dev tools and the encrypt/compress switch are set before AppLog.init,
     * while setEventSenderEnable is called only after init has run.
     */
    fun initialize(context: Context, appContext: AppCommonContext, autoStart: Boolean) {
        val isLocalTest = isLocalTest(appContext)
        if (autoStart) {
            if (isLocalTest) {
                AppLog.setDevToolsEnable(true)
            }
            val config = InitConfig(appContext.aid.toString(), appContext.channel).apply {
                setAppName(appContext.appName)
                setLogEnable(true)
                setHandleLifeCycle(true)
                setFlushOnEnterBackgroundEnabled(true)
                setProcess(true)
                setVersionCode(AbsApplication.getInst().versionCode)
                setVersion(AbsApplication.getInst().version)
                setUpdateVersionCode(AbsApplication.getInst().updateVersionCode)
                setManifestVersionCode(AbsApplication.getInst().manifestVersionCode)
                setNetworkClient(NetworkClient)
                setAutoStart(false)
                setLogger(AppLogLogger())
            }
            val isI18n = "i18n" == "i18n"
            if (isI18n) {
                val builder = UriConfig.Builder()
                builder.setInstallEnv(
                    s(
                        al(
                            "https://events.example/service/2/device_register/",
                            "https://alerts.example/service/2/app_alert_check/"
                        ),
                        true,
                        false
                    )
                )
                builder.setSendUris(arrayOf("https://events.example/service/2/app_log/"))
                builder.setRealUris(arrayOf("https://realtime.example/service/2/app_log/"))
                builder.setSettingUri("https://events.example/service/2/log_settings/")
                config.setUriConfig(builder.build())
            }
            AppLog.setAdjustTerminate(true)
            // Encryption and compression follow the inverse of the test flag: plain payloads on
            // the local_test channel, encrypted and compressed ones on every other channel.
            AppLog.setEncryptAndCompress(!isLocalTest)
            AppLog.init(context, config)
            if (isLocalTest) {
                AppLog.setEventSenderEnable(true, if (isI18n) "https://sender-intl.example" else "https://sender.example")
            }
        }
    }

    /**
     * This is an exact, case-sensitive match, so any other channel string counts as a normal
     * build.
     */
    private fun isLocalTest(appCommonContext: AppCommonContext) : Boolean {
        return appCommonContext.getChannel() == "local_test"
    }
}
