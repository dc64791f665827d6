// Stand-in for the maker's Gecko resource SDK: the global config (host, app, region, environment, device, net stack).
package com.bytedance.geckox;

import android.content.Context;

import com.bytedance.geckox.net.INetWork;

import org.json.JSONObject;

public class GeckoGlobalConfig {
    public enum ENVType { BOE, DEV, PROD }

    /** Receives the SDK's statistics events. */
    public interface IStatisticMonitor {
        void upload(String event, JSONObject params);
    }

    public Context context;
    public IStatisticMonitor statisticMonitor;
    public INetWork netStack;
    public String host, appVersion, region, deviceId;
    public int appId;
    public ENVType env = ENVType.PROD;

    public static class Builder {
        private final GeckoGlobalConfig c = new GeckoGlobalConfig();

        public Builder(Context context) {
            c.context = context.getApplicationContext();
        }

        public Builder statisticMonitor(IStatisticMonitor v) { c.statisticMonitor = v; return this; }
        public Builder netStack(INetWork v) { c.netStack = v; return this; }
        public Builder host(String v) { c.host = v; return this; }
        public Builder appVersion(String v) { c.appVersion = v; return this; }
        public Builder appId(int v) { c.appId = v; return this; }
        public Builder region(String v) { c.region = v; return this; }
        public Builder env(ENVType v) { c.env = v; return this; }
        public Builder deviceId(String v) { c.deviceId = v; return this; }

        public GeckoGlobalConfig build() {
            return c;
        }
    }
}
