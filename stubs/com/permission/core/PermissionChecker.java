// Stand-in for the permission checker library's PermissionChecker: answers from the framework's
// own permission state, as d.c.a.k does.
package com.permission.core;

import android.content.Context;

import d.c.a.k;

public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean isGranted(Context context, String permission) {
        return k.d(context, permission);
    }
}
