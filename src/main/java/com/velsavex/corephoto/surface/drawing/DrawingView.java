/*
 * Finger-painting view that draws strokes or bitmap stamps into an offscreen ARGB bitmap and
 * copies that bitmap to the screen on each redraw. init must run once the view has a size, because
 * it sizes the bitmap from getWidth and getHeight. setBrush then picks the mode, color, width and
 * stamp. Touch events build a smoothed Path or place stamps on the offscreen canvas, and each
 * handled event ends with invalidate so onDraw shows the result. reset turns off touch handling
 * until init and setBrush run again.
 */
package com.velsavex.corephoto.surface.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.logging.Logger;

public class DrawingView extends View{
    /**
     * Shared transfer modes created once in init: CLEAR makes mode 3 strokes erase pixels, and
     * SRC_OVER paints normally.
     */
    private PorterDuffXfermode srcOverXfermode, clearXfermode;
    private Bitmap bitmap, stampBitmap;
    private Canvas canvas;
    /**
     * Brush mode set by setBrush: 1 and 3 draw paths, 2 places stamps, and -1 ignores touches.
     */
    private int mode;
    private Paint paint, strokePaint;
    private Path path;
    /**
     * Last accepted touch point, used as the quad control point and for the move thresholds.
     */
    private float lastX, lastY;

    public DrawingView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    public void init(){
        Logger.log("DrawingView", "init: ");
        if(clearXfermode==null){
            clearXfermode= new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }
        if(srcOverXfermode==null){
            srcOverXfermode= new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        }
        // The bitmap is created only once, and later resizes go through onSizeChanged. A zero
        // width or height here makes createBitmap throw, so init must not run before layout.
        if(bitmap==null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
        }
        // The paints are rebuilt on every call, so calling init after reset restores touch
        // handling once setBrush sets a mode.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Before init, strokePaint is null, so only the mode is stored and the color, width and stamp
     * are ignored. The stamp is replaced only in mode 2.
     */
    public void setBrush(@ColorInt int color, int size, Bitmap bitmap, int mode){
        Logger.log("DrawingView", Integer.toHexString(color));
        this.mode= mode;
        if(strokePaint!=null){
            strokePaint.setXfermode(mode==3 ? clearXfermode : srcOverXfermode);
            if(mode==2){
                stampBitmap= bitmap;
            }
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(size);
        }
    }

    /**
     * Stops handling touches and drops the paints.
     */
    public void reset() {
        // Mode -1 makes onTouchEvent return false at once, while the bitmap and what is drawn on
        // it are kept.
        mode= -1;
        paint= null;
        strokePaint= null;
    }

    public void clearCanvas(){
        // Clears to fully transparent pixels with CLEAR, and it requires init to have created the
        // canvas.
        canvas.drawColor(0,PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap!=null) {
            try {
                // paint may be null after reset, and Canvas.drawBitmap accepts a null paint.
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            }catch(Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only rebuilds a bitmap that init already created, and the previous drawing is discarded
        // because the new bitmap starts transparent.
        if(bitmap!=null && w>0 && h>0) {
            bitmap.recycle();
            bitmap= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false while disabled lets the touch go to other views.
        if(mode==-1 || strokePaint==null){
            return false;
        }
        float x= event.getX();
        float y= event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(mode==1 || mode==3){
                    // Drawing the one-point path at once lets a single tap leave a dot under the
                    // round caps.
                    path= new Path();
                    path.reset();
                    path.moveTo(x, y);
                    lastX= x;
                    lastY= y;
                    canvas.drawPath(path, strokePaint);
                }
                else if(mode==2 && stampBitmap!=null){
                    canvas.drawBitmap(stampBitmap, x, y, strokePaint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                if ((mode==1 || mode==3) && path!=null) {
                    // Moves shorter than 4 pixels on both axes are skipped, so jitter adds no
                    // segments. Each quad ends halfway to the new point: going from last point
                    // (0,0) to (10,0), the curve ends at (5,0) with (0,0) as its control point.
                    if (dx >=4 || dy >= 4) {
                        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        lastX = x;
                        lastY = y;
                        canvas.drawPath(path, strokePaint);
                    }
                    else{
                        canvas.drawPath(path, strokePaint);
                    }
                }
                else if(mode==2 && stampBitmap!=null){
                    // Stamps are spaced out: a new one is placed only when the finger has moved
                    // more than 80 pixels on either axis from the last stamp.
                    if (dx > 80 || dy > 80) {
                        canvas.drawBitmap(stampBitmap, x, y, strokePaint);
                        lastX= x;
                        lastY= y;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                if(mode==1 || mode==3) {
                    if(path!=null) {
                        // Ends the path at the last accepted point, not at the lift position.
                        path.lineTo(lastX, lastY);
                        canvas.drawPath(path, strokePaint);
                    }
                }
                // With the path cleared, move events that come without a new down event draw
                // nothing in the path modes.
                path= null;
                break;
        }
        invalidate();
        // Consuming the event keeps the rest of the gesture's move and up events coming to this
        // view.
        return true;
    }
}
