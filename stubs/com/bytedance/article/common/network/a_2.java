// Stand-in for the maker's default network client: the utility client's calls go through the app's HTTP client.
package com.bytedance.article.common.network;

public class a_2 extends com.bytedance.common.utility.NetworkClient {
    private final NetworkClient mClient = new NetworkClient();

    @Override
    public String get(String url) throws Exception {
        return mClient.get(url);
    }
}
