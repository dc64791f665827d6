// Stand-in for the maker's AppLog SDK: the HTTP client InitConfig.setNetworkClient takes.
package com.bytedance.applog.network;

import java.util.Map;

public interface INetworkClient {
    String get(String url, Map<String, String> headers) throws Exception;

    String post(String url, byte[] data, Map<String, String> headers) throws Exception;
}
