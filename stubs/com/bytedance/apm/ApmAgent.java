// Stand-in for the maker's APM SDK: keeps monitored events, with the dynamic params of the running APM.
package com.bytedance.apm;

import com.bytedance.apm.config.d;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApmAgent {
    private static final List<JSONObject> sEvents = new ArrayList<>();

    public static void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        try {
            JSONObject event = new JSONObject().put("service", service).put("category", category)
                    .put("metric", metric).put("extra", extra);
            d config = Apm.getInstance().getStartConfig();
            if (config != null && config.dynamicParams != null) {
                JSONObject header = new JSONObject();
                for (Map.Entry<String, String> entry : config.dynamicParams.a().entrySet()) {
                    header.put(entry.getKey(), entry.getValue());
                }
                header.put("session_id", config.dynamicParams.b()).put("uid", config.dynamicParams.c());
                event.put("header", header);
            }
            // The event is kept in memory for events() to read back; the APM SDK sends monitor
            // events to its report server instead.
            synchronized (sEvents) {
                sEvents.add(event);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The monitored events in order: {"service","category","metric","extra","header"}. */
    public static List<JSONObject> events() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }
}
