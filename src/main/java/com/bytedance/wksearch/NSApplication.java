/*
 * Application subclass that registers the app's service implementations in ServiceManager and then
 * runs the start-up steps in a fixed order inside onCreate. Its identity getters feed the base
 * class: aid, channel and name are constants, while the version values come from the package
 * manager once and are then cached.
 */
package com.bytedance.wksearch;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.bytedance.services.speech.asr.ASRService;
import com.bytedance.services.speech.asr.azure.AzureASRService;
import com.bytedance.wksearch.launch.LaunchInitializer;
import com.ss.android.base.dialog.PrivacyManager;
import com.ss.android.base.launch.LaunchTimer;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.gpt.account.api.IAccountService;
import com.ss.android.gpt.account.impl.AccountServiceImpl;
import com.ss.android.gpt.chat.service.GPTDataProvider;
import com.ss.android.gpt.chat.service.GPTDataProviderImpl;
import com.ss.android.gpt.chat.ui.ChatDependImpl;
import com.ss.android.gpt.schema.api.SchemaService;
import com.ss.android.gpt.schema.impl.SchemaServiceImpl;
import com.ss.android.gpt.ug.api.IUgService;
import com.ss.android.gpt.ug.impl.UgServiceImpl;
import com.ss.android.gptapi.IChatDepend;

import belsazo.SecConfig;

/**
 * The application: the app's identity for the SDKs, and the start-up sequence.
 */
public class NSApplication extends AbsApplication {
    private static final int AID = 10086;
    private static final String CHANNEL = "googleplay";
    private static final String APP_NAME = "wksearch";

    /**
     * Filled lazily by packageInfo(); null until a version getter first runs.
     */
    private PackageInfo packageInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every service is registered before the start-up steps below, so a lookup made during
        // those steps can find it; the application itself serves as AppCommonContext.
        ServiceManager.registerService(AppCommonContext.class, this);
        ServiceManager.registerService(IAccountService.class, new AccountServiceImpl());
        ServiceManager.registerService(GPTDataProvider.class, new GPTDataProviderImpl());
        ServiceManager.registerService(IChatDepend.class, new ChatDependImpl());
        ServiceManager.registerService(ASRService.class, new AzureASRService());
        ServiceManager.registerService(SchemaService.class, new SchemaServiceImpl());
        ServiceManager.registerService(IUgService.class, new UgServiceImpl());

        PrivacyManager.INSTANCE.init(this);
        LaunchTimer.INSTANCE.setAppStart();
        // Asked before AppLog starts, so the first remote id result takes the version-change path.
        SecConfig.getInstance().requestDidIidUpdate();
        LaunchInitializer.INSTANCE.initApplication(this);
        LaunchInitializer.INSTANCE.startApplication(this);
        // The security config starts only after both launch steps have run, well after its id
        // update was requested above.
        SecConfig.getInstance().start();
        // As the last mark, it closes the span that began at setAppStart, which covers all
        // start-up steps.
        LaunchTimer.INSTANCE.record("Application_onCreate_end");
    }

    private PackageInfo packageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // An empty PackageInfo has a null versionName, which getVersion turns into "", and
                // a versionCode of 0. It is cached too, so the lookup is not tried again.
                packageInfo = new PackageInfo();
            }
        }
        return packageInfo;
    }

    @Override
    public int getAid() {
        return AID;
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getAppName() {
        return APP_NAME;
    }

    @Override
    public String getVersion() {
        String name = packageInfo().versionName;
        return name == null ? "" : name;
    }

    @Override
    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    @Override
    public int getUpdateVersionCode() {
        // The update code and the manifest code both equal the package's versionCode.
        return getVersionCode();
    }

    @Override
    public int getManifestVersionCode() {
        return getVersionCode();
    }
}
