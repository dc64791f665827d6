// Stand-in for the Lynx renderer's view: a plain container; nothing is rendered.
package com.lynx.tasm;

import android.content.Context;
import android.widget.FrameLayout;

public class LynxView extends FrameLayout {
    public LynxView(Context context) {
        super(context);
    }
}
