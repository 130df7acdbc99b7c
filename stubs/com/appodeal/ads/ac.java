// Stand-in for the ad SDK's debug ad (an ad service, not rebuilt).
package com.appodeal.ads;

public class ac {
    private static final y debugAd = new y("debug");

    public static y a() {
        return debugAd;
    }
}
