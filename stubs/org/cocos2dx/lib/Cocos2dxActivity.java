// Stand-in for the cocos2d-x engine's Cocos2dxActivity: the engine and its GL thread are
// built apart from this code and are not rebuilt. Only the members the game's Java side calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    // The GL view: with no GL thread here, a queued event runs at once.
    public static class Cocos2dxGLSurfaceView {
        public void queueEvent(Runnable event) {
            event.run();
        }
    }

    private static Cocos2dxActivity sContext = null;
    private static final Cocos2dxGLSurfaceView sGLSurfaceView = new Cocos2dxGLSurfaceView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Cocos2dxGLSurfaceView getGLSurfaceView() {
        return sGLSurfaceView;
    }

    public static boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
