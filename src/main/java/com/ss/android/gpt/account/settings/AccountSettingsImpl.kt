/*
 * Keeps the account settings JSON in Storage and turns it into an AccountCommonConfig on demand.
 * updateSettings takes new data from the caller, or from the local cache when the version and
 * MetaInfo checks call for it. It writes the "account_settings" string into Storage and drops the
 * cached parsed object. getAccountCommonConfig reads the shared mCachedSettings map first, then
 * parses the stored JSON and caches the result. Any path that yields no value returns a default
 * instance from InstanceCache instead of null.
 */
package com.ss.android.gpt.account.settings

import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.Storage
import com.bytedance.news.common.settings.api.exposed.ExposedManager
import com.bytedance.news.common.settings.internal.GlobalConfig
import com.bytedance.news.common.settings.internal.IEnsureWrapper
import com.bytedance.news.common.settings.internal.InstanceCache
import com.bytedance.news.common.settings.internal.InstanceCreator
import com.bytedance.news.common.settings.internal.LocalCache
import com.bytedance.news.common.settings.internal.MetaInfo
import com.bytedance.platform.settingsx.monitor.SettingsXMonitor
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * With a null Storage, updateSettings returns early and the getter always builds defaults.
 */
class `AccountSettings$$Impl`(storage: Storage?) : AccountSettings {
    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Parsed config by key; updateSettings removes the entry so the next read parses the newly
     * stored JSON.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    /**
     * Lets InstanceCache build a no-arg AccountCommonConfig; any other class yields null.
     */
    private val mInstanceCreator: InstanceCreator = object : InstanceCreator {
        override fun <T> create(tClass: Class<T>): T? {
            if (tClass == AccountCommonConfig::class.java) {
                return AccountCommonConfig() as T
            }
            return null
        }
    }
    private var mStorage: Storage? = null
    private var mExposedManager: ExposedManager? = null
    private var iEnsure: IEnsure? = null

    companion object {
        private val GSON = Gson()
        /**
         * Compared with the version saved in MetaInfo; a mismatch forces a load from the local
         * cache.
         */
        private const val VERSION = -2041018891
    }

    init {
        mStorage = storage
        mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext())
        iEnsure = IEnsureWrapper.getInstance()
    }

    override fun updateSettings(settingsData: SettingsData?) {
        var data = settingsData
        val metaInfo = MetaInfo.getInstance(GlobalConfig.getContext())
        if (data == null) {
            val localVersion = metaInfo.getSettingsVersion("account_settings_" + AccountSettings::class.java.canonicalName)
            // Version differs: load local data and save VERSION, but in one-sp mode only when data
            // was found, so a failed load is retried on the next call.
            if (VERSION != localVersion) {
                data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                try {
                    if (!ExposedManager.isUseOneSpForAppSettingsStatic()) {
                        metaInfo.setSettingsVersion("account_settings_" + AccountSettings::class.java.canonicalName, VERSION)
                    } else {
                        if (data != null) {
                            metaInfo.setSettingsVersion("account_settings_" + AccountSettings::class.java.canonicalName, VERSION)
                        }
                    }
                } catch (t: Throwable) {
                    // The mode check threw; the version is still saved if data loaded, and the
                    // error is reported.
                    if (data != null) {
                        metaInfo.setSettingsVersion("account_settings_" + AccountSettings::class.java.canonicalName, VERSION)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                }
            } else if (!metaInfo.needUpdate("account_settings_" + AccountSettings::class.java.canonicalName, "")) {
                try {
                    // Version matches and no update is due: data stays null unless one-sp mode
                    // still needs its one-time migration, which loads local data once and marks it
                    // done.
                    if (data == null && ExposedManager.isUseOneSpForAppSettingsStatic()) {
                        if (!metaInfo.isOneSpMigrateDone("account_settings_" + AccountSettings::class.java.canonicalName)) {
                            data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
                            metaInfo.setOneSpMigrateDone("account_settings_" + AccountSettings::class.java.canonicalName)
                        }
                    }
                } catch (t: Throwable) {
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                }
            } else {
                // Version matches but MetaInfo says an update is due, so the local cache is
                // reloaded.
                data = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData("")
            }
        }
        val storage = mStorage
        // Nothing to write when no data was found or no Storage was given.
        if (data == null || storage == null) {
            return
        }
        val appSettings = data.getAppSettings()
        if (appSettings != null) {
            val key = "account_settings"
            // The key is written only when present; removing the cached object keeps the getter
            // from returning the old parse.
            if (appSettings.has(key)) {
                val value = appSettings.optString(key)
                storage.putString(key, value)
                mCachedSettings.remove(key)
            }
        }
        // Applied and the token saved even when appSettings lacked the key, so MetaInfo records
        // this data as handled.
        storage.apply()
        metaInfo.setStorageKeyUpdateToken("account_settings_" + AccountSettings::class.java.canonicalName, data.getToken())
    }

    fun updateSettings() {
    }

    override fun getAccountCommonConfig(): AccountCommonConfig? {
        mExposedManager!!.markExposed("account_settings")
        // When reporting is on for the key, each read is reported with the settings time and the
        // calling thread's name.
        if (ExposedManager.needsReporting("account_settings") && this.iEnsure != null) {
            val params: MutableMap<String?, String?> = HashMap()
            params["settings_key"] = "account_settings"
            params["settings_time"] = ExposedManager.getSettingsUsingTime().toString()
            params["settings_thread_name"] = Thread.currentThread().name
            iEnsure?.ensureNotReachHere("get settings key = account_settings", params)
        }
        var value: AccountCommonConfig?
        if (mCachedSettings.containsKey("account_settings")) {
            value = mCachedSettings["account_settings"] as AccountCommonConfig?
            if (value == null) {
                // A cached null is replaced by a default and reported.
                value = InstanceCache.obtain<AccountCommonConfig>(AccountCommonConfig::class.java, mInstanceCreator).createDefault()
                iEnsure?.ensureNotReachHere("value == null account_settings")
            }
        } else {
            // Cache miss: parse from Storage and time the lookup.
            val startTime = System.currentTimeMillis()
            val storage = mStorage
            if (storage != null && storage.contains("account_settings")) {
                val json = storage.getString("account_settings")
                value = try {
                    // Malformed JSON falls back to a default, and the error is reported with the
                    // raw JSON text.
                    GSON.fromJson(json, object : TypeToken<AccountCommonConfig?>() {}.type)
                } catch (e: Exception) {
                    val result = InstanceCache.obtain(AccountCommonConfig::class.java, mInstanceCreator).createDefault()
                    iEnsure?.ensureNotReachHere(e, "gson from json error$json")
                    e.printStackTrace()
                    result
                }
            } else {
                value = InstanceCache.obtain<AccountCommonConfig>(AccountCommonConfig::class.java, mInstanceCreator).createDefault()
            }
            // Only non-null results are cached; Gson gives null for empty or "null" JSON, so that
            // case builds a new default on every call.
            if (value != null) {
                mCachedSettings["account_settings"] = value
            } else {
                value = InstanceCache.obtain<AccountCommonConfig>(AccountCommonConfig::class.java, mInstanceCreator).createDefault()
                iEnsure?.ensureNotReachHere("value == null key = account_settings")
            }
            // Records the time taken since startTime for this key.
            SettingsXMonitor.monitorDuration("account_settings", 0, 1, startTime)
        }
        return value
    }
}
