// Stand-in for the Lynx renderer's native module base: keeps its context and the parameter it was registered with.
package com.lynx.jsbridge;

import android.content.Context;

public abstract class LynxModule {
    protected final Context mContext;
    protected final Object mParam;

    public LynxModule(Context context, Object param) {
        mContext = context;
        mParam = param;
    }
}
