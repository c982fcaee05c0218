/*
 * Maps times to x positions with xOf over a track that sits between two handle-width margins, and
 * maps touch x back to times in onTouchEvent with the same scale, so drawing and dragging agree.
 * onDraw paints the strip, a tinted band with top and bottom edges between the two positions, then
 * each handle just outside the band. ACTION_DOWN picks the nearer handle, ACTION_MOVE moves it and
 * holds it against the other, and any other action ends the drag. handleWidth follows the handle
 * image's proportions once refreshView runs after layout.
 */
package com.music.bdaiyi.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track strip with two handles, dragged to pick a range of the track. Times are in ms of the
 * duration given to setListener, which starts the range as the whole track; each drag reports
 * the new start and end to the Listener. Without images the strip and handles are drawn in the
 * view colour.
 */
public class CropView1 extends View {
    public interface Listener {
        void onUpdateTime(int startTime, int endTime);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Read once at construction; handleWidth and the band edge are in dp through it.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private Bitmap musicBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private int viewColor = Color.parseColor("#3D7BFF");
    /**
     * 12 dp until refreshView sizes it from a handle image.
     */
    private float handleWidth = 12 * density;
    private Listener listener;
    /**
     * 0 until setListener; xOf and onDraw then show no range and touches are refused.
     */
    private int duration;
    private int startTime;
    private int endTime;
    /**
     * 0 none, 1 the start handle, 2 the end handle.
     */
    private int dragging;

    public CropView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMusicResource(int resId) {
        // Only a redraw: the strip image is stretched into the track rect, so its size does not
        // change the layout.
        musicBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setCropLeftResource(int resId) {
        leftBitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Goes through refreshView because the handle image sets handleWidth.
        refreshView();
    }

    public void setCropRightResource(int resId) {
        rightBitmap = BitmapFactory.decodeResource(getResources(), resId);
        refreshView();
    }

    public void setViewColor(int color) {
        viewColor = color;
        invalidate();
    }

    /**
     * Each call resets the range to the whole track without calling the listener.
     */
    public void setListener(int duration, Listener listener) {
        this.duration = duration;
        this.listener = listener;
        startTime = 0;
        endTime = duration;
        invalidate();
    }

    /**
     * Sizes the handles to the laid-out height (keeping the handle images' proportions) and
     * redraws.
     */
    public void refreshView() {
        // When both images are set, only the left one's proportions are used.
        Bitmap handle = leftBitmap != null ? leftBitmap : rightBitmap;
        // Height is 0 before layout, when the old width is kept; calling again after layout
        // applies the image.
        if (handle != null && getHeight() > 0) {
            // Example: height 60 and a 20×40 image give a handle 30 wide.
            handleWidth = (float) getHeight() * handle.getWidth() / handle.getHeight();
        }
        invalidate();
    }

    private float xOf(int time) {
        // Example: width 300 and handles 12 leave a 276 track, so time 0 sits at 12, half the
        // duration at 150 and the full duration at 288.
        float track = getWidth() - 2 * handleWidth;
        return handleWidth + (duration <= 0 ? 0 : track * time / duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float left = xOf(startTime);
        // With no duration the band covers the whole track.
        float right = duration <= 0 ? getWidth() - handleWidth : xOf(endTime);
        // One rect is reused for the strip and both handles, so onDraw allocates nothing.
        rect.set(handleWidth, 0, getWidth() - handleWidth, height);
        paint.setColor(viewColor);
        if (musicBitmap != null) {
            canvas.drawBitmap(musicBitmap, null, rect, null);
        } else {
            // setColor also sets the alpha, so each setAlpha must come after it.
            paint.setAlpha(0x30);
            canvas.drawRect(rect, paint);
        }
        paint.setAlpha(0x50);
        canvas.drawRect(left, 0, right, height, paint);
        paint.setAlpha(0xFF);
        float border = 2 * density;
        canvas.drawRect(left, 0, right, border, paint);
        canvas.drawRect(left, height - border, right, height, paint);
        // The start handle lies left of the band and the end handle right of it, so neither covers
        // the band; at time 0 the start handle fills the left margin.
        drawHandle(canvas, leftBitmap, left - handleWidth, left);
        drawHandle(canvas, rightBitmap, right, right + handleWidth);
    }

    private void drawHandle(Canvas canvas, Bitmap bitmap, float left, float right) {
        rect.set(left, 0, right, getHeight());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, rect, null);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (duration <= 0) {
                    return false;
                }
                // The nearer handle follows the finger.
                float x = event.getX();
                // Measures to the handle centres, half a handle outside the band; ties go to the
                // start handle. Example: centres at 6 and 294, a touch at 100 drags the start.
                dragging = Math.abs(x - (xOf(startTime) - handleWidth / 2)) <= Math.abs(x - (xOf(endTime) + handleWidth / 2)) ? 1 : 2;
                // Keeps a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    return false;
                }
                float track = getWidth() - 2 * handleWidth;
                // Clamped so a finger past either end gives 0 or the duration: track 276, x 150
                // gives 0.5, so 5000 of 10000 ms.
                float fraction = Math.max(0f, Math.min(1f, (event.getX() - handleWidth) / track));
                int time = Math.round(fraction * duration);
                if (dragging == 1) {
                    // The start cannot pass the end; meeting gives an empty range.
                    startTime = Math.min(time, endTime);
                } else {
                    endTime = Math.max(time, startTime);
                }
                invalidate();
                if (listener != null) {
                    // Reported on every move, even when the value did not change.
                    listener.onUpdateTime(startTime, endTime);
                }
                return true;
            default:
                // UP, CANCEL and every other action end the drag; returning true keeps the events
                // coming.
                dragging = 0;
                return true;
        }
    }
}
