package com.task.ringtone.ui.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scales each child by its distance from the centre of the layout along the scroll axis.
 */
public class ZoomCenterCardLayoutManager extends LinearLayoutManager {

    final float mShrinkAmount = 0.0f;
    final float mShrinkDistance = 1f;

    @Override
    public int a(int dx, RecyclerView.o recycler, RecyclerView.t state) {
        // A scroll along the other axis reports no movement.
        if (i_3 != HORIZONTAL) return 0;
        int scrolled = super.a(dx, recycler, state);
        float midpoint = this.C / 2.f;
        float d0 = mShrinkDistance * midpoint;
        float d1 = mShrinkAmount * midpoint;
        for (int i = 0; i < o(); i++) {
            View child = e(i);
            float childMidpoint =
                    (f(child) + h(child)) / 2.f;
            // The distance is capped at d0, so children at or beyond that distance all get the
            // same scale.
            float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
            // At distance d1 the scale is 1, and at d0 it is 1 minus mShrinkAmount. With
            // mShrinkAmount 0, d1 is 0 and every child stays at scale 1.
            float scale = 1 - mShrinkAmount * (d - d1) / (d0 - d1);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        return scrolled;
    }

    @Override
    public int b(int dy, RecyclerView.o recycler, RecyclerView.t state) {
        if (i_3 != VERTICAL) return 0;
        int scrolled = super.b(dy, recycler, state);
        float midpoint = this.D / 2.f;
        float d0 = mShrinkDistance * midpoint;
        float d1 = mShrinkAmount * midpoint;
        for (int i = 0; i < o(); i++) {
            View child = e(i);
            float childMidpoint =
                    (g(child) + i(child)) / 2.f;
            float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
            float scale = 1 - mShrinkAmount * (d - d1) / (d0 - d1);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        return scrolled;
    }
}
