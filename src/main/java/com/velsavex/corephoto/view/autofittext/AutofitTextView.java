/*
 * Refits its text whenever the text or the view's width changes. Starting from the size the view
 * had at construction, it steps down one pixel at a time until the one-line width fits inside the
 * padding or the 8sp floor is reached. The measuring runs on a copy of the view's paint, so the
 * shown paint changes only once, through the final setTextSize.
 */
package com.velsavex.corephoto.view.autofittext;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits its width on one line.
 */
public class AutofitTextView extends TextView {

    private float maxTextSize;
    private float minTextSize;
    private Paint testPaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Fits the current text into the available width, from the largest size down.
     */
    public void refitText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        CharSequence text = getText();
        // testPaint is still null when TextView's constructor sets the first text, because
        // subclass field initializers run after super returns; this check covers that early call.
        if (width <= 0 || text == null || testPaint == null) return;
        testPaint.set(getPaint());
        float size = maxTextSize;
        testPaint.setTextSize(size);
        while (size > minTextSize && testPaint.measureText(text.toString()) > width) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of height alone can't affect a one-line fit, so it skips the refit.
        if (w != oldw) refitText();
    }
}
