// Stand-in for the hybrid monitor SDK's Lynx monitor config: keeps what each call gives it.
package com.bytedance.android.monitorV2.lynx.b;

import com.bytedance.android.monitorV2.webview.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class a_2 {
    public final String bizId;
    public final b_2 callback;
    public Executor executor;
    /** Every text given to a(String), in call order. */
    public final List<String> texts = new ArrayList<>();

    public a_2(String bizId, b_2 callback) {
        this.bizId = bizId;
        this.callback = callback;
    }

    public void a(Executor executor) {
        this.executor = executor;
    }

    public void a(String text) {
        texts.add(text);
    }
}
