/*
 * Sets up the app's SDKs and services at launch in two phases. initApplication wires the activity
 * stack, AppLog, networking and accounts in every process, and adds image loading, cookies,
 * templates and slide-back only in the main process. startApplication then registers a second
 * AppLog observer, runs startup tasks and starts APM and the UG SDK. AppLog is central: its
 * observer sets up Gecko when ids load and refreshes settings when remote ids arrive. In the main
 * process AppLog starts only once the privacy state is ready, so that group of steps may run after
 * the rest of initApplication.
 */
package com.bytedance.wksearch.launch

import android.app.Application
import android.content.Context
import android.os.Build

import com.bytedance.android.gaia.BaseAppInterceptor
import com.bytedance.android.gaia.activity.slideback.ActivityStack
import com.bytedance.android.gaia.activity.slideback.MainSlideBack
import com.bytedance.apm.Apm
import com.bytedance.apm.ApmContext
import com.bytedance.apm.util.n
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.article.common.utils.DebugUtils
import com.bytedance.bdinstall.an
import com.bytedance.common.utility.NetworkClient
import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.bytedance.wksearch.MainProcessInitializer
import com.bytedance.wksearch.NSApplication
import com.bytedance.wksearch.launch.monitor.AppMonitor
import com.bytedance.wksearch.launch.startup.StartupInitializer
import com.bytedance.wksearch.launch.statistic.LaunchModeManager
import com.bytedance.wksearch.launch.task.CookieManager
import com.bytedance.wksearch.launch.task.MainProcessTask
import com.bytedance.wksearch.startup.AppLogStartedInitializer
import com.ns.applogapi.AppLogInitializer
import com.ss.android.base.baselib.util.HomePageLocalSettings
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.common.app.AbsApplication
import com.ss.android.common.util.NetworkUtils
import com.ss.android.common.util.ToolUtils
import com.ss.android.gpt.account.api.IAccountService
import com.ss.android.gpt.schema.api.SchemaService
import com.ss.android.gpt.ug.api.IUgService
import com.ss.android.gpt.ug.impl.helper.UgInitHelper
import com.ss.android.image.FrescoUtils
import com.ss.android.mine.projectmode.anydoor.AnyDoorHelper
import com.ss.android.template.GeckoxNetImpl
import com.ss.android.template.TemplateGeckoRegister
import com.ss.android.template.TemplateInitializer
import com.ss.android.template.TemplateResourceHelper

import androidx.appcompat.app.AppCompatActivity

import org.json.JSONObject

object LaunchInitializer {

    fun initApplication(application: NSApplication) {
        // Gates the AppLog start, the Settings fetch and the whole main-process block; other
        // processes get only the shared steps.
        val isMainProcess = ToolUtils.isMainProcess(application)

        // 1. 初始化 Activity 栈
        ActivityStack.init(application)

        // 2. 初始化 AppLog 参数
        AppLogInitializer.initialize(application, application, isMainProcess)

        // Gecko is set up only from onIdLoaded, using the device id this callback delivers, not
        // directly during initApplication.
        AppLog.addDataObserver(object : IDataObserver {
            override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
                initGecko(application, did)
            }
            override fun onAbVidsChange(vids: String?, extVids: String?) {}
            override fun onRemoteAbConfigGet(succ: Boolean, newSettings: JSONObject?) {}

            override fun onRemoteIdGet(
                ids_change: Boolean,
                old_did: String?,
                did: String?,
                old_iid: String?,
                iid: String?,
                old_ssid: String?,
                ssid: String?
            ) {
                // Called with true here, while the launch-time fetch further down passes false.
                SettingsManager.updateSettings(true)
            }

            override fun onRemoteConfigGet(configChange: Boolean, ab_sdk_version: JSONObject?) {}
        })

        // 3. 隐私协议就绪后启动 AppLog, 未就绪时等待结果
        if (isMainProcess) {
            // Both branches run the same six steps; when privacy is not ready they are deferred to
            // the whenReady callback.
            if (PrivacyManager.isReady) {
                AppLog.start()
                AppLogStartedInitializer.init(application)
                PrivacyResultHandler.onPrivacyResult(true)
                HomePageLocalSettings.getInstance().setLastVersionCode(AbsApplication.getInst().versionCode)
                AppMonitor.initSlardarApmConfig()

                ServiceManager.getService(IAccountService::class.java)?.initOneKeySDK(application)
            } else {
                PrivacyManager.whenReady {
                    // A false result skips all six steps, so AppLog is never started in that case.
                    if (it) {
                        AppLog.start()
                        AppLogStartedInitializer.init(application)
                        PrivacyResultHandler.onPrivacyResult(true)
                        HomePageLocalSettings.getInstance().setLastVersionCode(AbsApplication.getInst().versionCode)
                        AppMonitor.initSlardarApmConfig()
                        ServiceManager.getService(IAccountService::class.java)?.initOneKeySDK(application)
                    }
                }
            }
        }

        // Runs in every process and whatever the privacy state.
        AppMonitor.initMonitorInApplication()

        // 4. 初始化 AnyDoor
        try {
            // Catching Throwable means errors as well as exceptions from AnyDoor are dropped and
            // launch continues.
            AnyDoorHelper.init(application)
        } catch (t: Throwable) {
            // 初始化失败时忽略
        }

        // 5. 初始化网络适配层
        com.bytedance.services.net.adapter.c_2.a(application, null)

        // 6. 设置网络工具的 Context
        NetworkUtils.setAppContext(application)

        // 7. 设置默认网络客户端
        NetworkClient.setDefault(com.bytedance.article.common.network.a_2())

        // 8. 初始化账号 SDK
        ServiceManager.getService(IAccountService::class.java)?.apply {
            initAccountSdk(application)
            // In the main process with privacy already ready, step 3 has already called
            // initOneKeySDK, so it runs a second time here; in other processes this is the only
            // call.
            if (PrivacyManager.isReady) {
                this.initOneKeySDK(application)
            }
        }

        if (isMainProcess) {
            StartupInitializer.initInMainProcess(application)

            // did 已存在时拉取 Settings
            if (!AppLog.getDid().isNullOrBlank()) {
                // Fetched only when a did already exists; otherwise the onRemoteIdGet observer
                // triggers the update once remote ids arrive.
                SettingsManager.updateSettings(false)
            }

            // 9. 初始化 Fresco
            initFresco(application)

            // 10. 初始化 CookieManager
            CookieManager.init(application)

            MainProcessInitializer.init(application)

            MainProcessTask.run()

            TemplateInitializer.init()

            TemplateResourceHelper.prepare()

            // 11. 设置侧滑返回
            initSlideBack()

            // 调试渠道且非 BOE 环境时，重新应用已保存的开关与通道
            if (DebugUtils.isDebugChannel(application) && !com.bytedance.services.net.adapter.a.a_2.a().b()) {
                // The pair's first element is cast to Boolean, which throws ClassCastException on
                // any other type, and the second to a nullable String, before both are written
                // back.
                val openAndChannel = com.bytedance.services.net.adapter.b.a_2.a().b()
                com.bytedance.services.net.adapter.b.a_2.a().a(openAndChannel.first as Boolean, openAndChannel.second as String?)
            }
        }

        // Runs in every process as the last step, after the main-process block.
        ServiceManager.getService(SchemaService::class.java).initZlinkSDK(application)
    }

    /**
     * id 加载后将 ssid 分组信息同步给推送。
     * */
    private fun registerDataObserver() {
        // A second observer, separate from the one in initApplication; only onIdLoaded acts,
        // filling a map from AppLog's ssid group and passing it on with false.
        AppLog.addDataObserver(object : IDataObserver {
            override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
                val params = hashMapOf<String, String>()
                AppLog.getSsidGroup(params)
                com.bytedance.push.b_2.a().a(params, false)
            }
            override fun onRemoteIdGet(
                ids_change: Boolean,
                old_did: String?,
                did: String?,
                old_iid: String?,
                iid: String?,
                old_ssid: String?,
                ssid: String?
            ) {}

            override fun onAbVidsChange(vids: String?, extVids: String?) {}

            override fun onRemoteAbConfigGet(configChange: Boolean, ab_sdk_version: JSONObject?) {}

            override fun onRemoteConfigGet(configChange: Boolean, ab_sdk_version: JSONObject?) {}
        })
    }

    fun startApplication(nsApplication: NSApplication) {
        // The observer is registered first, before any of the startup and SDK calls below.
        registerDataObserver()

        StartupInitializer.prepare()

        StartupInitializer.init(nsApplication)
        // initApm configures Apm before startApmMonitor starts it; this order is needed because
        // start uses the instance set up by init.
        initApm(nsApplication)

        startApmMonitor(nsApplication)

        ServiceManager.getService(IUgService::class.java)?.initUgSDK(nsApplication)

        UgInitHelper.init()

        LaunchModeManager.init(nsApplication)
    }

    // 初始化 APM
    private fun initApm(application: NSApplication) {
        ApmContext.setContext(application)
        // The nested config is built first and passed into the outer builder, whose a() produces
        // the config given to Apm.init.
        val builder = com.bytedance.apm.config.b_2
            .v()
            .a(1000)
            .b(1)
            .c(30000L)
            .b(true)
            .b(1000L)
            .e(true)
            .d(true)
            .c(true)
            .a(com.bytedance.apm.launch.c_2.a_2().a().b().c().d())
            .a(
                com.bytedance.apm.config.a_2
                    .f()
                    .a(false)
                    .b(true)
                    .a(100000L)
                    .c(true)
                    .a()
            )
        Apm.getInstance().init(application, builder.a())
    }

    /**
     * Registers the template Gecko register, chooses an environment, builds the global config and
     * then triggers Gecko. BOE wins when the network adapter check is true; otherwise debug mode
     * gives DEV and anything else PROD. For example, a debug build outside BOE gets DEV.
     */
    fun initGecko(context: Context, did: String?) {
        com.bytedance.geckox.c_2.a().a(TemplateGeckoRegister())
        val env = if (com.bytedance.services.net.adapter.a.a_2.a().b()) {
            GeckoGlobalConfig.ENVType.BOE
        } else if (DebugUtils.isDebugMode(AbsApplication.getInst())) {
            GeckoGlobalConfig.ENVType.DEV
        } else {
            GeckoGlobalConfig.ENVType.PROD
        }
        com.bytedance.geckox.c_2.a().a(
            GeckoGlobalConfig.Builder(context)
                .statisticMonitor { event, params ->
                    reportEvent(event, params)
                }
                .netStack(GeckoxNetImpl())
                .host("resources.example")
                .appVersion(com.bytedance.android.a.d.a().d())
                .appId(ServiceManager.getService(AppCommonContext::class.java).aid)
                .region("18n")
                .env(env)
                .deviceId(did)
                .build()
        )
        // Uses AppLog.getDid() rather than the did parameter, so a null did from the callback can
        // still be replaced here.
        com.bytedance.geckox.c_2.a().a(AppLog.getDid())
        com.bytedance.geckox.c_2.a().j()
    }

    /**
     * Gecko statistic events go to AppLog unchanged as v3 events.
     */
    private fun reportEvent(event: String?, params: JSONObject?) {
        AppLog.onEventV3(event, params)
    }

    private fun startApmMonitor(application: NSApplication) {
        // App identity comes from NSApplication; the device id falls back to an empty string when
        // AppLog returns null.
        val builder = com.bytedance.apm.config.d
            .a()
            .a(application.aid)
            .c(application.version)
            .e(application.channel)
            .d(application.updateVersionCode.toString())
            .b(AppLog.getDid() ?: "")
            .a(n.a())
            .a(object : com.bytedance.apm.core.b_2 {
                // APM calls these three methods to get the common device params that AppLog fills
                // in, the session id and the user id.
                override fun a(): MutableMap<String, String> {
                    val deviceParamsMap = hashMapOf<String, String>()
                    AppLog.putCommonParams(AbsApplication.getAppContext(), deviceParamsMap, true, an.L1)
                    return deviceParamsMap
                }

                override fun b(): String {
                    return AppLog.getSessionId()
                }

                override fun c(): Long {
                    // A user id that is not numeric, such as "" or "abc", becomes 0L instead of
                    // throwing.
                    return AppLog.getUserID().toLongOrNull() ?: 0L
                }
            })
            .c(
                listOf(
                    "https://primary.apm.example/monitor/appmonitor/v2/settings",
                    "https://backup.apm.example/monitor/appmonitor/v2/settings"
                )
            )
            .a(
                listOf(
                    "https://primary.apm.example/monitor/collect/",
                    "https://backup.apm.example/monitor/collect/"
                )
            )
            .b(
                listOf(
                    "https://primary.apm.example/monitor/collect/c/exception",
                    "https://backup.apm.example/monitor/collect/c/exception"
                )
            )

        // builder.a() builds the config, including the settings, collect and exception URL lists,
        // and passes it to start.
        Apm.getInstance().start(builder.a())
    }

    private fun initFresco(context: Context) {
        val settings = com.ss.android.image.a.a_2.a()
        // The flag is true only below Android 8.0 (API 26): SDK_INT 25 passes true, 26 passes
        // false. If settings is null the call is skipped and Fresco still receives null.
        settings?.a(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        FrescoUtils.initFrescoLib(context, settings)
    }

    private fun initSlideBack() {
        // Registers the single SlideBackCreator object.
        BaseAppInterceptor.setSlideBackCreator(SlideBackCreator)
    }

    /**
     * A singleton function object; each invoke builds a new MainSlideBack for the given activity,
     * always with false.
     */
    object SlideBackCreator : (AppCompatActivity) -> MainSlideBack? {
        override fun invoke(activity: AppCompatActivity): MainSlideBack? {
            return createSlideBack(activity)
        }

        private fun createSlideBack(activity: AppCompatActivity): MainSlideBack? {
            return MainSlideBack(activity, false)
        }
    }
}
