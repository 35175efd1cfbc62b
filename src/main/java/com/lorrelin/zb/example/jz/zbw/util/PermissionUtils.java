/*
 * Static helpers around Android runtime permissions: one checks that a whole set is granted, the
 * other asks the user for the set.
 */
package com.lorrelin.zb.example.jz.zbw.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

// 权限
public class PermissionUtils {

    // True only when every permission is granted.
    public static boolean checkPermissionsGroup(Activity activity, String[] permissions) {
        // An empty array skips the loop and yields true; the first permission that is not granted
        // ends the check.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // The result reaches the activity's onRequestPermissionsResult with requestCode.
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This only starts the system request and returns at once, so the grant state is known
        // only in the callback.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
