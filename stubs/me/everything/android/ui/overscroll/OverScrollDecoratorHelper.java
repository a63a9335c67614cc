/*
 * Stand-in for me.everything:overscroll-decor (OverScrollDecoratorHelper), whose one served build is
 * made for androidx and does not take the support RecyclerView. Only the member the app calls:
 * a drag past the list's first or last item pulls the list after the finger, at a third of the
 * distance, and it springs back when the finger lifts.
 */
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private static final float DRAG_RATIO = 1f / 3;
    private static final int BOUNCE_BACK_MS = 200;

    /**
     * Returns nothing here, unlike the library, which returns the decorator it installs.
     */
    public static void setUpOverScroll(RecyclerView recyclerView, final int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float start;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean vertical = orientation == ORIENTATION_VERTICAL;
                float position = vertical ? event.getRawY() : event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        start = position;
                        dragging = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float delta = position - start;
                        // pulling down/right at the start of the list, or up/left at its end
                        int direction = delta > 0 ? -1 : 1;
                        boolean canScroll = vertical ? v.canScrollVertically(direction) : v.canScrollHorizontally(direction);
                        if (!dragging && (delta == 0 || canScroll)) {
                            start = position;
                            return false;
                        }
                        // Once a pull starts, the offset follows delta past zero into the opposite
                        // side until release, while the library goes back to normal scrolling when
                        // the pull returns to rest.
                        dragging = true;
                        float offset = delta * DRAG_RATIO;
                        if (vertical) {
                            v.setTranslationY(offset);
                        } else {
                            v.setTranslationX(offset);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            dragging = false;
                            v.animate().translationX(0).translationY(0).setDuration(BOUNCE_BACK_MS).start();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }
}
