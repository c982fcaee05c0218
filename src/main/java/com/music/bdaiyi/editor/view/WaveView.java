/*
 * Keeps the last 2048 samples in a ring indexed by a running count. addData writes under a lock on
 * the array and asks for a redraw through postInvalidate, which works from any thread; onDraw
 * reads under the same lock, walking back from the newest sample.
 */
package com.music.bdaiyi.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A scrolling waveform: each added sample is a bar around the middle line, the newest at the
 * right edge. Samples may be added from any thread.
 */
public class WaveView extends View {
    private static final int CAPACITY = 2048;
    private final short[] samples = new short[CAPACITY];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step = 3 * getResources().getDisplayMetrics().density;
    private int count;

    {
        paint.setColor(Color.parseColor("#FB476A"));
        paint.setStrokeWidth(step / 2);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addData(short sample) {
        synchronized (samples) {
            // Example: count 2050 writes slot 2, over the oldest.
            samples[count % CAPACITY] = sample;
            count++;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, getWidth(), middle, paint);
        synchronized (samples) {
            // Example: 300 px wide with a 6 px step shows 51 bars.
            int shown = Math.min(Math.min(count, CAPACITY), (int) (getWidth() / step) + 1);
            for (int i = 0; i < shown; i++) {
                short sample = samples[(count - 1 - i) % CAPACITY];
                // Example: -16384 at height 200 gives half 50; silence still shows a 1 px bar.
                float half = Math.max(1f, Math.abs(sample) / 32768f * middle);
                float x = getWidth() - i * step;
                canvas.drawLine(x, middle - half, x, middle + half, paint);
            }
        }
    }
}
