// Stand-in for Google Mobile Ads' banner AdView: a plain amber placeholder that no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFE082);
    }

    public void loadAd(AdRequest request) {
    }
}
