/*
 * Asks the user once, in a dialog that cannot be dismissed without pressing a button, whether ads
 * may be personalised, and stores the answer in the private "gdpr" preferences. showDialog has to
 * run before getResult, because it is what loads the preferences that getResult reads.
 */
package com.gt.gdprsimple;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

// Asks once for the user's consent to personalised ads and keeps the answer.
public class GDPR {

    private static final String CONSENT = "consent";

    /**
     * Set only by showDialog and shared with the click listener and getResult.
     */
    private static SharedPreferences prefs;

    public static void showDialog(Activity activity) {
        prefs = activity.getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        // A stored answer, whether true or false, skips the dialog on every later call.
        if (prefs.contains(CONSENT)) {
            return;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Agree stores true and Decline stores false.
                prefs.edit().putBoolean(CONSENT, which == DialogInterface.BUTTON_POSITIVE).apply();
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("May we and our ad partners use your data to show you personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Agree", listener)
                .setNegativeButton("Decline", listener)
                .show();
    }

    public static boolean getResult() {
        // Before showDialog has run, or before the user answers, this gives false.
        return prefs != null && prefs.getBoolean(CONSENT, false);
    }
}
