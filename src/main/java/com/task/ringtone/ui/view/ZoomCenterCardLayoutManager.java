/*
 * Linear layout manager that, after each scroll along its own axis, scales every attached child by
 * the distance between the child's center and the center of the list. With mShrinkAmount at 0, the
 * formula gives a scale of 1 for every child.
 */
package com.task.ringtone.ui.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ZoomCenterCardLayoutManager extends LinearLayoutManager {

    /**
     * Raising this shrinks children farthest from the center by up to this fraction. With 0.15, a
     * child at distance d0 or beyond gets scale 0.85.
     */
    final float mShrinkAmount = 0.0f;
    /**
     * Sets d0, the distance where shrinking stops, as this fraction of half the list's width or
     * height.
     */
    final float mShrinkDistance = 1f;

    public ZoomCenterCardLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On a vertical list this reports no horizontal scroll, so nothing is moved or rescaled.
        if (getOrientation() != HORIZONTAL) return 0;
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        float midpoint = getWidth() / 2.f;
        float d0 = mShrinkDistance * midpoint;
        float d1 = mShrinkAmount * midpoint;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint =
                    (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.f;
            // The distance is capped at d0, so every child beyond it gets the same minimum scale.
            float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
            float scale = 1 - mShrinkAmount * (d - d1) / (d0 - d1);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Mirrors scrollHorizontallyBy, using heights and top and bottom edges instead of widths
        // and left and right edges.
        if (getOrientation() != VERTICAL) return 0;
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        float midpoint = getHeight() / 2.f;
        float d0 = mShrinkDistance * midpoint;
        float d1 = mShrinkAmount * midpoint;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint =
                    (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.f;
            float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
            float scale = 1 - mShrinkAmount * (d - d1) / (d0 - d1);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        return scrolled;
    }
}
