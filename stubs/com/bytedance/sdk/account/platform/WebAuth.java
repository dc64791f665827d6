// Stand-in for the Google and Facebook sign-in SDKs: opens the provider's authorize page for a result and reads the redirect (code, state or error) from that activity result.
package com.bytedance.sdk.account.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.a.e;
import com.bytedance.sdk.account.platform.a.f;
import com.bytedance.sdk.account.platform.base.AuthResult;

import java.util.List;

public class WebAuth implements e, f {
    private final String authUrl;
    private final String clientId;
    private final int requestCode;

    public WebAuth(String authUrl, String clientId, int requestCode) {
        this.authUrl = authUrl;
        this.clientId = clientId;
        this.requestCode = requestCode;
    }

    @Override
    public f.a_2 a(Activity activity, int requestCode, m callback) {
        return start(activity, requestCode, "openid email profile", callback);
    }

    @Override
    public e.a_2 a(Activity activity, List<String> permissions, m callback) {
        try {
            return start(activity, requestCode, TextUtils.join(",", permissions), callback);
        } catch (RuntimeException ex) {
            callback.onError(new AuthResult(-1, String.valueOf(ex.getMessage())));
            return null;
        }
    }

    /** Throws ActivityNotFoundException when nothing can show the page. */
    private Pending start(Activity activity, int code, String scope, m callback) {
        Uri.Builder uri = Uri.parse(authUrl).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("redirect_uri", activity.getPackageName() + ":/oauth2redirect");
        if (clientId != null) {
            uri.appendQueryParameter("client_id", clientId);
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()), code);
        return new Pending(code, callback);
    }

    static class Pending implements e.a_2, f.a_2 {
        private final int requestCode;
        private final m callback;

        Pending(int requestCode, m callback) {
            this.requestCode = requestCode;
            this.callback = callback;
        }

        @Override
        public void a(int requestCode, int resultCode, Intent data) {
            if (requestCode != this.requestCode) {
                return;
            }
            Uri answer = data == null ? null : data.getData();
            String code = answer == null ? null : answer.getQueryParameter("code");
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(code)) {
                Bundle result = new Bundle();
                result.putString("auth_code", code);
                result.putString("state", answer.getQueryParameter("state"));
                callback.onSuccess(result);
                return;
            }
            String error = answer == null ? null : answer.getQueryParameter("error");
            AuthResult result = resultCode == Activity.RESULT_CANCELED
                    ? new AuthResult(-2, "user cancel authorize")
                    : new AuthResult(-1, error == null ? "" : error);
            result.isCancel = resultCode == Activity.RESULT_CANCELED;
            callback.onError(result);
        }
    }
}
