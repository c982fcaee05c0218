// Stand-in for QMUI's QMUILinearLayout: a LinearLayout whose radius (px) rounds its corners by clipping
// to a rounded outline.
package com.qmuiteam.qmui.layout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public class QMUILinearLayout extends LinearLayout {

    private int radius;

    public QMUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        round(this, radius);
    }

    /** Clips the view to its bounds with corners of the radius (also for QMUIConstraintLayout). */
    static void round(View layout, int radius) {
        layout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        layout.setClipToOutline(radius > 0);
    }
}
