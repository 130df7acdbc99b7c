// Stand-in for the installed store's billing service (the store is not rebuilt), registered
// with Robolectric for the billing bind intent. It answers unpaid: no buy intent and no
// purchases, unless a test's own call sets them.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreService extends IInAppBillingService.Stub {
    // The purchase data the store holds for the user, by purchase token.
    public final Map<String, String> purchases = new LinkedHashMap<>();
    public PendingIntent buyIntent = null;

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // No RESPONSE_CODE, unlike the store; a missing int reads as 0.
        answer.putParcelable("BUY_INTENT", buyIntent);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases.values()));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        purchases.remove(purchaseToken);
        return 0;
    }
}
