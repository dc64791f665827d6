// Stand-in for the maker's router: opens the app activity whose intent filter matches the url
// (an unresolved sslocal:// page or //route opens RoutePageActivity).
package com.bytedance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmartRouter {
    public static RouteIntent buildRoute(Context context, String url) {
        return new RouteIntent(context, url);
    }

    public static class RouteIntent {
        private final Context mContext;
        private final String mUrl;

        RouteIntent(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        /** Starts the matching activity; returns false when nothing in the app resolves the url. */
        public boolean open() {
            if (mContext == null || mUrl == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)).setPackage(mContext.getPackageName());
            if (intent.resolveActivity(mContext.getPackageManager()) == null) {
                if (!"sslocal".equals(intent.getScheme()) && !mUrl.startsWith("//")) {
                    return false;
                }
                // An sslocal:// page or //route the app does not register opens the plain page that shows its address.
                intent.setClass(mContext, RoutePageActivity.class);
            }
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return true;
        }
    }
}
