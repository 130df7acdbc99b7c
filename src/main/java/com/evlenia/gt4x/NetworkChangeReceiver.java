/*
 * Responds to each broadcast it receives by asking the native side to re-check the internet
 * connection. It does nothing while no Cocos2d-x context exists and falls back to the Java check
 * if the native call throws.
 */
package com.evlenia.gt4x;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static native void nativeCheckInternetConnection();
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Cocos2dxActivity.getContext() == null) {
            return;
        }
        try {
            nativeCheckInternetConnection();
        } catch (Exception e) {
            Cocos2dxActivity.checkInternetConnection();
        }
    }
}
