// Stand-in for the Lynx renderer's view builder: keeps the modules registered on it.
package com.lynx.tasm;

import com.lynx.jsbridge.LynxModule;

import java.util.HashMap;
import java.util.Map;

public class LynxViewBuilder {
    private final Map<String, Class<? extends LynxModule>> modules = new HashMap<>();
    private final Map<String, Object> params = new HashMap<>();

    public LynxViewBuilder registerModule(String name, Class<? extends LynxModule> module, Object param) {
        modules.put(name, module);
        params.put(name, param);
        return this;
    }

    public Class<? extends LynxModule> getModule(String name) {
        return modules.get(name);
    }

    public Object getModuleParam(String name) {
        return params.get(name);
    }
}
