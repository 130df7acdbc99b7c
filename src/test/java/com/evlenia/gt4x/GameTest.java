/*
 * Drives GlassTowerWorld under Robolectric, with StoreService bound as the billing service and
 * shadows recording the calls into the native library. Each test launches the game and runs
 * pending main-looper work. It then checks what the game left in Appodeal's static fields, the
 * store's held purchases, posted notifications, shown dialogs and the codes handed to
 * nativePurchaseEnded. Dialogs are compared by identity, so a launch that shows no new dialog
 * leaves the earlier one as the latest.
 */
package com.evlenia.gt4x;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.vending.billing.StoreService;
import com.appodeal.ads.Appodeal;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StoreService store = new StoreService();

    // Starts the game with the store stand-in registered as the installed store.
    private ActivityController<GlassTowerWorld> launch() {
        // The game's billing bind intent resolves to store, so GlassTowerWorld.mService can be
        // checked to be that same object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "StoreService"), store);
        ActivityController<GlassTowerWorld> game = Robolectric.buildActivity(GlassTowerWorld.class).setup();
        // Runs work queued on the main looper during setup before any test looks at results.
        idle();
        // Drops codes recorded during launch, so each test sees only the purchase results it
        // causes.
        ShadowGlassTowerWorld.purchasesEnded.clear();
        return game;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the given button of the most recent dialog, which must still be showing, and returns
     * that dialog for later identity checks.
     */
    private static AlertDialog answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void launchSetsUpAdsAndBillingAndClosesCleanly() {
        ActivityController<GlassTowerWorld> game = launch();
        assertEquals("YOUR_APPODEAL_APP_KEY", Appodeal.appKey);
        assertEquals(3, Appodeal.adTypes);
        // The nine disabled networks and the admob value are checked exactly as the game passes
        // them at launch.
        assertEquals(9, Appodeal.disabledNetworks.size());
        assertEquals(Integer.valueOf(128), Appodeal.disabledNetworks.get("admob"));
        assertSame(store, GlassTowerWorld.mService);

        game.destroy();
        // Destroying the game must unbind the billing connection made at launch.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(game.get().mServiceConn));
    }

    @Test
    public void networkChangeReachesTheNativeCheckOnlyWhileTheGameRuns() {
        // The counter is static and shared by all tests, so the test compares against its value
        // before launch instead of zero.
        int checks = ShadowNetworkChangeReceiver.internetChecks;
        ActivityController<GlassTowerWorld> game = launch();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(checks + 1, ShadowNetworkChangeReceiver.internetChecks);

        game.destroy();
        // Once the game is destroyed, a further connectivity broadcast must not reach the native
        // check, so the count stays one above the start.
        assertNull(Cocos2dxActivity.getContext());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(checks + 1, ShadowNetworkChangeReceiver.internetChecks);
    }

    /**
     * Fires the receiver class directly and expects exactly one notification. It must carry the
     * app name as title, the given text and the game icon, and tapping it must open
     * GlassTowerWorld.
     */
    private void assertNotifies(Class<?> receiver, int text) {
        app.sendBroadcast(new Intent(app, receiver));
        idle();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, notification.icon);
        assertEquals(GlassTowerWorld.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void livesNotificationIsPosted() {
        assertNotifies(TimeNotification.class, R.string.ADD_5_LIFES_NOTIFICATION);
    }

    @Test
    public void playAgainNotificationIsPosted() {
        assertNotifies(TimeNotification2.class, R.string.TRY_PLAY_AGAIN_NOTIFICATION);
    }

    private void assertConsentKept(int button, boolean consent) {
        launch();
        // Before any answer, the game passes false as consent.
        assertEquals(false, Appodeal.consent);
        AlertDialog asked = answer(button);
        // The second launch must show no new dialog and must pass on the kept answer.
        launch();
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(consent, Appodeal.consent);
    }

    @Test
    public void consentIsAskedOnceAndAgreeingIsKept() {
        assertConsentKept(BUTTON_POSITIVE, true);
    }

    @Test
    public void decliningConsentIsKept() {
        assertConsentKept(BUTTON_NEGATIVE, false);
    }

    @Test
    public void rateDialogComesAtTheFifthLaunchFromTheThirdDayUntilNoThanks() {
        launch();
        AlertDialog consent = answer(BUTTON_POSITIVE);
        // Moves the main looper's clock three days on, so that only the launch count still holds
        // the rate dialog back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3));
        // Launches two to four stay below five, so the consent dialog remains the latest.
        for (int launches = 2; launches < 5; launches++) {
            launch();
            assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
        }
        launch();
        // The fifth launch shows the rate dialog, and No, thanks opts out, so the sixth launch
        // shows nothing new.
        AlertDialog rate = answer(BUTTON_NEGATIVE);
        launch();
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noRateDialogBeforeTheThirdDay() {
        launch();
        AlertDialog consent = answer(BUTTON_POSITIVE);
        // Two days are too few, so even six launches leave the consent dialog as the latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
        for (int launches = 2; launches <= 6; launches++) {
            launch();
        }
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String purchase(String productId, String token) {
        // Builds purchase data in the JSON shape the game reads, with only the product and token
        // fields.
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    // Buys through the store's purchase screen, which answers with the given result.
    private void buy(GlassTowerWorld game, int resultCode, String purchaseData) {
        // The game sends this intent with request code 1001, and the test feeds the result back
        // under that code along with the purchase data.
        store.buyIntent = PendingIntent.getActivity(game, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE);
        GlassTowerWorld.purchaseCoins(2);
        assertEquals(1001, shadowOf(game).getLastIntentSenderRequest().requestCode);
        shadowOf(game).callOnActivityResult(1001, resultCode, new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseData));
    }

    @Test
    public void buyingCoinsConsumesThePurchaseAndTellsTheGameItsPack() {
        GlassTowerWorld game = launch().get();
        GlassTowerWorld.purchaseCoins(2);
        // With no buy intent from the store, the game reports code 0.
        assertEquals(List.of(0), ShadowGlassTowerWorld.purchasesEnded);

        store.purchases.put("t2", purchase("com.evlenia.gt41.buy500coins", "t2"));
        buy(game, Activity.RESULT_OK, store.purchases.get("t2"));
        // The known purchase is consumed by its token, which empties the store, and the game is
        // told 19 for the 500-coin pack.
        assertTrue(store.purchases.isEmpty());
        assertEquals(List.of(0, 19), ShadowGlassTowerWorld.purchasesEnded);
    }

    @Test
    public void cancelledUnknownOrUnreadablePurchasesTellTheGameNothing() {
        GlassTowerWorld game = launch().get();
        store.purchases.put("t2", purchase("com.evlenia.gt41.buy500coins", "t2"));
        // A cancel, an unknown product and unreadable data each report 0, and none of them
        // consumes the held t2 purchase.
        buy(game, Activity.RESULT_CANCELED, store.purchases.get("t2"));
        buy(game, Activity.RESULT_OK, purchase("com.evlenia.gt41.buy9coins", "t2"));
        buy(game, Activity.RESULT_OK, "not json");
        assertEquals(1, store.purchases.size());
        assertEquals(List.of(0, 0, 0), ShadowGlassTowerWorld.purchasesEnded);
    }

    @Test
    public void refreshConsumesEveryHeldPurchase() {
        launch();
        store.purchases.put("t1", purchase("com.evlenia.gt41.buy250coins", "t1"));
        store.purchases.put("t3", purchase("com.evlenia.gt41.buy1551coins", "t3"));
        // Refresh must consume every held purchase, whichever pack it is for.
        GlassTowerWorld.refreshPurchases();
        assertTrue(store.purchases.isEmpty());
    }
}
