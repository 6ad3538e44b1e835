/*
 * Stand-in for the swipe layout library's SwipeLayout (com.daimajia.swipe), which no registry
 * here serves: only what this app calls.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that a horizontal drag past a third of its width opens, sliding its top child aside and
 * telling its listeners; a tap still reaches its click listener.
 */
public class SwipeLayout extends FrameLayout {
    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) > getWidth() / 3f) {
            // A drag, not a tap: end the press without a click.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            open();
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    public void open() {
        surface().setTranslationX(getWidth());
        for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
            listener.onOpen(this);
        }
    }

    public void close() {
        close(true);
    }

    /**
     * The surface snaps back here whatever smooth is, unlike the library, which animates when
     * smooth is true.
     */
    public void close(boolean smooth) {
        surface().setTranslationX(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }
}
