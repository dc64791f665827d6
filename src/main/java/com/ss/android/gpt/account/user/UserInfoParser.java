/*
 * Builds a UserInfo from a user JSON object. Most scalar fields use opt lookups that fall back to
 * defaults, but "connects" and each entry's "platform" and "sec_platform_uid" are read with get
 * methods and throw JSONException when absent. Mobile and email contacts, then each connected
 * platform, go into the platforms map keyed by platform name. A later entry replaces an earlier
 * one unless the existing entry has a newer modify time.
 */
package com.ss.android.gpt.account.user;

import android.text.TextUtils;

import com.ss.android.account.model.PlatformItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoParser {
    public static UserInfo parse(JSONObject jsonObject) throws Exception {
        UserInfoParser.UserInfo userInfo = new UserInfo();
        userInfo.canBeFoundByPhone = jsonObject.optInt("can_be_found_by_phone");
        // -1 marks a missing value, unlike the other ints here, which default to 0.
        userInfo.shareToRepost = jsonObject.optInt("share_to_repost", -1);
        // Bit 0 of "user_privacy_extend"; for example, 5 (binary 101) gives privacyFlag 1, and 4
        // gives 0.
        userInfo.privacyFlag = jsonObject.optInt("user_privacy_extend") & 1;
        userInfo.userPrivacyExtend = jsonObject.optInt("user_privacy_extend");
        userInfo.userName = jsonObject.optString("name");
        userInfo.gender = jsonObject.optInt("gender");
        userInfo.screenName = jsonObject.optString("screen_name");
        userInfo.verifiedContent = jsonObject.optString("verified_content");
        userInfo.description = jsonObject.optString("description");
        userInfo.isGenerated = jsonObject.optBoolean("is_generated");
        userInfo.avatarUrl = jsonObject.optString("avatar_url");
        userInfo.userId = jsonObject.optLong("user_id", 0);
        userInfo.odinUserType = jsonObject.optInt("odin_user_type", 0);
        userInfo.sessionKey = jsonObject.optString("session_key", "");
        userInfo.userVerified = jsonObject.optBoolean("user_verified");
        // Any non-zero "new_user" counts as new; for example, 2 gives true.
        userInfo.isNewUser = jsonObject.optInt("new_user") != 0;
        userInfo.skipEditProfile = jsonObject.optInt("skip_edit_profile", 0) != 0;
        userInfo.userDecoration = jsonObject.optString("user_decoration");
        userInfo.skipEditProfile = true;
        String contact = jsonObject.optString("mobile");
        // The nickname is written to the shared static MOBILE item even when it is empty, but the
        // item enters the map only for a non-empty contact.
        PlatformItem.MOBILE.mNickname = contact;
        if (!TextUtils.isEmpty(contact)) {
            userInfo.platforms.put(PlatformItem.MOBILE.mName, PlatformItem.MOBILE);
        }
        contact = jsonObject.optString("email");
        PlatformItem.EMAIL.mNickname = contact;
        if (!TextUtils.isEmpty(contact)) {
            userInfo.platforms.put(PlatformItem.EMAIL.mName, PlatformItem.EMAIL);
        }
        // getJSONArray throws if "connects" is missing, so parse fails instead of returning a user
        // without platforms.
        JSONArray array = jsonObject.getJSONArray("connects");
        int length = array.length();
        long now = System.currentTimeMillis();
        for (int i = 0; i < length; ++i) {
            JSONObject o = array.getJSONObject(i);
            String platformKey = o.getString("platform");
            // Entries with an empty platform name are skipped.
            if (platformKey != null && platformKey.length() != 0) {
                // "aweme_v2", in any letter case, is stored under "aweme", so both spellings share
                // one map key.
                if (platformKey.equalsIgnoreCase("aweme_v2")) {
                    platformKey = "aweme";
                }
                PlatformItem item = new PlatformItem(platformKey, 0);
                item.mNickname = o.optString("platform_screen_name");
                item.mAvatar = o.optString("profile_image_url");
                item.mPlatformUid = o.optString("platform_uid");
                item.mModifyTime = o.optLong("modify_time");
                long expiresInSeconds = o.optLong("expires_in");
                // Example: an expires_in of 3600 gives mExpire = now + 3,600,000 ms; zero or a
                // negative value leaves mExpire unset, while mExpireIn keeps the raw seconds.
                if (expiresInSeconds > 0L) {
                    item.mExpire = now + expiresInSeconds * 1000L;
                }

                item.mExpireIn = expiresInSeconds;
                item.mSecPlatformUid = o.getString("sec_platform_uid");
                PlatformItem old = userInfo.platforms.get(platformKey);
                boolean set = true;
                // An existing entry is kept only when its positive modify time is strictly newer;
                // for example, old 200 against new 100 keeps the old entry, while equal times let
                // the later entry replace it.
                if (old != null && old.mModifyTime > 0L && old.mModifyTime > item.mModifyTime) {
                    set = false;
                }

                if (set) {
                    userInfo.platforms.put(platformKey, item);
                }
            }
        }

        return userInfo;
    }

    public static class UserInfo {
        /**
         * parse never sets this field, so it stays null unless the caller assigns it.
         */
        public String platform;
        public int canBeFoundByPhone;
        public int shareToRepost;
        public int privacyFlag;
        public int userPrivacyExtend;
        public String userName;
        public int gender;
        public boolean userVerified;
        public String screenName;
        public String verifiedContent;
        public String description;
        public boolean isGenerated;
        public String userDecoration;
        public String avatarUrl;
        public long userId;
        /**
         * Keyed by platform name and filled only by parse.
         */
        public final Map<String, PlatformItem> platforms = new HashMap();
        public int odinUserType;
        public String sessionKey;
        public boolean isNewUser;
        public boolean skipEditProfile;

        public UserInfo() {
        }

        @Override
        public String toString() {
            // The session key, privacy fields and platforms map are left out of this text.
            return "UserInfo{userName='" + this.userName + "', gender=" + this.gender + ", screenName='" + this.screenName + "', description='" + this.description + "', userId=" + this.userId + ", avatarUrl='" + this.avatarUrl + "', isNewUser=" + this.isNewUser + ", platform='" + this.platform + "'}";
        }
    }
}
