/*
 * Asks the profile fragment to run its camera check again once the runtime permission request
 * succeeds.
 */
package com.app.module.me.callback;

import com.app.lib.base.permission.PermissionCallback;
import com.obdatix.customer.me.ui.UserResumeFragment;

import java.util.List;

/**
 * Once the camera may be used, the profile takes the photo.
 */
public class CameraPermissionCallback implements PermissionCallback {

    private final UserResumeFragment fragment;

    public CameraPermissionCallback(UserResumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        // The check is passed the fragment's own root view.
        fragment.checkCameraPermission(fragment.getView());
    }

    @Override
    public void onDenied(List<String> permission) {
    }
}
