// Stand-in for QMUI arch's SwipeBackLayout: a FrameLayout with the swipe-back switch the screens turn off.
// The stand-in has no edge-drag gesture to switch; nothing in the app places one as the content root.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwipeBack(boolean enable) {
    }
}
