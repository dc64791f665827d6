// Stand-in for the maker's security SDK reporter (one per aid): records the ids, token and reported scenes.
package com.bytedance.mobsec.metasec.ec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2 {
    private final List<String> scenes = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
    private volatile String did;
    private volatile String iid;
    private volatile String token;

    b_2(a_2 config) {
        did = config.did;
        iid = config.iid;
        token = config.token;
    }

    /** Reports a scene with the ids held at that moment. */
    public void a(String scene) {
        scenes.add(scene);
    }

    public void a(int code) {
        codes.add(code);
    }

    public void b(String did) {
        this.did = did;
    }

    public void c(String iid) {
        this.iid = iid;
    }

    public void d(String token) {
        this.token = token;
    }

    public List<String> getScenes() {
        return new ArrayList<>(scenes);
    }

    public String getDid() {
        return did;
    }

    public String getIid() {
        return iid;
    }

    public String getToken() {
        return token;
    }
}
