// Stand-in for QMUI's QMUIConstraintLayout. ConstraintLayout is not available here, so it extends the
// framework RelativeLayout (children are placed with RelativeLayout rules); its radius (px) rounds its
// corners as QMUILinearLayout's does.
package com.qmuiteam.qmui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QMUIConstraintLayout extends RelativeLayout {

    private int radius;

    public QMUIConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        QMUILinearLayout.round(this, radius);
    }
}
