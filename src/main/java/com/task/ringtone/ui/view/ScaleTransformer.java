/*
 * Shrinks and shifts each page in proportion to how far its center sits from the pager's center,
 * and sets its elevation from that scale.
 */
package com.task.ringtone.ui.view;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public final class ScaleTransformer implements ViewPager.PageTransformer {
    private int translationDistance;
    private ViewPager viewPager;
    public ScaleTransformer(Context mContext) {
        // Converts 180 dp to pixels with rounding; at density 2 this is 360.
        this.translationDistance = (int)(mContext.getResources().getDisplayMetrics().density*180+0.5f);
    }

    public void transformPage(View view, float position) {
        if (this.viewPager == null) {
            // The pager is taken from the first page's parent and cached, so pages must be direct
            // children of a ViewPager.
            this.viewPager = (ViewPager)view.getParent();
        }
        int viewWidth = view.getMeasuredWidth();
        int viewLeft = view.getLeft();
        int scrollX = this.viewPager.getScrollX();
        int pagerWidth = this.viewPager.getMeasuredWidth();
        // Center distance as a fraction of pager width, times 0.05. A page one full width from the
        // center gives 0.05, so scale 0.95 and, at density 2, translationX -18 px.
        float offset = (float)(((viewLeft - scrollX + viewWidth / 2 - pagerWidth / 2))) * 0.05f / ((float)pagerWidth);
        float scale = 1f - Math.abs(offset);
        if (scale > 0.0f) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(-(((float)this.translationDistance)) * offset);
        }
        // Elevation follows scale, so the page nearest the center sits highest.
        ViewCompat.setElevation(view, scale);
    }
}
