// Stand-in for jaygoo's RangeSeekBar, single-thumb use: a horizontal track from 0 to 100 with a
// draggable left thumb and its indicator text. Dragging reports start, each change (from user)
// and the release to the OnRangeChangedListener; setProgress reports the change as not from the
// user.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's bar, which reads its range, mode and look from layout attributes, this stub
 * ignores all but the View's own attributes: the range is fixed at 0 to 100, only the left thumb
 * moves, and the track, thumb and indicator are plain shapes drawn here.
 */
public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float min = 0;
    private final float max = 100;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        update(value, false);
    }

    private void update(float value, boolean fromUser) {
        leftSeekBar.progress = Math.max(min, Math.min(max, value));
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, max, fromUser);
        }
        invalidate();
    }

    private float valueAt(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width <= 0 ? min : min + (x - getPaddingLeft()) / width * (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                update(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                update(valueAt(event.getX()), true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float y = getHeight() / 2f;
        float x = left + (leftSeekBar.progress - min) / (max - min) * width;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left, y - 2, left + width, y + 2, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0xF6));
        canvas.drawRect(left, y - 2, x, y + 2, paint);
        canvas.drawCircle(x, y, y / 3, paint);
        if (leftSeekBar.indicatorText != null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(leftSeekBar.indicatorText, x - paint.measureText(leftSeekBar.indicatorText) / 2, y - y / 3 - 4, paint);
        }
    }
}
