package com.torlavio.sdk.permission;

public interface IPermissionResultListener {
    void onPermissionSuccess();

    /**
     * @param failedPermission the permissions denied
     * @param foreverDeniedPermissions those of them that Android will not ask for again
     */
    void onPermissionFailed(String[] failedPermission, String[] foreverDeniedPermissions);

    /**
     * Called when Android returns an empty result, as when the request is interrupted.
     */
    void onPermissionCanceled();
}
