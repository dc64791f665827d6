// Stand-in for the maker's AppLog SDK: keeps the config, device ids (in SharedPreferences), observers and events.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bytedance.bdinstall.an;
import com.ss.android.common.app.AbsApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** State belongs to one application instance (one process); a new one starts afresh. */
public class AppLog {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<IDataObserver> sObservers = new ArrayList<>();
    private static final List<JSONObject> sEvents = new ArrayList<>();
    private static Context sOwner;
    private static InitConfig sConfig;
    private static SharedPreferences sPrefs;
    private static boolean sStarted, sDevTools, sAdjustTerminate, sEncryptAndCompress = true;
    private static String sDid, sIid, sSsid, sEventSenderHost, sSessionId = "", sUserId = "";

    private static void checkOwner() {
        Context app = AbsApplication.getAppContext();
        if (app != sOwner) {
            sOwner = app;
            sObservers.clear();
            sEvents.clear();
            sConfig = null;
            sStarted = sDevTools = sAdjustTerminate = false;
            sEncryptAndCompress = true;
            sDid = sIid = sSsid = sEventSenderHost = null;
            sSessionId = sUserId = "";
        }
    }

    public static synchronized void init(Context context, InitConfig config) {
        checkOwner();
        sConfig = config;
        sPrefs = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        if (config.isAutoStart()) {
            start();
        }
    }

    public static synchronized InitConfig getInitConfig() {
        checkOwner();
        return sConfig;
    }

    /**
     * Loads the device ids (made once, kept in SharedPreferences), opens a session and tells every observer
     * onIdLoaded, then onRemoteIdGet. Does nothing before init or when started already.
     */
    public static void start() {
        List<IDataObserver> observers;
        String oldDid, oldIid, oldSsid, did, iid, ssid;
        synchronized (AppLog.class) {
            checkOwner();
            if (sConfig == null || sStarted) {
                return;
            }
            oldDid = sPrefs.getString("device_id", "");
            oldIid = sPrefs.getString("install_id", "");
            oldSsid = sPrefs.getString("ssid", "");
            // Ids missing from the preferences are made here by newId from a random number,
            // whereas the SDK gets them from its device register service over the network.
            did = sDid = oldDid.isEmpty() ? newId() : oldDid;
            iid = sIid = oldIid.isEmpty() ? newId() : oldIid;
            ssid = sSsid = oldSsid.isEmpty() ? UUID.randomUUID().toString() : oldSsid;
            sPrefs.edit().putString("device_id", did).putString("install_id", iid).putString("ssid", ssid).apply();
            sSessionId = UUID.randomUUID().toString();
            sStarted = true;
            observers = new ArrayList<>(sObservers);
            log("start did=" + did + " iid=" + iid, null);
        }
        boolean changed = !did.equals(oldDid) || !iid.equals(oldIid) || !ssid.equals(oldSsid);
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, iid, ssid);
        }
        for (IDataObserver observer : observers) {
            observer.onRemoteIdGet(changed, oldDid, did, oldIid, iid, oldSsid, ssid);
        }
    }

    /** A 19-digit decimal id, as the device register service gives. */
    private static String newId() {
        return String.valueOf(1_000_000_000_000_000_000L + (RANDOM.nextLong() >>> 1) % 8_000_000_000_000_000_000L);
    }

    /** Null until start. */
    public static synchronized String getDid() {
        checkOwner();
        return sDid;
    }

    public static synchronized String getIid() {
        checkOwner();
        return sIid;
    }

    /** Once ids exist the observer gets onIdLoaded at once. */
    public static void addDataObserver(IDataObserver observer) {
        String did, iid, ssid;
        synchronized (AppLog.class) {
            checkOwner();
            sObservers.add(observer);
            if (!sStarted) {
                return;
            }
            did = sDid;
            iid = sIid;
            ssid = sSsid;
        }
        observer.onIdLoaded(did, iid, ssid);
    }

    public static synchronized void getSsidGroup(Map<String, String> out) {
        checkOwner();
        put(out, "device_id", sDid);
        put(out, "install_id", sIid);
        put(out, "ssid", sSsid);
    }

    /** The device and app parameters requests carry. */
    public static synchronized void putCommonParams(Context context, Map<String, String> out, boolean isApi, an level) {
        checkOwner();
        if (sConfig != null) {
            put(out, "aid", sConfig.getAid());
            put(out, "app_name", sConfig.getAppName());
            put(out, "channel", sConfig.getChannel());
            put(out, "version_name", sConfig.getVersion());
            put(out, "version_code", String.valueOf(sConfig.getVersionCode()));
            put(out, "update_version_code", String.valueOf(sConfig.getUpdateVersionCode()));
        }
        put(out, "device_platform", "android");
        put(out, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        put(out, "os_version", Build.VERSION.RELEASE);
        put(out, "device_type", Build.MODEL);
        put(out, "device_brand", Build.BRAND);
        put(out, "device_id", sDid);
        put(out, "iid", sIid);
    }

    private static void put(Map<String, String> out, String key, String value) {
        if (value != null && !value.isEmpty()) {
            out.put(key, value);
        }
    }

    /** One per start; "" before it. */
    public static synchronized String getSessionId() {
        checkOwner();
        return sSessionId;
    }

    /** "" while no user is set. */
    public static synchronized String getUserID() {
        checkOwner();
        return sUserId;
    }

    /** Keeps the event with a copy of its params, in order; an event without a name is dropped. */
    public static synchronized void onEventV3(String event, JSONObject params) {
        checkOwner();
        if (event == null || event.isEmpty()) {
            return;
        }
        try {
            JSONObject record = new JSONObject().put("event", event).put("session_id", sSessionId)
                    .put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
            // The event stays only in this in-memory list for getEvents; the SDK instead stores
            // events and uploads them to its log server.
            sEvents.add(record);
            log("event " + record, null);
        } catch (JSONException e) {
            log("bad event " + event, e);
        }
    }

    /** The kept events in order: {"event":..,"session_id":..,"params":{..}}. */
    public static synchronized List<JSONObject> getEvents() {
        checkOwner();
        return new ArrayList<>(sEvents);
    }

    public static synchronized void setDevToolsEnable(boolean enable) {
        checkOwner();
        sDevTools = enable;
    }

    public static synchronized void setAdjustTerminate(boolean adjust) {
        checkOwner();
        sAdjustTerminate = adjust;
    }

    public static synchronized void setEncryptAndCompress(boolean enable) {
        checkOwner();
        // This stub only stores the switch and never reads it, whereas the SDK uses it to decide
        // whether its uploads are encrypted and compressed.
        sEncryptAndCompress = enable;
    }

    public static synchronized void setEventSenderEnable(boolean enable, String host) {
        checkOwner();
        sEventSenderHost = enable ? host : null;
    }

    private static void log(String msg, Throwable t) {
        if (sConfig.getLogger() != null && sConfig.isLogEnable()) {
            sConfig.getLogger().log(msg, t);
        }
    }
}
