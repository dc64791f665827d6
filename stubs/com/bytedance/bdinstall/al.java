// Stand-in for the maker's install SDK: the device-register and app-alert-check addresses.
package com.bytedance.bdinstall;

public class al {
    public final String registerUri;
    public final String alertCheckUri;

    public al(String registerUri, String alertCheckUri) {
        this.registerUri = registerUri;
        this.alertCheckUri = alertCheckUri;
    }
}
