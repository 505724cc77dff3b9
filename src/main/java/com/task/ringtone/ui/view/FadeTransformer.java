/*
 * Makes a swipe look like a fade: a page partly on screen has its slide offset with an opposite
 * translation and its alpha animated over 500 ms to 1 - |position|. Example: position 0.25 gives
 * translationX -0.25 * width and alpha 0.75.
 */
package com.task.ringtone.ui.view;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class FadeTransformer implements ViewPager.PageTransformer {
    public void transformPage(View view, float position) {
        if(((double)position) > -1 && ((double)position) < 1) {
            // At exactly position 0 the page is left as it is.
            if(((double)position) != 0) {
                view.setTranslationX(-position*((float)view.getWidth()));
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1-Math.abs(position)});
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        }
    }
}
