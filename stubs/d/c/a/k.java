// Stand-in for XXPermissions (the permission helper the app calls as d.c.a.k): answers from the
// framework's own permission state (all-files access for MANAGE_EXTERNAL_STORAGE from Android 11).
package d.c.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class k {
    private k() {
    }

    /** The library's switch for its manifest self-checks; this stand-in makes none. */
    public static void i(boolean check) {
    }

    /** True when every given permission is granted to the app. */
    public static boolean d(Context context, String... permissions) {
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && android.os.Build.VERSION.SDK_INT >= 30
                    ? !android.os.Environment.isExternalStorageManager()
                    : context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
