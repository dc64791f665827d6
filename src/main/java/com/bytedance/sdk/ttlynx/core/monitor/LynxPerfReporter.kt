/*
 * Collects per-view template fetch and render metrics and emits them as JSON events. State set by
 * the setters, the mark methods and the failure callbacks stays in the fields and is copied into
 * every later event through buildBaseJson, so an error code recorded once appears in later fetch,
 * render and first-screen reports. Each cost needs its mark method called first: markFetchStart
 * before onTemplateFetchSuccess, and markRenderStart before reportRenderSuccess. Each event goes
 * to three sinks in turn: monitor, reporter and logger.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.sdk.ttlynx.api.fetch.LocalTemplate
import com.bytedance.sdk.ttlynx.api.fetch.TemplateFetchResult
import com.bytedance.sdk.ttlynx.api.fetch.option.ExternalTemplate
import com.bytedance.sdk.ttlynx.api.fetch.option.RemoteTemplate
import com.bytedance.sdk.ttlynx.api.service.TtLynxServices
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.lynx.tasm.LynxEnv
import org.json.JSONException
import org.json.JSONObject

internal class LynxPerfReporter(private val lynxViewId: String) {

    /**
     * Error fields are only ever overwritten, never cleared, so a success report sent after a
     * failure still carries the old code and message.
     */
    private var ttErrorCode: Int = 0
    private var lynxErrorCode = 0
    private var errorMsg: String = ""
    private var lynxUrl: String = ""
    private var originalUrl: String = ""
    private var templateFrom: String = ""
    private var settingsFetchWay: String = ""
    private var scmVersion: String = ""
    private var geckoVersion: Int = 0
    private var templateConfigVersion: Long = 0L

    /**
     * Read once at construction, so one reporter keeps the same SDK version for its lifetime.
     */
    private val lynxSdkVersion: String = LynxEnv.inst().getLynxVersion()

    private var getTemplateCost: Long = 0L
    private var renderTemplateCost: Long = 0L
    /**
     * Start times stay 0 until marked; a cost computed without its mark equals the current epoch
     * milliseconds.
     */
    private var fetchStartTime: Long = 0L
    private var renderStartTime: Long = 0L

    private var scene: Int = 0
    private var fallbackReason: String = ""


    fun setScene(scene: Int) {
        this.scene = scene
    }

    fun markFetchStart() {
        this.fetchStartTime = System.currentTimeMillis()
    }


    fun markRenderStart() {
        this.renderStartTime = System.currentTimeMillis()
    }

    fun setScmVersion(version: String) {
        this.scmVersion = version
    }


    fun onTemplateFetchSuccess(
        option: TemplateOption,
        scmVersion: String,
        successInfo: TemplateFetchResult
    ) {
        // Elapsed wall time since markFetchStart, e.g. a start of 1000 and a current time of 1350
        // give 350.
        getTemplateCost = System.currentTimeMillis() - fetchStartTime
        this.scmVersion = scmVersion
        templateConfigVersion = successInfo.c()
        templateFrom = successInfo.d()
        // The fetch result is passed along so remote and external options can look up a gecko
        // version from it.
        applyTemplateOption(option, successInfo)
        reportFetchResult(true)
    }

    /**
     * Prefers a non-empty g() from the local part of the result, then a() of h(), and falls back
     * to an empty string when both are absent.
     */
    private fun resolveTemplateSource(result: TemplateFetchResult): String {
        val local = result.i()
        if (local != null) {
            val channel = local.g()
            if (!channel.isNullOrEmpty()) {
                return channel
            }
        }
        return result.h()?.a() ?: ""
    }

    /**
     * A null scmVersion or option keeps the earlier values; the option is applied without a
     * result, so remote and external templates keep whatever gecko version was set before.
     */
    fun onFallback(errorCode: Int, fallbackReason: String, option: TemplateOption?, scmVersion: String?) {
        if (scmVersion != null) {
            this.scmVersion = scmVersion
        }
        if (option != null) {
            this.applyTemplateOption(option)
        }
        this.ttErrorCode = errorCode
        this.fallbackReason = fallbackReason
        this.reportFetchResult(false)
    }

    fun reportRenderSuccess() {
        renderTemplateCost = System.currentTimeMillis() - renderStartTime
        reportRenderResult(true)
    }

    fun onRenderFailure(errorCode: Int, errorMsg: String) {
        this.lynxErrorCode = errorCode
        this.errorMsg = errorMsg
        this.reportRenderResult(false)
    }


    /**
     * Shares lynxErrorCode and errorMsg with onRenderFailure, so whichever runs last decides what
     * later reports contain.
     */
    fun reportJsError(errorCode: Int, errorMsg: String) {
        this.lynxErrorCode = errorCode
        this.errorMsg = errorMsg
        val reportJson = this.buildBaseJson()
        TtLynxServices.delegate.monitor().report("tt_lynx_js_error", reportJson)
        TtLynxServices.delegate.reporter().report("tt_lynx_js_error", reportJson, null, null)
        TtLynxServices.delegate.logger().report("tt_lynx_js_error", reportJson.toString())
    }

    /**
     * The same JSON goes to all three sinks, with lynx_status set to 1 or 0; the reporter also
     * gets a second object holding only the cost.
     */
    private fun reportFetchResult(success: Boolean) {
        val reportJson = this.buildBaseJson()
        reportJson.putOpt("lynx_status", if (success) 1 else 0)
        reportJson.putOpt("cost", getTemplateCost)
        TtLynxServices.delegate.monitor().report("tt_lynx_template_fetch_result", reportJson)
        TtLynxServices.delegate.reporter().report(
            "tt_lynx_template_fetch_result",
            reportJson,
            JSONObject().let {
                it.putOpt("cost", getTemplateCost)
                it
            }, null
        )
        TtLynxServices.delegate.logger().report("tt_lynx_template_fetch_result", reportJson.toString())
    }


    private fun reportRenderResult(success: Boolean) {
        val reportJson = this.buildBaseJson()
        reportJson.putOpt("lynx_status", if (success) 1 else 0)
        reportJson.putOpt("cost", renderTemplateCost)
        TtLynxServices.delegate.monitor().report("tt_lynx_render_result", reportJson)
        TtLynxServices.delegate.reporter().report(
            "tt_lynx_render_result",
            reportJson,
            JSONObject().let {
                it.putOpt("cost", renderTemplateCost)
                it
            }, null
        )
        TtLynxServices.delegate.logger().report("tt_lynx_render_result", reportJson.toString())
    }


    /**
     * Combines the caller's total cost with the stored fetch and render costs, each 0 if its step
     * never finished, and turns each flag into 1 or 0.
     */
    fun reportFirstScreen(enablePrefetch: Boolean, hitPrefetch: Boolean, cost: Long, renderSuccessJsbCalled: Boolean, extra: String) {
        val reportJson = this.buildBaseJson()
        reportJson.putOpt("enable_prefetch", if (enablePrefetch) 1 else 0)
        reportJson.putOpt("hit_prefetch_data_when_enter", if (hitPrefetch) 1 else 0)
        reportJson.putOpt("cost", cost)
        reportJson.putOpt("get_template_cost", getTemplateCost)
        reportJson.putOpt("render_template_cost", renderTemplateCost)
        reportJson.putOpt("render_success_jsb_called", if (renderSuccessJsbCalled) 1 else 0)
        reportJson.putOpt("log_extra", extra)
        TtLynxServices.delegate.monitor().report("tt_lynx_page_first_screen", reportJson)
        TtLynxServices.delegate.reporter().report(
            "tt_lynx_page_first_screen",
            reportJson,
            JSONObject().let {
                it.putOpt("cost", cost)
                it.putOpt("get_template_cost", getTemplateCost)
                it.putOpt("render_template_cost", renderTemplateCost)
                it
            }, null
        )
        TtLynxServices.delegate.logger().report("tt_lynx_page_first_screen", reportJson.toString())
    }

    fun onPageLoadError(url: String) {
        // Records the failing url as both the lynx and original url and reports it as an
        // unsuccessful fetch.
        this.ttErrorCode = 34
        this.lynxUrl = url
        this.originalUrl = url
        reportFetchResult(false)
    }


    /**
     * Built from scratch, without the base fields; JSONObject.putOpt skips null values, so
     * fallback_reason is absent when err is null, and js_status is a string, unlike lynx_status.
     */
    fun reportExternalJs(url: String, success: Boolean, retryTimes: Int, err: Throwable?) {
        val reportJson = JSONObject()
        reportJson.putOpt("js_url", url)
        reportJson.putOpt("fallback_reason", err?.message)
        reportJson.putOpt("js_status", if (success) "1" else "0")
        reportJson.putOpt("retry_times", retryTimes)
        TtLynxServices.delegate.monitor().report("tt_lynx_external_js_result", reportJson)
        TtLynxServices.delegate.reporter().report("tt_lynx_external_js_result", reportJson, null, null)
        TtLynxServices.delegate.logger().report("tt_lynx_external_js_result", reportJson.toString())
    }

    @Throws(JSONException::class)
    fun reportPageStayDuration(
        schemaPrefix: String?, specialIdentify: String, url: String, stayDuration: Long
    ) {
        val reportJson = JSONObject()
        // A null schemaPrefix leaves schema_prefix out of the object.
        reportJson.putOpt("schema_prefix", schemaPrefix)
        reportJson.putOpt("special_identify", specialIdentify)
        reportJson.putOpt("url", url)
        reportJson.putOpt("stay_duration", stayDuration)
        TtLynxServices.delegate.monitor().report("tt_lynx_page_stay_duration", reportJson)
        TtLynxServices.delegate.reporter().report("tt_lynx_page_stay_duration", reportJson, null, null)
        TtLynxServices.delegate.logger().report("tt_lynx_page_stay_duration", reportJson.toString())
    }

    /**
     * Takes a snapshot of the current fields; the gecko and template config versions are written
     * as strings, the other numbers as numbers.
     */
    private fun buildBaseJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putOpt("lynx_view_id", lynxViewId)
        jsonObject.putOpt("tt_error_code", ttErrorCode)
        jsonObject.putOpt("lynx_error_code", lynxErrorCode)
        jsonObject.putOpt("error_msg", errorMsg)
        jsonObject.putOpt("lynx_url", lynxUrl)
        jsonObject.putOpt("original_url", originalUrl)
        jsonObject.putOpt("template_from", templateFrom)
        jsonObject.putOpt("settings_fetch_way", settingsFetchWay)
        jsonObject.putOpt("scm_version", scmVersion)
        jsonObject.putOpt("gecko_version", geckoVersion.toString())
        jsonObject.putOpt("lynx_sdk_version", lynxSdkVersion)
        jsonObject.putOpt("template_config_version", templateConfigVersion.toString())
        jsonObject.putOpt("fallback_reason", fallbackReason)
        jsonObject.putOpt("scene", scene)
        return jsonObject
    }

    /**
     * Only the three template types are handled; any other option leaves every field unchanged.
     */
    private fun applyTemplateOption(option: TemplateOption, result: TemplateFetchResult? = null) {
        if (option is LocalTemplate) {
            // Local templates take the url from i() and j() joined by a slash, e.g. "a" and "b"
            // give "a/b", and never change originalUrl.
            lynxUrl = "${option.i()}/${option.j()}"
            settingsFetchWay = ""
            for ((index, way) in option.h().withIndex()) {
                // The entries replace any earlier value, with "|" between them, e.g. ["x","y"]
                // gives "x|y".
                settingsFetchWay += if (index != 0) "|$way" else way
            }
            // A missing provider, or a null from c(), gives 0.
            geckoVersion =
                TtLynxServices.delegate.geckoProvider()?.c(option.i())
                    ?: 0
        } else if (option is RemoteTemplate) {
            originalUrl = option.h()
            lynxUrl = option.h()
            // Without a fetch result the gecko version stays as it was.
            if (result != null) {
                geckoVersion = TtLynxServices.delegate.geckoProvider()?.c(resolveTemplateSource(result))
                    ?: 0
            }
        } else if (option is ExternalTemplate) {
            originalUrl = option.j()
            lynxUrl = option.j()
            if (result != null) {
                geckoVersion = TtLynxServices.delegate.geckoProvider()?.c(resolveTemplateSource(result))
                    ?: 0
            }
        }

    }
}
