// Stand-in for the native game library (libgame, built apart with cocos2d-x and not rebuilt):
// counts the internet checks the Java side asks of it.
package com.evlenia.gt4x;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

@Implements(NetworkChangeReceiver.class)
public class ShadowNetworkChangeReceiver extends ShadowBroadcastReceiver {
    public static int internetChecks = 0;

    @Implementation
    protected static void nativeCheckInternetConnection() {
        internetChecks++;
    }
}
