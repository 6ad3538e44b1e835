/*
 * Stand-in for the swipe layout library's BaseSwipeAdapter (com.daimajia.swipe), which no
 * registry here serves: only what this app calls.
 */
package com.daimajia.swipe.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

/**
 * A list adapter whose rows hold a SwipeLayout: generateView builds a row when there is none to
 * reuse, and fillValues fills it every time.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    private final SparseArray<SwipeLayout> shown = new SparseArray<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? generateView(position, parent) : convertView;
        SwipeLayout layout = view.findViewById(getSwipeLayoutResourceId(position));
        int old = shown.indexOfValue(layout);
        if (old >= 0) {
            shown.removeAt(old);
        }
        shown.put(position, layout);
        fillValues(position, view);
        return view;
    }

    /**
     * Opens the swipe layout of the row shown at that position, if one is.
     */
    public void openItem(int position) {
        // Unlike the library, this does not remember the open position for rows built later.
        SwipeLayout layout = shown.get(position);
        if (layout != null) {
            layout.open();
        }
    }
}
