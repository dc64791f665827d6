// Stand-in for the maker's permission manager: asks Android for missing permissions and calls the actions back.
package com.ss.android.common.app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.wksearch.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PermissionsManager {
    private static final PermissionsManager sInstance = new PermissionsManager();
    /** Each waiting action with the permissions it still waits for. */
    private final Map<PermissionsResultAction, Set<String>> mPending = new LinkedHashMap<>();
    private int mRequestCode;

    public static PermissionsManager getInstance() {
        return sInstance;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
            PermissionsResultAction action, boolean[] required, String scene) {
        request(activity, permissions, action, false);
    }

    /** Like requestPermissionsIfNecessaryForResult, but the result comes back through a headless fragment. */
    public void requestPermissionsIfNecessaryForResultHandleInFragment(Activity activity, String[] permissions,
            PermissionsResultAction action, boolean[] required, String scene) {
        request(activity, permissions, action, true);
    }

    private void request(Activity activity, String[] permissions, PermissionsResultAction action, boolean inFragment) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            mPending.put(action, missing);
            action.onPermissionDialogShow();
        }
        String[] ask = missing.toArray(new String[0]);
        mRequestCode = (mRequestCode + 1) & 0xff;
        if (inFragment && activity instanceof FragmentActivity) {
            PermissionFragment.request((FragmentActivity) activity, ask, mRequestCode);
        } else {
            ActivityCompat.requestPermissions(activity, ask, mRequestCode);
        }
    }

    /** Hands the system's answer to the actions waiting for these permissions. */
    public void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; permissions != null && grantResults != null && i < permissions.length && i < grantResults.length; i++) {
            String permission = permissions[i];
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            for (Map.Entry<PermissionsResultAction, Set<String>> pending : new ArrayList<>(mPending.entrySet())) {
                PermissionsResultAction action = pending.getKey();
                if (!pending.getValue().remove(permission)) {
                    continue;
                }
                if (!granted) {
                    mPending.remove(action);
                    if (activity != null && !activity.isFinishing()
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        showNeverAskDialog(activity, action, permission);
                    } else {
                        action.onDenied(permission);
                    }
                } else if (pending.getValue().isEmpty()) {
                    mPending.remove(action);
                    action.onGranted();
                }
            }
        }
    }

    private void showNeverAskDialog(final Activity activity, final PermissionsResultAction action, final String permission) {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
            action.onNeverAskDialogClicked(which);
            action.onDenied(permission);
        };
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_never_ask_message)
                .setPositiveButton(R.string.permission_open_settings, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setCancelable(false)
                .show();
        action.onNeverAskDialogShow();
    }


    /** Headless fragment that asks for permissions and hands the answer back to the manager. */
    public static class PermissionFragment extends Fragment {
        static void request(FragmentActivity activity, String[] permissions, int requestCode) {
            PermissionFragment fragment = new PermissionFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permissions_" + requestCode).commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            getInstance().notifyPermissionsChange(activity, permissions, grantResults);
        }
    }
}
