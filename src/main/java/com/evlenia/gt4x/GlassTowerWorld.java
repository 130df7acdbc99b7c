/*
 * Hosts the Cocos2d-x game activity and connects it to Google Play in-app billing, Appodeal ads
 * and a RateThisApp prompt. onCreate shows a GDPR dialog, sets up Appodeal with its result, starts
 * the rating prompt and binds the billing service, whose binder lands in the static mService once
 * connected. purchaseCoins takes an index into COINS_PURCHASE and starts the store's purchase
 * flow. That flow returns through onActivityResult, which consumes the item and reports a
 * per-product code, or 0, through nativePurchaseEnded. refreshPurchases consumes whatever the
 * store still lists as owned.
 */
package com.evlenia.gt4x;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.appodeal.ads.Appodeal;
import com.gt.gdprsimple.GDPR;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GlassTowerWorld extends Cocos2dxActivity {


    /**
     * Store product IDs, in a fixed order: purchaseCoins takes a position in this array, and
     * onActivityResult maps a matched position to the same position in END_PURCHASE_CODE, so the
     * two arrays must keep the same length and order.
     */
    private static final String[] COINS_PURCHASE = {
            "com.evlenia.gt41.buy50coins",
            "com.evlenia.gt41.buy250coins",
            "com.evlenia.gt41.buy500coins",
            "com.evlenia.gt41.buy1551coins",
    };


    // Codes reported to the native side, one per entry of COINS_PURCHASE
    private static final int[] END_PURCHASE_CODE = {
            15,
            17,
            19,
            21,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;

        // The GDPR result is read right after this dialog is shown and passed to
        // Appodeal.initialize as its consent argument.
        GDPR.showDialog(this);


        String appKey = "YOUR_APPODEAL_APP_KEY";
        /*Disable location permission checking*/
        Appodeal.disableLocationPermissionCheck();


        // Networks are excluded before Appodeal.initialize runs so that the exclusions apply to
        // it; the admob call also passes a numeric argument.
        Appodeal.disableNetwork(this, "mintegral");
        Appodeal.disableNetwork(this, "ogury");
        Appodeal.disableNetwork(this, "inmobi");
        Appodeal.disableNetwork(this, "tapjoy");
        Appodeal.disableNetwork(this, "unity_ads");
        Appodeal.disableNetwork(this, "vungle");
        Appodeal.disableNetwork(this, "adcolony");
        Appodeal.disableNetwork(this, "admob", 128);
        Appodeal.disableNetwork(this, "startapp");


        int appodealFlags = 3;
        Appodeal.initialize(this, appKey, appodealFlags, GDPR.getResult());






        // RateThisApp.init must come before onCreate, which records this launch, and before
        // showRateDialogIfNeeded, which uses the configured thresholds to decide whether to
        // prompt.
        RateThisApp.Config config = new RateThisApp.Config(3, 5);
        RateThisApp.init(config);
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        // Binding is asynchronous, and mService stays null until onServiceConnected receives the
        // binder.
        bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), mServiceConn, Context.BIND_AUTO_CREATE);


        SKUList = new ArrayList<>();
        for (int i = 0; i < COINS_PURCHASE.length; i++) {
            SKUList.add(COINS_PURCHASE[i]);
        }

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", SKUList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code that purchaseCoins passes to startIntentSenderForResult. A
        // result with no data returns without reporting anything to the native side.
        if (requestCode == 1001) {
            if (data == null) {
                return;
            }
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == RESULT_OK) {

                try {
                    if (purchaseData != null) {
                        JSONObject jo = new JSONObject(purchaseData);
                        // productId is compared exactly with each entry; for example,
                        // com.evlenia.gt41.buy250coins matches index 1 and reports 17.
                        String productId = jo.getString("productId");

                        Log.d("GOOGLE PLAY", "You have bought the " + productId + ". Excellent choice, adventurer!");
                        for (int i = 0; i < COINS_PURCHASE.length; i++) {
                            if (productId.compareTo(COINS_PURCHASE[i]) == 0) {
                                // If purchaseToken is missing, JSONException is thrown, caught
                                // below, and the purchase ends with code 0.
                                final String purchaseToken = jo.getString("purchaseToken");
                                final int coinIndex = i;
                                ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Consuming the purchase through billing API version 3
                                            // lets the same product be bought again.
                                            mService.consumePurchase(3, Cocos2dxActivity.getContext().getPackageName(), purchaseToken);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                                // The native callback is queued on the GL thread, where the
                                // Cocos2d-x game code runs, instead of being called from the UI
                                // thread.
                                Cocos2dxActivity.getGLSurfaceView().queueEvent(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        nativePurchaseEnded(END_PURCHASE_CODE[coinIndex]);
                                    }
                                });
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d("GOOGLE PLAY", "Failed to parse purchase data.");
                    e.printStackTrace();
                }

                // Reached when there is no purchase JSON, the product is not in COINS_PURCHASE, or
                // parsing failed.
                nativePurchaseEnded(0);

            } else {
                // A cancelled or failed purchase also reports 0.
                nativePurchaseEnded(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Lists owned in-app items and consumes each one, so purchases left unconsumed become buyable
     * again. Nothing is reported to the native side.
     */
    public static void refreshPurchases()
    {
        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null continuation token requests the first page of results; RESPONSE_CODE
                    // 0 means the query succeeded.
                    Bundle ownedItems = mService.getPurchases(3, Cocos2dxActivity.getContext().getPackageName(), "inapp", null);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> purchaseDataList =  ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                        for (int i = 0; i < purchaseDataList.size(); ++i) {
                            String purchaseData = purchaseDataList.get(i);
                            // A malformed entry is logged and skipped, so the rest are still
                            // consumed.
                            try {
                                JSONObject jo = new JSONObject(purchaseData);
                                String purchaseToken = jo.getString("purchaseToken");
                                mService.consumePurchase(3, Cocos2dxActivity.getContext().getPackageName(), purchaseToken);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * coins is an index (0 to 3), not a coin count; for example, 2 buys
     * com.evlenia.gt41.buy500coins. The outcome arrives in onActivityResult, while a failure
     * before launch reports 0 at once.
     */
    public static void purchaseCoins(final int coins) {

        Log.i("GOOGLE PLAY", String.valueOf(coins));
        Log.i("GOOGLE PLAY", COINS_PURCHASE[coins] + " i = " + coins);
        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle buyIntentBundle = mService.getBuyIntent(3, Cocos2dxActivity.getContext().getPackageName(),
                            COINS_PURCHASE[coins],"inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                    // Without a BUY_INTENT the flow cannot start, so the native side is told at
                    // once that the purchase ended with 0.
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    if (pendingIntent != null) {
                        Log.i("GOOGLE PLAY", "pendingIntent != null");
                        ((Activity) Cocos2dxActivity.getContext()).startIntentSenderForResult(pendingIntent.getIntentSender(),
                                1001, new Intent(), 0, 0, 0);
                    } else {
                        Log.i("GOOGLE PLAY", "nativePurchaseEnded(0);");
                        nativePurchaseEnded(0);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    nativePurchaseEnded(0);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    nativePurchaseEnded(0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Implemented in the game library; receives an END_PURCHASE_CODE value on success, 0
     * otherwise.
     */
    private static native void nativePurchaseEnded(int code);

    private static ArrayList<String> SKUList;

    private static GlassTowerWorld self = null;

    /**
     * Set when the billing service connects and cleared on disconnect; shared by the static
     * billing methods.
     */
    static IInAppBillingService mService;


    static {
        // Loads the native game library when the class is initialized, before any native method
        // here is called.
        System.loadLibrary("game");
    }

    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };



}
