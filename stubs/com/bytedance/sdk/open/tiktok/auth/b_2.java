// Stand-in for the TikTok open SDK's handler: receives the request sent and the response that comes back.
package com.bytedance.sdk.open.tiktok.auth;

public interface b_2 {
    void a(Auth.a_2 response);

    void a(Auth.Request request);
}
