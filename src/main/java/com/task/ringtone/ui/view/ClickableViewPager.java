/*
 * ViewPager that feeds every touch event to a GestureDetector and keeps an item-click listener set
 * through setOnItemClickListener. On a confirmed single tap, GestureListener reads that listener
 * and the current page position.
 */
package com.task.ringtone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ClickableViewPager extends ViewPager {
    private OnItemClickListener itemClickListener;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener());

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the ViewPager's own swipe
                // handling still runs.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

    }

    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (itemClickListener != null) {
                OnItemClickListener mItemClickListener = itemClickListener;
                int position = getCurrentItem();
            }
            // Returning true marks the tap as handled by the detector.
            return true;
        }
    }
}
