// Stand-in for the maker's base activity: status bar helper and permission results handed to PermissionsManager.
package com.bytedance.android.gaia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.common.app.permission.PermissionsManager;

public class SSActivity extends AppCompatActivity {
    private ImmersedStatusBarHelper mStatusBarHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public ImmersedStatusBarHelper getImmersedStatusBarHelper() {
        if (mStatusBarHelper == null) {
            mStatusBarHelper = new ImmersedStatusBarHelper(this);
        }
        return mStatusBarHelper;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (mStatusBarHelper != null) {
            mStatusBarHelper.apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(this, permissions, grantResults);
    }

    /** Applies fitsSystemWindows to the content root (again after each setContentView). */
    public static class ImmersedStatusBarHelper {
        private final Activity mActivity;
        private Boolean mFitsSystemWindows;

        ImmersedStatusBarHelper(Activity activity) {
            mActivity = activity;
        }

        public void setFitsSystemWindows(boolean fits) {
            mFitsSystemWindows = fits;
            apply();
        }

        void apply() {
            View content = mActivity.findViewById(android.R.id.content);
            if (mFitsSystemWindows != null && content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
                ((ViewGroup) content).getChildAt(0).setFitsSystemWindows(mFitsSystemWindows);
            }
        }

        public int getStatusBarHeight() {
            Resources res = mActivity.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }
    }
}
