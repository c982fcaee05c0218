// Stand-in for IdealRecorder's initialiser: a.l(application) gives the library the application context,
// which the stand-in recorder does not need.
package tech.oom.idealrecorder;

import android.content.Context;

public final class a {
    private a() {
    }

    public static void l(Context application) {
    }
}
