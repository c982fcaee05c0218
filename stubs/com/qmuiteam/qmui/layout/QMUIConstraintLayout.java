// Stand-in for QMUI's QMUIConstraintLayout. ConstraintLayout is not available here, so it extends the
// framework RelativeLayout (children are placed with RelativeLayout rules); its radius (px) rounds its
// corners by clipping to a rounded outline.
package com.qmuiteam.qmui.layout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class QMUIConstraintLayout extends RelativeLayout {

    private int radius;

    public QMUIConstraintLayout(Context context) {
        super(context);
    }

    public QMUIConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), QMUIConstraintLayout.this.radius);
            }
        });
        setClipToOutline(radius > 0);
    }
}
