/*
 * Checks, without asking, whether the camera or storage read permission is granted. It goes
 * through AppRuntime.getInstance, so AppRuntime must have been created first.
 */
package com.jalvidor.base.ui.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import com.jalvidor.base.base.AppRuntime;

public class PermissionUtil {

    public static boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean hasPermission(String permission) {
        return AppRuntime.getInstance().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
