/*
 * Hosts UserResumeFragment in the common container and offers a permission helper.
 * requestRunPermission checks each permission, asks the system only for the missing ones, and
 * keeps the callback until the system answers. onRequestPermissionsResult then tells that callback
 * either that everything was granted or which permissions were denied. A single stored callback
 * serves every request.
 */
package com.obdatix.customer.me.ui;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.lib.base.permission.PermissionCallback;
import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile, a host of UserResumeFragment; it asks for the runtime permissions that the
 * page needs.
 */
@Route(path = "/me/userinfo_resume", name = "个人资料")
public class UserResumeActivity extends BaseBackActivity {

    /**
     * One code serves every request. A second call made before the first has been answered
     * replaces the stored callback.
     */
    private static final int REQUEST_PERMISSION = 120;
    private PermissionCallback permissionCallback;

    @Override
    public int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.me_userinfo_title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fragment_container, new UserResumeFragment()).commit();
    }

    /**
     * Tells the callback at once when every permission is held, else after the system has asked.
     */
    public void requestRunPermission(String[] permissions, PermissionCallback callback) {
        // Permissions already held are left out of the request, so the system asks only about the
        // rest.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the callback runs synchronously and is not stored.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results under other codes, or with no callback stored, are ignored once super has seen
        // them.
        if (requestCode != REQUEST_PERMISSION || permissionCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults matches permissions index by index, so denied names exactly the requested
        // permissions that were refused.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionCallback.onGranted();
        } else {
            permissionCallback.onDenied(denied);
        }
    }
}
