// Stand-in for the maker's account model: one bound login platform of a user.
package com.ss.android.account.model;

public class PlatformItem {
    public static final PlatformItem MOBILE = new PlatformItem("mobile", 0);
    public static final PlatformItem EMAIL = new PlatformItem("email", 0);

    public final String mName;
    public String mNickname;
    public String mAvatar;
    public String mPlatformUid;
    public long mModifyTime;
    public long mExpire;
    public long mExpireIn;
    public String mSecPlatformUid;

    /** The second argument (display flags) is not kept by this stand-in. */
    public PlatformItem(String name, int flags) {
        mName = name;
    }
}
