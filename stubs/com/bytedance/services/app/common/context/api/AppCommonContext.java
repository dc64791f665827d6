// Stand-in for the maker's app-context service interface: the app's identity and version values.
package com.bytedance.services.app.common.context.api;

/** No getDeviceId(): String: Context (API 34+) has getDeviceId(): int, which clashes with it. */
public interface AppCommonContext {
    int getAid();

    String getChannel();

    String getAppName();

    String getVersion();

    int getVersionCode();

    int getUpdateVersionCode();

    int getManifestVersionCode();
}
