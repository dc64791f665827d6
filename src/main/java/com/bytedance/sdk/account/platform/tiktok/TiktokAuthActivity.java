package com.bytedance.sdk.account.platform.tiktok;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.api.AuthPlatform;
import com.bytedance.sdk.account.platform.base.PlatformRegistry;
import com.bytedance.sdk.open.tiktok.auth.Auth;
import com.bytedance.sdk.open.tiktok.auth.a_2;
import com.bytedance.sdk.open.tiktok.auth.b_2;

/**
 * Activity that starts the Tiktok authorization and receives its result.
 */
public class TiktokAuthActivity extends Activity implements b_2 {

    /**
     * Stays null unless a TiktokPlatform with a non-empty client key is registered; onCreate then
     * fails with "no init".
     */
    private a_2 authorizer = null;

    /**
     * Opens the given activity with the flag that makes it start the authorization.
     */
    public static void launchAuth(Activity activity, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, className));
        // onCreate reads this flag to start a request rather than pass the incoming intent to the
        // authorizer.
        intent.putExtra("is_auth", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TiktokPlatform platform = (TiktokPlatform) PlatformRegistry.get(AuthPlatform.class);
        if (platform != null && !TextUtils.isEmpty(platform.getClientKey())) {
            authorizer = new a_2(this, platform.getClientKey(), this);
        }

        if (authorizer == null) {
            finishWithError(-1, "no init");
            return;
        }

        Intent intent = getIntent();
        // Only an intent from launchAuth carries the flag; any other intent is handed to the
        // authorizer.
        if (intent.getBooleanExtra("is_auth", false)) {
            //start the authorization requested by launchAuth
            if (!TiktokAuthHelper.resumeAuth(this, authorizer)) {
                finishWithError(-1, "start authorize error");
            }
        } else {
            //call from tiktok app
            authorizer.a(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent drops the "is_auth" flag, so the following onResume reports a
        // cancel; finishAuth ignores it if a result was already delivered.
        setIntent(intent);
        if (authorizer != null) {
            authorizer.a(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //resumed without an authorization response: the user cancelled
        Intent intent = getIntent();
        // The first resume after launchAuth still has the flag and only removes it. A later resume
        // without it reports a user cancel (-2).
        if (intent == null || !intent.getBooleanExtra("is_auth", false)) {
            finishWithError(-2, "user cancel authorize");
        } else {
            intent.removeExtra("is_auth");
        }
    }

    /**
     * Callback method for the result of the Tiktok app's authorization
     *
     * @param response The request result contains all returned parameters
     */
    @Override
    public void a(Auth.a_2 response) {
        TiktokAuthHelper.handleResponse(response);
        finish();
    }

    @Override
    public void a(Auth.Request request) {
        //not use
    }

    /**
     * Send failure result and close activity
     */
    private void finishWithError(int errCode, String errMsg) {
        // finishAuth reports only while an authorization is pending, so later calls send nothing.
        TiktokAuthHelper.finishAuth(errCode, errMsg, null);
        finish();
    }
}
