// Stand-in for the maker's Gecko resource SDK: the HTTP stack it is given.
package com.bytedance.geckox.net;

import java.util.Map;

public interface INetWork {
    String doGet(String url) throws Exception;

    String doPost(String url, Map<String, String> params) throws Exception;
}
