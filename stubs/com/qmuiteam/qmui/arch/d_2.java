// Stand-in for QMUI arch's swipe-back activity manager, under the shortened name the app calls (d_2.d(app)).
// The real one tracks activities for the swipe-back gesture; the stand-in SwipeBackLayout has no gesture,
// so there is nothing to track and d(app) has nothing to set up.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class d_2 {

    private d_2() {
    }

    public static void d(Application app) {
    }
}
