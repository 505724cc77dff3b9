/*
 * Stand-in for the ad SDK (not served and not rebuilt; see stubs/README.md): a banner that shows a plain
 * placeholder once loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
