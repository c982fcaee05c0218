// Stand-in for IdealRecorder's initialiser: a.l(application) keeps the application context for the
// recorder.
package tech.oom.idealrecorder;

import android.content.Context;

public final class a {
    static Context context;

    private a() {
    }

    public static void l(Context application) {
        context = application.getApplicationContext();
    }
}
