// Stand-in for the Appodeal ad SDK (an ad service, not rebuilt): only the members the game
// and AdActivity call. It shows no ads; it keeps what it was told, so a run can read it.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Appodeal {

    // The full-screen ad listener.
    public static class Listener {
        public int notShown = 0;

        public void a() {
            notShown++;
        }
    }

    // The loaded full-screen ads.
    public static final List<y> b = new ArrayList<>();

    public static boolean locationPermissionCheck = true;
    // Turned-off networks with their ad types; null: every ad type.
    public static final Map<String, Integer> disabledNetworks = new LinkedHashMap<>();
    public static String appKey;
    public static int adTypes;
    public static boolean consent;
    public static Exception error;

    private static final Appodeal instance = new Appodeal();

    public final Listener l = new Listener();

    public static Appodeal a() {
        return instance;
    }

    public static void a(Exception e) {
        error = e;
        Log.e("Appodeal", "ad activity failed", e);
    }

    public static void disableLocationPermissionCheck() {
        locationPermissionCheck = false;
    }

    public static void disableNetwork(Context context, String network) {
        disabledNetworks.put(network, null);
    }

    public static void disableNetwork(Context context, String network, int adTypes) {
        disabledNetworks.put(network, adTypes);
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        Appodeal.appKey = appKey;
        Appodeal.adTypes = adTypes;
        Appodeal.consent = consent;
    }
}
