/*
 * Stand-in for the swipe layout library's SimpleSwipeListener (com.daimajia.swipe), which no
 * registry here serves: only what this app calls.
 */
package com.daimajia.swipe;

/**
 * Listens to a SwipeLayout; does nothing unless overridden.
 */
public class SimpleSwipeListener {

    /**
     * Only onOpen here; the library's listener has more callbacks.
     */
    public void onOpen(SwipeLayout layout) {
    }
}
