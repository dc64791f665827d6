// Stand-in for the hybrid monitor SDK's JSB monitor: keeps the Lynx view it is attached to.
package com.bytedance.android.monitorV2.lynx.jsb;

import com.lynx.tasm.LynxView;

public class a_2 {
    private LynxView view;

    public void a(LynxView lynxView) {
        view = lynxView;
    }

    public LynxView getView() {
        return view;
    }
}
