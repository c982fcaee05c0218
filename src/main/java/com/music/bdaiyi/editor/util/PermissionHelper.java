/*
 * Sorts each requested permission into runtime permissions still missing or a lacking
 * storage-manager state, then takes one step: the system permission dialog first, the all-files
 * settings screen only when no runtime permission is missing, and the callback only when neither
 * is needed. While the dialog is open, the activity, callback and full permission list wait in
 * static fields; onRequestPermissionsResult takes them and runs requestPermissions again with the
 * same list, so a granted dialog can still lead on to the settings screen.
 */
package com.music.bdaiyi.editor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Asks for permissions and calls back onGranted once all of them are held. Since Android 11 the
 * storage permissions mean all-files access (Environment.isExternalStorageManager for shared
 * storage), which only the system settings screen grants; onGranted then follows on the next
 * request. Base screens hand their permission results to onRequestPermissionsResult.
 */
public class PermissionHelper {
    /**
     * Lets onRequestPermissionsResult ignore other results that base screens hand to it.
     */
    private static final int REQUEST_CODE = 0x5051;
    /**
     * Static, so one request waits at a time; a second request before the answer overwrites the
     * first.
     */
    private static Activity pendingActivity;
    private static PermissionCallback pendingCallback;
    private static String[] pendingPermissions;

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermissions(Fragment fragment, PermissionCallback callback, String... permissions) {
        requestPermissions(fragment.getActivity(), callback, permissions);
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        boolean needsStorageManager = false;
        for (String permission : permissions) {
            // From Android 11 a storage permission is never added to missing; only the
            // storage-manager state counts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isStorage(permission)) {
                // The |= keeps true once any storage permission finds access lacking; all of them
                // share one answer.
                needsStorageManager |= !Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            } else {
                // Below Android 11 all storage names map to WRITE_EXTERNAL_STORAGE, so asking for
                // READ and WRITE adds it once through the contains check; below M nothing is
                // added, as permissions are granted at install there.
                String runtime = isStorage(permission) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : permission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && activity.checkSelfPermission(runtime) != PackageManager.PERMISSION_GRANTED
                        && !missing.contains(runtime)) {
                    missing.add(runtime);
                }
            }
        }
        // Example on Android 11 with CAMERA and READ_EXTERNAL_STORAGE both lacking: the dialog
        // opens first, and after a grant the rerun opens the settings screen.
        if (!missing.isEmpty()) {
            pendingActivity = activity;
            pendingCallback = callback;
            // The whole original list, not only the missing part, so the rerun also checks
            // storage.
            pendingPermissions = permissions;
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        } else if (needsStorageManager) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            callback.onGranted();
        }
    }

    /**
     * Goes on with the waiting request once the system has answered it; a refusal drops it.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        Activity activity = pendingActivity;
        PermissionCallback callback = pendingCallback;
        // Cleared before the results are read, so a refusal drops the request and a repeated
        // answer finds nothing waiting.
        pendingActivity = null;
        pendingCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result array, as from an interrupted request, passes the loop above; this drops
        // it too.
        if (grantResults.length > 0) {
            requestPermissions(activity, callback, pendingPermissions);
        }
    }

    private static boolean isStorage(String permission) {
        return permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
