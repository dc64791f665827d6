/*
 * Adapts Gecko's INetWork to NetworkClient. GET and POST pass the URL and form params straight
 * through and return the response text. Any exception from the client reaches Gecko unchanged.
 * Each instance holds one client.
 */
package com.ss.android.template;

import com.bytedance.article.common.network.NetworkClient;
import com.bytedance.geckox.net.INetWork;

import java.util.Map;

/** Gecko's net stack: its HTTP goes through the app's network client. */
public class GeckoxNetImpl implements INetWork {
    private final NetworkClient mClient = new NetworkClient();

    @Override
    public String doGet(String url) throws Exception {
        return mClient.get(url);
    }

    @Override
    public String doPost(String url, Map<String, String> params) throws Exception {
        return mClient.post(url, params);
    }
}
