// Stand-in for the maker's APM SDK: the start config (app ids, header, dynamic params, addresses) and its builder.
package com.bytedance.apm.config;

import com.bytedance.apm.core.b_2;

import org.json.JSONObject;

import java.util.List;

public class d {
    public int aid;
    public String version, channel, updateVersionCode, deviceId;
    public JSONObject header;
    public b_2 dynamicParams;
    public List<String> settingUrls, reportUrls, exceptionUrls;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final d c = new d();

        public Builder a(int v) { c.aid = v; return this; }
        public Builder c(String v) { c.version = v; return this; }
        public Builder e(String v) { c.channel = v; return this; }
        public Builder d(String v) { c.updateVersionCode = v; return this; }
        public Builder b(String v) { c.deviceId = v; return this; }
        public Builder a(JSONObject v) { c.header = v; return this; }
        public Builder a(b_2 v) { c.dynamicParams = v; return this; }
        public Builder c(List<String> v) { c.settingUrls = v; return this; }
        public Builder a(List<String> v) { c.reportUrls = v; return this; }
        public Builder b(List<String> v) { c.exceptionUrls = v; return this; }

        public d a() {
            return c;
        }
    }
}
