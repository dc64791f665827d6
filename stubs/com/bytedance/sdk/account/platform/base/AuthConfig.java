// Stand-in for the maker's auth-platform SDK: what one authorization asks for.
package com.bytedance.sdk.account.platform.base;

import java.util.Set;

public class AuthConfig {
    public String localEntry;
    public int authMode;
    public Set<String> scopes;
    public Set<String> optionalScopes;
    public Set<String> extraScopes;
    public String state;
    public String redirectUri;
}
