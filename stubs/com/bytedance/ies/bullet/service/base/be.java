// Stand-in for the bullet container's monitor event: e() its name, l() its data.
package com.bytedance.ies.bullet.service.base;

import org.json.JSONObject;

public class be {
    private final String name;
    private final JSONObject data;

    public be(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    public String e() {
        return name;
    }

    public JSONObject l() {
        return data;
    }
}
