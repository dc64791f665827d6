// Stand-in for the maker's AppLog SDK: the configuration AppLog.init keeps (app identity, versions, clients).
package com.bytedance.applog;

import com.bytedance.applog.network.INetworkClient;

public class InitConfig {
    private final String mAid;
    private final String mChannel;
    private String mAppName, mVersion;
    private boolean mLogEnable, mHandleLifeCycle, mFlushOnEnterBackground, mProcess, mAutoStart = true;
    private int mVersionCode, mUpdateVersionCode, mManifestVersionCode;
    private INetworkClient mNetworkClient;
    private ILogger mLogger;
    private UriConfig mUriConfig;

    public InitConfig(String aid, String channel) {
        mAid = aid;
        mChannel = channel;
    }

    public String getAid() { return mAid; }
    public String getChannel() { return mChannel; }
    public String getAppName() { return mAppName; }
    public void setAppName(String v) { mAppName = v; }
    public boolean isLogEnable() { return mLogEnable; }
    public void setLogEnable(boolean v) { mLogEnable = v; }
    public void setHandleLifeCycle(boolean v) { mHandleLifeCycle = v; }
    public void setFlushOnEnterBackgroundEnabled(boolean v) { mFlushOnEnterBackground = v; }
    public void setProcess(boolean v) { mProcess = v; }
    public int getVersionCode() { return mVersionCode; }
    public void setVersionCode(int v) { mVersionCode = v; }
    public String getVersion() { return mVersion; }
    public void setVersion(String v) { mVersion = v; }
    public int getUpdateVersionCode() { return mUpdateVersionCode; }
    public void setUpdateVersionCode(int v) { mUpdateVersionCode = v; }
    public int getManifestVersionCode() { return mManifestVersionCode; }
    public void setManifestVersionCode(int v) { mManifestVersionCode = v; }
    public INetworkClient getNetworkClient() { return mNetworkClient; }
    public void setNetworkClient(INetworkClient v) { mNetworkClient = v; }
    public boolean isAutoStart() { return mAutoStart; }
    public void setAutoStart(boolean v) { mAutoStart = v; }
    public ILogger getLogger() { return mLogger; }
    public void setLogger(ILogger v) { mLogger = v; }
    public UriConfig getUriConfig() { return mUriConfig; }
    public void setUriConfig(UriConfig v) { mUriConfig = v; }
}
