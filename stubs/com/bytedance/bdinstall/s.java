// Stand-in for the maker's install SDK: the install environment (addresses and two flags) given to AppLog's UriConfig.
package com.bytedance.bdinstall;

public class s {
    public final al uris;
    public final boolean flagA;
    public final boolean flagB;

    public s(al uris, boolean flagA, boolean flagB) {
        this.uris = uris;
        this.flagA = flagA;
        this.flagB = flagB;
    }
}
