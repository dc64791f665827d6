// Stand-in for the maker's utility network client: the process-wide default client.
package com.bytedance.common.utility;

public abstract class NetworkClient {
    private static volatile NetworkClient sDefault;

    public static void setDefault(NetworkClient client) {
        sDefault = client;
    }

    public static NetworkClient getDefault() {
        return sDefault;
    }

    public abstract String get(String url) throws Exception;
}
