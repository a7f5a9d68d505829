package com.app.lib.base.permission;

import java.util.List;

/**
 * Told how a request for runtime permissions ended.
 */
public interface PermissionCallback {

    void onGranted();

    /**
     * The permissions that were refused.
     */
    void onDenied(List<String> permission);
}
