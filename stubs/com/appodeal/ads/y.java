// Stand-in for the ad SDK's loaded full-screen ad (an ad service, not rebuilt).
package com.appodeal.ads;

import android.app.Activity;

public class y {
    private final String networkClassName;
    public Activity shownIn;

    public y(String networkClassName) {
        this.networkClassName = networkClassName;
    }

    public String b() {
        return networkClassName;
    }

    public void a(Activity activity) {
        shownIn = activity;
    }
}
