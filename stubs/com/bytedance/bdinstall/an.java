// Stand-in for the maker's install SDK: the level of common parameters asked for.
package com.bytedance.bdinstall;

public enum an {
    L1
}
