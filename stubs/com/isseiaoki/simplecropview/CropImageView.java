/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, not served): an
 * ImageView with a crop frame per CropMode that can be dragged, quarter-turn rotation of the
 * image, and the cropped bitmap. Only the members the project calls.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_16_9(16, 9), RATIO_3_4(3, 4), RATIO_9_16(9, 16);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap source;
    private CropMode cropMode = CropMode.FREE;
    /** The crop frame in source-bitmap pixels. */
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint();
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(0xffffffff);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (source == null || source.isRecycled()) return null;
        int left = Math.round(frame.left), top = Math.round(frame.top);
        int w = Math.min(Math.round(frame.width()), source.getWidth() - left);
        int h = Math.min(Math.round(frame.height()), source.getHeight() - top);
        if (w <= 0 || h <= 0) return null;
        // Always a new bitmap: the caller recycles it after saving, and the view keeps drawing its own.
        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(source, -left, -top, null);
        return cropped;
    }

    /** The largest frame of the mode's ratio, centred; FREE takes the whole image. */
    private void resetFrame() {
        if (source == null) return;
        float w = source.getWidth(), h = source.getHeight(), fw = w, fh = h;
        if (cropMode != CropMode.FREE) {
            float ratio = cropMode.w / (float) cropMode.h;
            if (w / h > ratio) fw = h * ratio;
            else fh = w / ratio;
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a white outline is drawn over the image here; SimpleCropView also dims the area
        // outside the frame and draws handles.
        super.onDraw(canvas);
        if (source == null) return;
        RectF r = new RectF(frame);
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(r, framePaint);
    }

    /** A drag moves the frame; in FREE mode a drag from its lower-right quarter resizes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) return false;
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Resizing starts only in FREE mode and moves only the right and bottom edges;
            // SimpleCropView lets the corners resize the frame in every mode and keeps the ratio
            // in fixed modes.
            resizing = cropMode == CropMode.FREE && p[0] > frame.centerX() + frame.width() / 4
                    && p[1] > frame.centerY() + frame.height() / 4;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = p[0] - lastX, dy = p[1] - lastY;
            if (resizing) {
                frame.right = Math.max(frame.left + 1, Math.min(source.getWidth(), frame.right + dx));
                frame.bottom = Math.max(frame.top + 1, Math.min(source.getHeight(), frame.bottom + dy));
            } else {
                dx = Math.max(-frame.left, Math.min(source.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(source.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
            }
            invalidate();
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }
}
