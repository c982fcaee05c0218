// Stand-in for QMUI's QMUIRadiusImageView2: an ImageView. The app sets no radius on it (only scale type
// and image), so the stand-in draws the image as a plain ImageView does.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QMUIRadiusImageView2 extends ImageView {

    public QMUIRadiusImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
