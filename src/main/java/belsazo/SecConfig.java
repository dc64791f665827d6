/*
 * Configures a security SDK with app id, install id, device id and channel, then reports named
 * scenes to the chain it returns, keyed by app id. start posts init and then the id-observer
 * registration to one background handler, so the chain exists before ids are synced. Scene reports
 * go out only when PrivacyManager is ready; each report stores its time in seconds in
 * SharedPreferences. Activity resumes use that time to hold reports to one per ten minutes.
 * Logins, remote id updates and app version changes trigger their own reports that skip the time
 * check.
 */
package belsazo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.android.gaia.activity.AppHooks;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.article.common.monitor.TLog;
import com.bytedance.mobsec.metasec.ec.a_2;
import com.bytedance.mobsec.metasec.ec.b_2;
import com.bytedance.mobsec.metasec.ec.c_2;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.platform.thread.PlatformHandlerThread;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.base.baselib.util.HomePageLocalSettings;
import com.ss.android.base.dialog.PrivacyManager;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.gpt.account.event.AccountStatus;
import com.ss.android.gpt.account.event.AccountStatusEvent;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.token.d;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SecConfig {

    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads never
     * see a half-built instance.
     */
    private volatile static SecConfig sInstance;

    private static AccountSubscriber subscriber;
    /**
     * Guards scheduleInit so start queues init at most once per instance.
     */
    private volatile boolean initScheduled = false;

    // 已注册Activity生命周期监听器标志
    private static AtomicBoolean activityCallbacksRegistered = new AtomicBoolean(false);

    // 延迟上报标志
    private static AtomicBoolean reportPending = new AtomicBoolean(false);

    private SecConfig() {

    }

    public static SecConfig getInstance() {
        if (sInstance == null) {
            synchronized (SecConfig.class) {
                if (sInstance == null) {
                    sInstance = new SecConfig();
                }
            }
        }

        return sInstance;
    }

    /**
     * Builds the config and hands it to c_2 together with the application context. The chain that
     * reportScene, syncIds and reportLogin later fetch by app id depends on this having run.
     */
    public static void init() {
        String iid = AppLog.getIid();
        String aid = AbsApplication.getInst().getAid() + "";
        // A null install id is passed on as an empty string.
        if (iid == null) {
            iid = "";
        }
        a_2.a_3 secConfigBuilder = new a_2.a_3(
                aid,
                "AZBQDprdpjcplfQNxEPIpG1u2Fxi6BBzMWGaZhxLFhKRqmcQPPX/xeQWROh5OmPp/XmkD/sK6zKr24qPQoRp+Eoa1OQJrszcbQNY2cQvS/yFwvPv76rhQ9gvTycKIn2Mzt8GBZR29yB1+hvNLEhJDIJt10rMAzLhLpBIpsjwyIvXdNGwYoSBji0zxkwWJ8kIGqHTp8YCC47yYP6T1VgasnP+aYcuRtrA104R+Zmh+nd6Y43RnXiA+7cOMEamz406cxKOrmq+ugNLHtlrcUteKEecckHlVYAtUaDtT7d6Dau2WSCQ",
                503
        );

        String deviceId = AppLog.getDid();
        // The device id goes into the config only when privacy is ready; otherwise syncIds
        // supplies it later, once the remote id callback fires.
        if (!com.bytedance.android.standard.tools.f.a_2.a(deviceId) && PrivacyManager.INSTANCE.isReady()) {
            secConfigBuilder.a(deviceId);
        }
        secConfigBuilder.a(0);
        secConfigBuilder.b(ServiceManager.getService(AppCommonContext.class).getChannel());
        secConfigBuilder.d(d.a());
        secConfigBuilder.c(iid);
        secConfigBuilder.b(0);
        a_2 config = secConfigBuilder.a();
        c_2.a(AbsApplication.getInst().getApplicationContext(), config);
        // Reports the cold start directly, without the ten-minute check, but it still records the
        // report time.
        if (PrivacyManager.INSTANCE.isReady()) {
            reportScene(AbsApplication.getInst().getApplicationContext(), "cold_start");
        }
        if (!activityCallbacksRegistered.getAndSet(true)) {
            registerActivityCallbacks();
        }
        registerBusSubscriber();
    }

    private static void registerActivityCallbacks() {
        AbsApplication.getInst().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume goes through the ten-minute check, so switching between activities
                // doesn't send a report every time.
                reportSceneIfDue(activity.getApplicationContext(), "activity_resume");
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Works in seconds to match the stored time. Example: last report at 1000, resume at 1500
     * gives 500, which is not above 600, so nothing is sent; at 1601 the gap is 601 and the scene
     * is reported.
     */
    public static void reportSceneIfDue(Context context, String scene) {
        long currentTime = System.currentTimeMillis() / 1000;
        long interval = 10 * 60;

        if (isReportDue(context, currentTime, interval)) {
            reportScene(context, scene);
        }
    }

    // 有没有到时间上报
    public static boolean isReportDue(Context context, long currentTime, long interval) {
        SharedPreferences prefs = context.getSharedPreferences("belsazo_report_time", Context.MODE_PRIVATE);
        Long lastReportTime = prefs.getLong("last_report_time", 0L);

        // A stored 0 means no report has been recorded, so the first check always passes.
        return lastReportTime == 0 || currentTime - lastReportTime > interval;
    }

    // 上报scene并记录上报时间
    public static void reportScene(Context context, String scene) {
        // When privacy is not ready nothing is sent and no time is written, so the ten-minute window
        // starts with the first real report.
        if (context != null && PrivacyManager.INSTANCE.isReady()) {
            TLog.i("SecConfig", "report scene = " + scene);
            // The chain comes from c_2 by app id; it is null if init hasn't configured one.
            b_2 secMetaHelperChain = c_2.a(AbsApplication.getInst().getAid() + "");
            String did = AppLog.getDid();
            if (secMetaHelperChain != null && !com.bytedance.android.standard.tools.f.a_2.a(did)) {
                secMetaHelperChain.b(did);
            }
            if (secMetaHelperChain != null) {
                // A null or empty scene is sent as an empty string.
                if (!TextUtils.isEmpty(scene)) {
                    secMetaHelperChain.a(scene);
                } else {
                    secMetaHelperChain.a("");
                }
            } else {
                // Even with no chain the report time below is still written, so the next resume
                // waits the full interval.
                EnsureManager.ensureNotReachHere("sec not init");
            }

            SharedPreferences prefs = context.getSharedPreferences("belsazo_report_time", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("last_report_time", System.currentTimeMillis() / 1000); // Unix timestamp in seconds
            // apply writes asynchronously; a check right after may still read the earlier time.
            editor.apply();
        }
    }

    /**
     * Each call creates and registers a fresh subscriber and overwrites the static field.
     */
    private static void registerBusSubscriber() {
        subscriber = new AccountSubscriber();
        BusProvider.register(subscriber);
    }

    private static class AccountSubscriber {

        @Subscriber
        private void onAccountStatusEvent(AccountStatusEvent event) {
            // Only LOGIN events act; other statuses are ignored.
            if (event.getStatus() == AccountStatus.LOGIN) {
                reportLogin();
            }
        }
    }

    private static void reportLogin() {
        // Unlike reportScene, this doesn't null-check the chain; it sets d.a() and then reports
        // the login scene.
        b_2 secMetaHelperChain = c_2.a(AbsApplication.getInst().getAid() + "");
        secMetaHelperChain.d(d.a());
        secMetaHelperChain.a("login");
    }

    private static void registerDataObserver() {
        AppLog.addDataObserver(new IDataObserver() {

            @Override
            public void onIdLoaded(String did, String iid, String ssid) {

            }

            @Override
            public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
                // Pushes the new ids first, so whichever report follows carries them.
                SecConfig.syncIds();
                if (reportPending.getAndSet(false)) {
                    handleDidIidUpdate();
                } else if (AppHooks.mForegroundActivityNum > 0) {
                    reportSceneImmediately(AbsApplication.getInst().getApplicationContext(), "did-iid-update");
                }
            }

            @Override
            public void onRemoteConfigGet(boolean changed, JSONObject config) {

            }

            @Override
            public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {

            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {

            }

        });
        // Covers ids that were already loaded before the observer was added.
        syncIds();
    }

    /**
     * Skips isReportDue; reportScene's privacy check still applies.
     */
    public static void reportSceneImmediately(Context context, String scene) {
        reportScene(context, scene);
    }

    private static void syncIds() {
        String aid = AbsApplication.getInst().getAid() + "";
        String did = AppLog.getDid();
        String iid = AppLog.getIid();
        b_2 secMetaHelperChain = c_2.a(aid);
        if (secMetaHelperChain != null) {
            // The device id is held back until privacy is ready, while the install id is pushed
            // whenever the check on it allows.
            if (!com.bytedance.android.standard.tools.f.a_2.a(did) && PrivacyManager.INSTANCE.isReady()) {
                secMetaHelperChain.b(did);
            }
            if (!com.bytedance.android.standard.tools.f.a_2.a(iid)) {
                secMetaHelperChain.c(iid);
            }
        } else {
            EnsureManager.ensureNotReachHere("sec not init");
        }
    }

    /**
     * Runs on the caller's thread; init itself runs later on the background handler.
     */
    private void scheduleInit() {
        if (initScheduled) {
            return;
        }

        initScheduled = true;

        PlatformHandlerThread.getBackgroundHandler().post(SecConfig::runInit);
    }

    private static void runInit() {
        init();
    }

    public void start() {
        scheduleInit();
        // Posted after init on the same background thread, so syncIds and the id callbacks find
        // the configured chain.
        PlatformHandlerThread.getBackgroundHandler().post(SecConfig::registerDataObserver);
    }

    /**
     * Takes effect only when the next remote id callback arrives; calling it again before then has
     * no further effect.
     */
    public void requestDidIidUpdate() {
        reportPending.set(true);
    }

    // 版本变化时重新上报did/iid
    private static void handleDidIidUpdate() {
        // Every Throwable is caught and printed, so a failure here can't escape into the observer
        // callback.
        try {
            String did = AppLog.getDid();
            if (!com.bytedance.android.standard.tools.f.a_2.a(did) && PrivacyManager.INSTANCE.isReady()) {
                if (TLog.debug()) {
                    TLog.d("SecConfig", "[onLogConfigUpdate][AntiSec] init start");
                }

                int lastAppVersionCode = HomePageLocalSettings.getInstance().getLastVersionCode();
                AbsApplication app = AbsApplication.getInst();
                // Any difference between the stored and current version code counts as an update,
                // whether it is an upgrade or a downgrade.
                boolean isAppUpdated = lastAppVersionCode != app.getVersionCode();
                if (isAppUpdated) {
                    if (TLog.debug()) {
                        TLog.d("SecConfig", "[onLogConfigUpdate][AntiSec] init install");
                    }
                    String iid = AppLog.getIid();
                    String aid = AbsApplication.getInst().getAid() + "";
                    if (iid == null) {
                        iid = "";
                    }
                    // The chain is used without a null check; if it is missing, the resulting
                    // exception is caught below.
                    b_2 secMetaHelperChain = c_2.a(aid);
                    secMetaHelperChain.b(did);
                    secMetaHelperChain.c(iid);
                    secMetaHelperChain.a("did-iid-update");
                    secMetaHelperChain.a(99999);
                    secMetaHelperChain.a("mode_change_1");
                }
                // Its return value is discarded.
                getPlaceholder();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns the empty string.
     */
    public static String getPlaceholder() {
        return "";
    }
}
