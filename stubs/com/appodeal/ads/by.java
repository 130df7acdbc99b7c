// Stand-in for the ad SDK's ad-closed callback (an ad service, not rebuilt): keeps the last closed ad.
package com.appodeal.ads;

import android.app.Activity;

public class by {
    public static y closed;

    public static void a(Activity activity, y ad) {
        closed = ad;
    }
}
