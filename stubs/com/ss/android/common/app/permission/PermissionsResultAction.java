// Stand-in for the maker's permission result callback: granted/denied and the dialog notices.
package com.ss.android.common.app.permission;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);

    public void onPermissionDialogShow() {
    }

    public void onNeverAskDialogShow() {
    }

    public void onNeverAskDialogClicked(int which) {
    }
}
