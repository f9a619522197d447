/*
 * Stand-in for the ads SDK's banner AdView: the SDK is not served and an ad service is not
 * rebuilt. A loaded banner is a plain placeholder that reads "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }
}
